package com.zeus.config.api;

import android.content.Context;

import com.zeus.config.RemoteConfigManager;
import com.zeus.config.RemoteConfigStarter;

/**
 * <br> Description: 远程配置对外接口
 */
public final class ZeusRemoteConfig {

    private static final ZeusRemoteConfig INSTANCE = new ZeusRemoteConfig();

    private ZeusRemoteConfig() {
    }

    public static ZeusRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the cached config and fetches the server's; called by the SDK's init.
     */
    public void init(Context context) {
        RemoteConfigStarter.start(context);
    }

    public String getString(String key) {
        // Reads straight from RemoteConfigManager. Before init or before any config arrives, the
        // result is whatever that manager returns.
        return RemoteConfigManager.getInstance().getString(key);
    }

    public boolean getBoolean(String key) {
        return RemoteConfigManager.getInstance().getBoolean(key);
    }
}
