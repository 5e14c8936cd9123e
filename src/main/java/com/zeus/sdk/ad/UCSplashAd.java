/*
 * Requests one splash ad from the NGA SDK into a container supplied by the caller and relays its
 * lifecycle to the channel callback helper, analytics and an ISplashAdListener. The constructor
 * only stores ids, container, event type and listener. showAd builds the welcome properties and
 * starts the load, after which the SDK drives the anonymous listener. initFailed lets the caller
 * report a failure through the same error path without loading.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

/**
 * UC开屏广告
 */

public class UCSplashAd {
    public static final String TAG = UCSplashAd.class.getName();

    /**
     * Kept as a field so the properties of the current load stay referenced after showAd returns.
     */
    private NGAWelcomeProperties mProperties;

    private String mAppId;
    private String mPosId;

    private ViewGroup mContainer;

    private String mEventType;

    private ISplashAdListener mListener;

    /**
     * The activity argument is not stored; showAd takes its own.
     */
    public UCSplashAd(Activity activity, ViewGroup splashContainer, String appId, String splashPosId, String eventType, ISplashAdListener listener) {
        mAppId = appId;
        mPosId = splashPosId;
        mContainer = splashContainer;
        mEventType = eventType;
        mListener = listener;
    }

    /**
     * The request is reported here, before the SDK load, because the listener's onRequestAd only
     * logs.
     */
    public void showAd(Activity activity) {

        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0, "splash ad request.", AdType.SPLASH, mEventType, false);

        LogUtils.d(TAG, "[uc ad current splash id] " + mPosId);

        analytics(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, AdType.SPLASH, mEventType, false, mPosId);

        // The SDK is given mContainer from construction as the place for the splash.
        mProperties = new NGAWelcomeProperties(activity, mAppId, mPosId, mContainer);

        mProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(mProperties);
    }

    public void destroyAd() {
    }


    /**
     * Reports ERROR_AD and passes msg unchanged to the listener, whereas onErrorAd builds its
     * message from code and msg.
     */
    public void initFailed(String msg) {

        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 0, "splash ad error.", AdType.SPLASH, mEventType, false);

        if (mListener != null) {
            mListener.onAdFailed(msg);
        }
    }

    /**
     * Field initializers run before the constructor body, so mAdListener is set by the time showAd
     * uses it.
     */
    private NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public void onClickAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0, "splash ad click.", AdType.SPLASH, mEventType, false);
            analytics(AdChannel.UC_AD, AdCallbackType.CLICK_AD, AdType.SPLASH, mEventType, false, mPosId);

            if (mListener != null) {
                mListener.onAdClick();
            }
        }

        @Override
        public void onErrorAd(int code, String msg) {
            // The error goes to the helper and the listener but not to analytics, unlike click,
            // show and ready.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 0, "splash ad error.", AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdFailed("onErrorAd:code=" + code + ",msg=" + msg);
            }
        }

        @Override
        public void onShowAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0, "splash ad show.", AdType.SPLASH, mEventType, false);
            analytics(AdChannel.UC_AD, AdCallbackType.SHOW_AD, AdType.SPLASH, mEventType, false, mPosId);

            if (mListener != null) {
                mListener.onAdShow(AdChannel.UC_AD);
            }
        }

        @Override
        public void onCloseAd() {
            // Close goes to the helper and the listener only, with no analytics event.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0, "splash ad close.", AdType.SPLASH, mEventType, false);

            if (mListener != null) {
                mListener.onAdClose();
            }

        }

        // Ready is only reported; this code makes no show call and does not keep the controller.
        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            LogUtils.d(TAG, "[onReadyAd] ");
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0, "splash ad ready.", AdType.SPLASH, mEventType, false);
            analytics(AdChannel.UC_AD, AdCallbackType.READY_AD, AdType.SPLASH, mEventType, false, mPosId);

        }

        @Override
        public void onRequestAd() {
            LogUtils.d(TAG, "[onRequestAd] ");
        }

        @Override
        public void onTimeTickAd(long millisUntilFinished) {
            LogUtils.d(TAG, "[onTimeTickAd] " + millisUntilFinished);
        }
    };


    /**
     * Same packing as in the native ad class; every splash call here passes false for isReward.
     */
    private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo adAnalyticsInfo = new AdAnalyticsInfo();
        adAnalyticsInfo.adChannel = adChannel;
        adAnalyticsInfo.callbackType = callbackType;
        adAnalyticsInfo.adType = adType;
        adAnalyticsInfo.eventType = eventType;
        adAnalyticsInfo.isReward = isReward;
        adAnalyticsInfo.posId = posId;
        ChannelAdAnalytics.analytics(adAnalyticsInfo);
    }
}
