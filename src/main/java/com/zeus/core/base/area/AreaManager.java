package com.zeus.core.base.area;

import com.zeus.core.cache.ZeusCache;

/**
 * The player's area code set for tests; ZeusSDK.getCityCode reads it before the settings' one.
 */
public final class AreaManager {

    private static final String CACHE_ZEUS_AREA = "core_zeus_area";

    /**
     * A null area removes the key, so getCityCode falls back to the settings.
     */
    public static void setZeusArea(String area) {
        ZeusCache.getInstance().saveString(CACHE_ZEUS_AREA, area);
    }

    /**
     * null when never set.
     */
    public static String getZeusArea() {
        return ZeusCache.getInstance().getString(CACHE_ZEUS_AREA);
    }
}
