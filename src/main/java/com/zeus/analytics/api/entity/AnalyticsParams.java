package com.zeus.analytics.api.entity;

import java.util.Map;

/**
 * The params of one analytics channel, read from its asset: every value is a string.
 */
public class AnalyticsParams {

    private final Map<String, String> params;

    public AnalyticsParams(Map<String, String> params) {
        // The map is kept as passed, not copied.
        this.params = params;
    }

    /**
     * The value under this key, or null when the asset has none.
     */
    public String getString(String key) {
        // Also null when the key maps to a null value.
        return params.get(key);
    }
}
