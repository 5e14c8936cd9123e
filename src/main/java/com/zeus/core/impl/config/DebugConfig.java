package com.zeus.core.impl.config;

import com.zeus.core.cache.ZeusCache;

/**
 * The debug switches, kept in the cache. "user id block": the test command "user_id" shows the
 * user id.
 */
public final class DebugConfig {

    /**
     * The cache key; renaming it loses the switch already saved on devices.
     */
    private static final String CACHE_USER_ID_BLOCK = "core_debug_user_id_block";

    public static boolean isUserIdBlock() {
        return ZeusCache.getInstance().getBoolean(CACHE_USER_ID_BLOCK);
    }

    public static void setUserIdBlock(boolean open) {
        ZeusCache.getInstance().saveBoolean(CACHE_USER_ID_BLOCK, open);
    }
}
