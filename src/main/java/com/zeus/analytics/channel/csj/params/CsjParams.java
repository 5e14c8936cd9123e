/*
 * Caches the analytics params read from the asset file in a static map and hands out a new wrapper
 * around that map on each request.
 */
package com.zeus.analytics.channel.csj.params;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.common.utils.AssetParamsLoader;

import java.util.Map;

public class CsjParams {

    /**
     * Null until a load succeeds; a failed load sets it back to null, so getParams then returns
     * null.
     */
    private static Map<String, String> params;

    public static AnalyticsParams getParams() {
        if (params != null) {
            return new AnalyticsParams(params);
        }

        return null;
    }

    public static void load(Context context) {
        params = AssetParamsLoader.loadParams(context, "zeus_csj_analytics_params");
    }
}
