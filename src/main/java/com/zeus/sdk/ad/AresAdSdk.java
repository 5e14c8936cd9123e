package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;

/**
 * The SDK's ads, as the game asks for them; each call goes to the channel's ads (UC). Without an
 * ad app id in the settings the game has no ads.
 */
public class AresAdSdk {

    /**
     * Error code handed to native listeners when the game has no ads.
     */
    private static final int NO_AD = -1;
    private static final AresAdSdk INSTANCE = new AresAdSdk();

    final ActivityCallbackHelper mCallbackHelper = new ActivityCallbackHelper();
    private UCAdPlugin mAdPlugin;
    private Activity mActivity;

    public static AresAdSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Called from each host activity's onCreate, before its events go to ActivityLifecycleManager:
     * the ad module follows that activity's events; with ads, the channel's ads are made for it
     * and the splash is shown, its outcome told to the listener (may be null).
     */
    public void init(Activity activity, ISplashAdListener splashAdListener) {
        mActivity = activity;
        // Registered before the ad check, so lifecycles follow the activity even without ads.
        mCallbackHelper.register();
        if (isIncludeAd()) {
            // Each init makes a new plugin for the new activity and drops the old one.
            mAdPlugin = new UCAdPlugin(activity);
            mAdPlugin.init(splashAdListener);
        }
    }

    public boolean isIncludeAd() {
        // Read from the settings on every call.
        return !TextUtils.isEmpty(ParamsUtils.getString("uc_ad_app_id"));
    }

    public boolean showAdTip() {
        return ParamsUtils.getBoolean("show_ad_tip");
    }

    /**
     * No channel ad takes the back key.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        ChannelCallbackHelper.getInstance().setAdCallbackListener(listener);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return ZeusSDK.getInstance().getContext();
    }

    /**
     * Like the other show calls, this does nothing without ads.
     */
    public void showBannerAd(Activity activity, int gravity, String eventType) {
        if (mAdPlugin != null) {
            mAdPlugin.showBannerAd(activity, gravity, eventType);
        }
    }

    public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        if (mAdPlugin != null) {
            mAdPlugin.showInterstitialAd(activity, eventType, isReward);
        }
    }

    public void showInterstitialVideoAd(Activity activity, String eventType) {
        // The interstitial shown without a reward.
        showInterstitialAd(activity, eventType, false);
    }

    public void showRewardAd(Activity activity, String eventType) {
        if (mAdPlugin != null) {
            mAdPlugin.showRewardAd(activity, eventType);
        }
    }

    /**
     * The type of ad that can serve a reward now, NONE when none can.
     */
    public AdType hasRewardAd(Activity activity, String eventType) {
        // activity and eventType are not used here.
        return mAdPlugin != null ? mAdPlugin.hasRewardAd() : AdType.NONE;
    }

    public boolean hasNativeAd(Activity activity, String eventType) {
        return mAdPlugin != null && mAdPlugin.hasNativeAd(activity);
    }

    public void showNativeAd(Activity activity, String eventType, INativeAdListener listener) {
        if (mAdPlugin != null) {
            mAdPlugin.showNativeAd(eventType, listener);
        } else {
            // Without ads the listener still hears back, with NO_AD.
            listener.onAdError(NO_AD, "no ad");
        }
    }

    public void loadCustomNativeIconAd(Activity activity, String eventType, INativeIconAdListener listener) {
        if (mAdPlugin != null) {
            mAdPlugin.loadCustomNativeIconAd(eventType, listener);
        } else {
            listener.onAdError(NO_AD, "no ad");
        }
    }

    /**
     * Closes the ads of the type; NONE closes all.
     */
    public void closeAd(AdType adType) {
        if (mAdPlugin != null) {
            mAdPlugin.closeAd(adType);
        }
    }
}
