/*
 * The UC ad channel for one host activity. The constructor reads the app id and one position id
 * per ad type from ParamsUtils and builds the banner, interstitial, native and video ads. init
 * builds the splash, then starts the UC ad SDK; only on success is the splash attached and shown
 * and the other ads loaded. Each later call picks one of those ads, sets its event type and reward
 * flag with setParams, and then loads or shows it. closeAd destroys or hides the ads of one type,
 * or of all types for NONE.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;

import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.ParamsUtils;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.module.NativeIconAdData;

/**
 * The UC ad channel for one host activity: initialises the UC ad SDK with the app id and holds one
 * ad of each type, with the position ids from the settings. AresAdSdk hands it each call.
 */
class UCAdPlugin {

    private static final String TAG = UCAdPlugin.class.getName();

    /**
     * The host activity: the splash's container is attached to it, and init's loads use it.
     */
    private final Activity mActivity;
    private final String mAppId;
    /**
     * One container made up front, so every banner load reuses it; it goes into the window's
     * WindowManager on the first showBannerAd.
     */
    private final ViewGroup mBannerContainer;
    private final UCBannerAd mBannerAd;
    private final UCInterstitialAd mInterstitialAd;
    private final UCNativeAd mNativeAd;
    private final UCVideoAd mVideoAd;
    /**
     * Not final: set only in init, so it is null until init runs.
     */
    private UCSplashAd mSplashAd;

    UCAdPlugin(Activity activity) {
        mActivity = activity;
        mAppId = ParamsUtils.getString("uc_ad_app_id");
        mBannerContainer = new FrameLayout(activity);
        // Every ad shares the same app id; each type takes its own position id from the settings.
        mBannerAd = new UCBannerAd(activity, mAppId, ParamsUtils.getString("uc_ad_banner_pos_id"), mBannerContainer);
        mInterstitialAd = new UCInterstitialAd(activity, mAppId, ParamsUtils.getString("uc_ad_interstitial_pos_id"));
        mNativeAd = new UCNativeAd(activity, mAppId, ParamsUtils.getString("uc_ad_native_pos_id"));
        mVideoAd = new UCVideoAd(activity, mAppId, ParamsUtils.getString("uc_ad_video_pos_id"));
    }

