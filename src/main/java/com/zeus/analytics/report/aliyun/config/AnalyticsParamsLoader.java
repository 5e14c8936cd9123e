package com.zeus.analytics.report.aliyun.config;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.common.utils.AssetParamsLoader;

import java.util.Map;

/**
 * Holds the asset params of the Aliyun log reporter; load must run before getParams returns
 * anything.
 */
public class AnalyticsParamsLoader {

    /**
     * Null until load runs, so getParams returns null before then.
     */
    private static Map<String, String> params;

    public static AnalyticsParams getParams() {
        if (params != null) {
            // Each call wraps the current map in a new AnalyticsParams. A later load replaces the
            // map for later calls only.
            return new AnalyticsParams(params);
        }
        return null;
    }

    public static void load(Context context) {
        params = AssetParamsLoader.loadParams(context, "zeus_aliyun_analytics_params");
    }
}
