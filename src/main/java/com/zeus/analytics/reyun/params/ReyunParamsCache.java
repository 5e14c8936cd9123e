/*
 * Holds the parameter map loaded from the asset named zeus_reyun_analytics_params. load replaces
 * the map, and getParams wraps it in a new AnalyticsParams on each call, returning null until load
 * has produced a map.
 */
package com.zeus.analytics.reyun.params;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.common.utils.AssetParamsLoader;

import java.util.Map;

public class ReyunParamsCache {

    private static Map<String, String> cachedParams;

    public static AnalyticsParams getParams() {
        if (cachedParams != null) {
            return new AnalyticsParams(cachedParams);
        } else {
            return null;
        }
    }

    public static void load(Context context) {
        cachedParams = AssetParamsLoader.loadParams(context, "zeus_reyun_analytics_params");
    }
}
