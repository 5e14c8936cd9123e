package com.zeus.core.api;

import com.zeus.core.utils.ParamsUtils;

/**
 * The SDK's switches, read from the SDK settings.
 */
public final class ZeusConfig {

    private static final ZeusConfig INSTANCE = new ZeusConfig();

    private ZeusConfig() {
    }

    public static ZeusConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the key straight to ParamsUtils, so it gives the same values as the SDK settings.
     */
    public String getString(String key) {
        return ParamsUtils.getString(key);
    }
}
