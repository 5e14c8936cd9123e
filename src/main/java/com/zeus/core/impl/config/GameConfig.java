/*
 * Reads game settings through ParamsUtils, each one looked up by a fixed key.
 */
package com.zeus.core.impl.config;

import android.content.Context;

import com.zeus.core.utils.ParamsUtils;

/**
 * The game's own settings, from the SDK settings asset.
 */
public final class GameConfig {

    /**
     * A null context always gives false; otherwise the context is not used and only the setting
     * decides.
     */
    public static boolean isOfflineGame(Context context) {
        return context != null && ParamsUtils.getBoolean("offline_game");
    }

    public static String getGameName() {
        return ParamsUtils.getString("game_name");
    }

    public static boolean isNeedPackage() {
        return ParamsUtils.getBoolean("need_package");
    }
}
