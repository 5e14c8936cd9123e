/*
 * Keeps a string map loaded by AssetParamsLoader under a fixed asset name and hands it out wrapped
 * in AnalyticsParams. loadParams must run first, and each getParams call builds a new wrapper over
 * the same map.
 */
package com.zeus.analytics.params;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.common.utils.AssetParamsLoader;

import java.util.Map;

/**
 * 事件统计集成参数配置管理类
 */
public class ParamsCache {

    private static Map<String, String> params;

    /**
     * 加载参数
     *
     * @param context 上下文对象
     */
    public static void loadParams(Context context) {
        params = AssetParamsLoader.loadParams(context, "zeus_umeng_analytics_params");
    }

    /**
     * 获取参数实体
     *
     * @return 参数实体，未加载参数时为null
     */
    public static AnalyticsParams getParams() {
        // A fresh wrapper is made on every call, and null is returned until loadParams has stored
        // a non-null map.
        if (params != null) return new AnalyticsParams(params);
        return null;
    }
}
