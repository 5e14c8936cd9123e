/*
 * Turns one AdAnalyticsInfo into an AdEvent and passes it to the ZeusAnalytics singleton.
 * eventType maps the callback type to the event kind. adType maps the ad type and the reward flag
 * to a type name. A callback with no matching kind is dropped before any AdEvent is built.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;

/**
 * Hands channel ad events to analytics as AdEvents: request, return, failure, show, click and a
 * finished video.
 */
public class ChannelAdAnalytics {

    public static void analytics(AdAnalyticsInfo info) {
        AdEvent.AdEventType eventType = eventType(info.callbackType);
        // Callback types outside the six cases of eventType end here, and nothing reaches
        // analytics for them.
        if (eventType == null) {
            return;
        }
        AdEvent adEvent = new AdEvent();
        adEvent.setAdEvent(eventType);
        // adChannel is dereferenced here, so it must be set. Its platform name becomes the event's
        // platform.
        adEvent.setAdPlatform(info.adChannel.getPlatform());
        adEvent.setAdType(adType(info.adType, info.isReward));
        adEvent.setPosId(info.posId);
        adEvent.setScene(info.eventType);
        ZeusAnalytics.getInstance().adEvent(adEvent);
    }

    private static AdEvent.AdEventType eventType(AdCallbackType callbackType) {
        switch (callbackType) {
            case REQUEST_AD:
                return AdEvent.AdEventType.CHANNEL_REQUEST;
            case READY_AD:
                return AdEvent.AdEventType.CHANNEL_RETURN;
            case ERROR_AD:
                return AdEvent.AdEventType.CHANNEL_RETURN_FAILED;
            case SHOW_AD:
                return AdEvent.AdEventType.SHOW;
            case CLICK_AD:
                return AdEvent.AdEventType.CLICK;
            case PLAY_FINISH:
                return AdEvent.AdEventType.SUCCESS;
            default:
                return null;
        }
    }

    /**
     * isReward changes only the interstitial and video names. For example, VIDEO with isReward
     * true gives "rewardVideo", while BANNER ignores the flag. An unmapped type returns null, and
     * that null is still set on the event.
     */
    private static String adType(AdType adType, boolean isReward) {
        switch (adType) {
            case SPLASH:
                return "splash";
            case BANNER:
                return "banner";
            case INTERSTITIAL:
                return isReward ? "rewardInterstitial" : "interstitial";
            case NATIVE:
                return "native";
            case VIDEO:
                return isReward ? "rewardVideo" : "video";
            default:
                return null;
        }
    }
}
