/*
 * Carries one channel ad callback as public mutable fields, which ChannelAdAnalytics.analytics
 * reads to build an AdEvent.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

/**
 * One channel ad event, for analytics.
 */
public class AdAnalyticsInfo {

    public AdChannel adChannel;
    public AdCallbackType callbackType;
    public AdType adType;
    /**
     * The host's scene string. It becomes the AdEvent's scene, not its event kind.
     */
    public String eventType;
    public boolean isReward;
    public String posId;
}
