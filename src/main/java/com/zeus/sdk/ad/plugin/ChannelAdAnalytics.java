package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.LogUtils;

/**
 * Hands channel ad events to analytics.
 */
public class ChannelAdAnalytics {

    private static final String TAG = ChannelAdAnalytics.class.getName();

    public static void analytics(AdAnalyticsInfo info) {
        LogUtils.d(TAG, "[analytics] " + info.adType + " " + info.callbackType);
    }
}