    /**
     * Initialises the UC ad SDK; then shows the splash over the activity and preloads the other
     * ads. The splash's container is taken away when it closes or fails.
     */
    void init(final ISplashAdListener listener) {
        // Made here so the splash listener can remove this exact container later.
        final ViewGroup splashContainer = new FrameLayout(mActivity);
        // The splash is built before the SDK starts, so the fail callback below can report through
        // it.
        mSplashAd = new UCSplashAd(mActivity, splashContainer, mAppId, ParamsUtils.getString("uc_ad_splash_pos_id"), "splash",
                new ISplashAdListener() {
                    @Override
                    public void onAdShow(AdChannel channel) {
                        if (listener != null) {
                            listener.onAdShow(channel);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // The container is removed before the game hears of the close, so the
                        // game's callback sees the splash gone.
                        removeView(splashContainer);
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        // On an init failure the container was never attached, so removeView does
                        // nothing and only the game's listener is called.
                        removeView(splashContainer);
                        if (listener != null) {
                            listener.onAdFailed(msg);
                        }
                    }
                });
        NGASDKFactory.getNGASDK().init(mActivity, mAppId, new NGASDK.InitCallback() {
            @Override
            public void success() {
                LogUtils.d(TAG, "[uc ad sdk init success]");
                // The splash container is laid over the whole content view, matching the parent in
                // both directions.
                mActivity.addContentView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mSplashAd.showAd(mActivity);
                // These loads pass true, unlike the false that showRewardAd and showInterstitialAd
                // pass when the game asks for an ad.
                mVideoAd.loadAd(mActivity, true);
                mInterstitialAd.loadAd(mActivity, true);
                mNativeAd.loadAd(mActivity);
            }

            @Override
            public void fail(String msg) {
                LogUtils.e(TAG, "[uc ad sdk init failed] " + msg);
                // The splash gets the failure message; the other ads are not loaded on this path.
                mSplashAd.initFailed(msg);
            }
        });
    }

    private static void removeView(ViewGroup view) {
        // Checked first, so removing twice, or removing a container never attached, does nothing.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Attaches the banner container to the activity's window at the gravity, then loads the
     * banner, which shows itself when ready.
     */
    void showBannerAd(Activity activity, int gravity, String eventType) {
        // The container is added to the WindowManager only once; later calls skip this block, so
        // the gravity of the first call stays for good.
        if (mBannerContainer.getParent() == null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = gravity;
            activity.getWindowManager().addView(mBannerContainer, lp);
        }
        // A banner always goes with reward set to false.
        mBannerAd.setParams(eventType, false);
        mBannerAd.loadAd(activity);
    }

    /**
     * The reward flag is passed on as given; showRewardAd passes true when it falls back to this
     * ad.
     */
    void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        // Parameters are set before the load, so the ad carries this event type and reward flag.
        mInterstitialAd.setParams(eventType, isReward);
        mInterstitialAd.loadAd(activity, false);
    }

    /**
     * The video when one is ready, else the interstitial, else NONE; a miss starts loading.
     */
    AdType hasRewardAd() {
        // The video comes first: an interstitial is named only when no video is ready.
        if (mVideoAd.hasVideoAd()) {
            return AdType.VIDEO;
        }
        return mInterstitialAd.hasInterstitialAd() ? AdType.INTERSTITIAL : AdType.NONE;
    }

    /**
     * Plays the ready reward video, else shows the ready interstitial as reward-by-click.
     */
    void showRewardAd(Activity activity, String eventType) {
        // The type is read once and that ad is used, so the checks and the show agree.
        AdType type = hasRewardAd();
        if (type == AdType.VIDEO) {
            mVideoAd.setParams(eventType, true);
            // The video's reward flag is true, and the load passes false, as the interstitial path
            // does.
            mVideoAd.loadAd(activity, false);
        } else if (type == AdType.INTERSTITIAL) {
            showInterstitialAd(activity, eventType, true);
        } else {
            // With neither ad ready nothing is shown and only a warning is logged.
            LogUtils.w(TAG, "[showRewardAd] no reward ad ready: " + eventType);
        }
    }

    boolean hasNativeAd(Activity activity) {
        return mNativeAd.hasNativeAd(activity);
    }

    /**
     * The host renders the native ad from the data given to onAdShow.
     */
    void showNativeAd(String eventType, INativeAdListener listener) {
        // Always set with reward false, like the banner.
        mNativeAd.setParams(eventType, false);
        // A null first argument and zeros are passed, leaving the drawing to the host.
        mNativeAd.show(null, listener, 0, 0);
    }

    /**
     * An icon ad made of the native ad; its show and click are reported as the native ad's.
     */
    void loadCustomNativeIconAd(String eventType, final INativeIconAdListener listener) {
        mNativeAd.setParams(eventType, false);
        // The same native ad serves the icon, so icon and native requests share its event type.
        mNativeAd.show(null, new INativeAdListener() {
            @Override
            public void onAdShow(NativeAdData data) {
                // Only the native ad's icon URL goes into the icon data.
                listener.onAdShow(new NativeIconAdData(data.getAdIconUrl()) {
                    @Override
                    public void onNativeIconAdShow() {
                        // The icon's show and click are passed to the native ad with a null
                        // argument.
                        mNativeAd.onNativeAdShow(null);
                    }

                    @Override
                    public void onNativeIconAdClick() {
                        mNativeAd.onNativeAdClick(null);
                    }
                });
            }

            @Override
            public void onAdError(int code, String msg) {
                // Errors go through to the icon listener unchanged.
                listener.onAdError(code, msg);
            }
        }, 0, 0);
    }

    void closeAd(AdType type) {
        // NONE matches every check below, so it closes all five types; any other type matches
        // exactly one.
        if (type == AdType.NONE || type == AdType.SPLASH) {
            mSplashAd.destroyAd();
        }
        if (type == AdType.NONE || type == AdType.BANNER) {
            mBannerAd.destroyAd();
        }
        if (type == AdType.NONE || type == AdType.INTERSTITIAL) {
            mInterstitialAd.destroyAd();
        }
        if (type == AdType.NONE || type == AdType.NATIVE) {
            // The native ad is hidden, while the other types are destroyed.
            mNativeAd.hideNativeAd();
        }
        if (type == AdType.NONE || type == AdType.VIDEO) {
            mVideoAd.destroyAd();
        }
    }
}
