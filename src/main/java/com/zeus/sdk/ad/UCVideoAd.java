/*
 * Loads and shows one video ad for a fixed app id and position id through the NGA SDK, and reports
 * each ad event to ChannelCallbackHelper and most of them to analytics. loadAd either shows an ad
 * that is already ready or starts one request whose events arrive on mAdListener. The listener
 * keeps the shared flags mReady, mLoadingAd, mOnReward and the controller up to date. In non-cache
 * mode the ready event shows the ad at once. After a close, the ad is destroyed and a cache-mode
 * reload is scheduled. setParams supplies the event type and reward flag that every later callback
 * reports.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;

/**
 * uc video ad
 */
public class UCVideoAd {

    private static final String TAG = UCVideoAd.class.getName();
    /**
     * Shown as a long toast when a reward ad starts and the ad guide switch is on.
     */
    private static final String VIDEO_GUIDE_HINT = "观看完整视频获得奖励！";

    /**
     * Set only by onReadyAd and cleared by destroyAd; show needs it non-null and holding a cached
     * ad.
     */
    private NGAVideoController mController;

    private String mEventType;
    private boolean mIsReward;

    /**
     * True from the ready event until a request, error, completion or close clears it; readiness
     * checks also require the controller's cached ad.
     */
    private boolean mReady = false;
    /**
     * False means the next ready event shows the ad automatically.
     */
    private boolean mCache = false;
    /**
     * Set while a request is in flight so repeated loadAd calls do not start a second one.
     */
    private boolean mLoadingAd = false;
    private String mAppId;
    private String mPosId;
    /**
     * Makes the reward outcome (granted or failed) fire at most once per show; show resets it.
     */
    private boolean mOnReward = false;

    private NGAVideoListener mAdListener = new NGAVideoListener() {

        @Override
        public void onShowAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0, "video ad show.", AdType.VIDEO, mEventType, mIsReward);

            analytics(AdChannel.UC_AD, AdCallbackType.SHOW_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);

            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), VIDEO_GUIDE_HINT);
            }
        }

        @Override
        public void onClickAd() {
            mLoadingAd = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0, "video ad click.", AdType.VIDEO, mEventType, mIsReward);

            analytics(AdChannel.UC_AD, AdCallbackType.CLICK_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onCloseAd() {
            mLoadingAd = false;
            // Clearing the controller makes hasVideoAd return false and makes the next loadAd
            // issue a fresh request.
            destroyAd();
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0, "video ad close.", AdType.VIDEO, mEventType, mIsReward);

            // The failure check waits 500 ms. If onCompletedAd has already set mOnReward, nothing
            // is sent; otherwise a reward ad closed before completion reports ON_REWARD_FAILED.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on video ad reward failed.", AdType.VIDEO, mEventType, mIsReward);
                    }
                }
            }, 500L);

            // Two seconds after a close, a cache-mode load fetches the next ad without showing it.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            }, 2 * 1000L);
        }

        @Override
        public void onErrorAd(int code, String msg) {
            mLoadingAd = false;
            mReady = false;
            // The SDK's error code and message are not forwarded; the callback always carries code
            // 0.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 0, "video ad error.", AdType.VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onRequestAd() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0, "video ad request.", AdType.VIDEO, mEventType, mIsReward);

            // Request and ready analytics send a null event type and false as the reward flag,
            // unlike the show, click and finish events.
            analytics(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, AdType.VIDEO, null, false, mPosId);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T ad) {
            mLoadingAd = false;
            // The controller of the ready ad is kept for later show and destroy calls.
            mController = (NGAVideoController) ad;
            mReady = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0, "video ad ready.", AdType.VIDEO, mEventType, mIsReward);

            analytics(AdChannel.UC_AD, AdCallbackType.READY_AD, AdType.VIDEO, null, false, mPosId);

            if (!mCache) {
                show();
            }
        }

        @Override
        public void onCompletedAd() {
            mLoadingAd = false;
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.PLAY_FINISH, 0, "video ad finish.", AdType.VIDEO, mEventType, mIsReward);
            analytics(AdChannel.UC_AD, AdCallbackType.PLAY_FINISH, AdType.VIDEO, mEventType, mIsReward, mPosId);

            // Completion grants the reward only if no outcome was sent yet for this show.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD, 0, "on video ad reward.", AdType.VIDEO, mEventType, mIsReward);
            }
        }
    };

    public UCVideoAd(Activity activity, String appId, String posId) {
        this.mAppId = appId;
        this.mPosId = posId;
    }

    /**
     * load video ad.
     *
     * @param activity activity.
     * @param cache    if ready, auto show ad or not.
     */
    public void loadAd(Activity activity, boolean cache) {
        // This is stored before branching because onReadyAd reads it later to decide whether to
        // auto-show. A cache-mode call made while a load is running keeps an earlier request to show.
        if (!cache || !mLoadingAd) {
            this.mCache = cache;
        }

        // When an ad is ready, a cache-mode call does nothing and a non-cache call shows it.
        if (mController != null && mController.hasCacheAd() && mReady) {
            if (!cache) {
                show();
            }
        } else {
            // A second call while a request is in flight is ignored; only a request to show
            // changes what happens when the pending load becomes ready.
            if (!mLoadingAd) {
                LogUtils.d(TAG, "[uc ad current video id] " + mPosId);
                mLoadingAd = true;
                NGAVideoProperties properties = new NGAVideoProperties(activity, mAppId, mPosId);
                properties.setListener(mAdListener);
                NGASDK ngasdk = NGASDKFactory.getNGASDK();
                ngasdk.loadAd(properties);
            }
        }
    }

    /**
     * Both values are read by every later listener callback, including callbacks for a load that
     * is already in flight.
     */
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    /**
     * determine the loading status of video ad
     *
     * @return true: have loaded.
     */
    public boolean hasVideoAd() {
        // Readiness needs all three: a controller, a cached ad in it, and the ready flag.
        if (mController != null && mController.hasCacheAd() && mReady) {
            LogUtils.d(TAG, "[hasVideoAd] true");
            return true;
        } else {
            // On a miss, a cache-mode load is posted so an ad may be ready on the next check
            // without being shown automatically.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(AresAdSdk.getInstance().getActivity(), true);
                }
            });
            LogUtils.d(TAG, "[hasVideoAd] false");
            return false;
        }
    }

    /**
     * show video ad.
     */
    private void show() {
        // Does nothing if no cached ad exists. Otherwise it clears mOnReward so this show can
        // produce its own reward outcome.
        if (mController != null && mController.hasCacheAd()) {
            mOnReward = false;
            mController.showAd();
        }
    }

    /**
     * destroy video ad.
     */
    public void destroyAd() {
        // Safe to call repeatedly: after the first call the controller is null and the call does
        // nothing.
        if (mController != null) {
            mController.destroyAd();
            mController = null;
        }
    }

    /**
     * Builds an AdAnalyticsInfo from the arguments and hands it to ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel,
                           AdCallbackType type,
                           AdType adType,
                           String eventType,
                           boolean isReward, String posId) {
        AdAnalyticsInfo analyticsInfo = new AdAnalyticsInfo();
        analyticsInfo.adChannel = adChannel;
        analyticsInfo.callbackType = type;
        analyticsInfo.adType = adType;
        analyticsInfo.eventType = eventType;
        analyticsInfo.isReward = isReward;
        analyticsInfo.posId = posId;
        ChannelAdAnalytics.analytics(analyticsInfo);
    }

}
