package com.zeus.analytics.aliyun.api.plugin;

import com.zeus.analytics.api.plugin.IZeusAnalytics;

import java.util.Map;

/**
 * Aliyun log service plugin (plugin type 6).
 */
public interface IAliyunAnalytics extends IZeusAnalytics {

    /**
     * Sends one event, a flat map of string fields, to the named log store.
     */
    void event(Map<String, String> params, String logStore);
}
