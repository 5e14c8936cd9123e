package com.zeus.analytics.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;

/**
 * Contract shared by every analytics plugin the registry creates.
 */
public interface IZeusAnalytics {

    /**
     * Starts the plugin with the params of its asset.
     */
    void init(Context context, AnalyticsParams params);

    /**
     * Counterpart of init for the same plugin.
     */
    void destroy();

    /**
     * The name of the analytics channel the plugin reports to.
     */
    String getAnalyticsChannel();
}
