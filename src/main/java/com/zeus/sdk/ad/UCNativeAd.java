/*
 * Loads one native ad through the NGA SDK for a given app and position id, holds it ready, and
 * either renders it into a host container with Glide-loaded images or hands its data to a listener
 * when no container is set. Requests go from loadAd to the SDK, whose callbacks land in the inner
 * listener; onReadyAd stores the controller and first ad, then calls show() only when the load was
 * not a cache prefill. The fields mController, mNativeAdData and mReady together decide whether an
 * ad is usable. Hiding clears that state and posts a delayed background reload, and lifecycle
 * events are reported to the channel callback helper and analytics.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGANativeAdData;
import cn.sirius.nga.properties.NGANativeController;
import cn.sirius.nga.properties.NGANativeListener;
import cn.sirius.nga.properties.NGANativeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.bumptech.glide.Glide;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.module.NativeAdData;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.DimensUtils;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.HashMap;
import java.util.Map;

/**
 * UC信息流广告
 */
public class UCNativeAd {
    private static final String TAG = UCNativeAd.class.getName();
    private Activity mActivity;
    private String mPosId;
    private String mAppId;

    private NGANativeListener mAdListener;//ad callback listener
    /**
     * Set by onReadyAd and cleared by the close paths; being non-null is one of three conditions,
     * with mNativeAdData and mReady, for an ad to count as usable.
     */
    private NGANativeController mController;

    private INativeAdListener mNativeAdListener;

    /**
     * Inflated ad view; initView rebuilds it on each fresh load, so the image, text and close
     * fields point at the latest copy.
     */
    private View mNativeAdContainer;

    private ImageView mNativeAdIcon, mNativeAdImg, mNativeAdLogo, mNativeAdClose;
    private TextView mNativeAdTitle, mNativeAdDesc;

    /**
     * First entry of the controller's ad list; exposure and click reporting go through it.
     */
    private NGANativeAdData mNativeAdData;
    /**
     * Set when the view goes on screen; hideNativeAd reports a close and schedules a reload only
     * while it is set.
     */
    private boolean mShowing;
    /**
     * Host view group from show(container, ...); when null, show() passes data to the listener
     * instead of rendering.
     */
    private ViewGroup mContainer;
    /**
     * 是否有缓存
     */
    private boolean mCache = false;

    /**
     * 是否准备好
     */
    private boolean mReady = false;
    /**
     * Requested size in pixels; 0 selects the default of 260 by 200 dp.
     */
    private int mNativeAdWidth;
    private int mNativeAdHeight;

    /**
     * Passed through to callbacks; the request and ready analytics send null instead.
     */
    private String mEventType;
    private boolean mIsReward;

    /**
     * One listener object is created and reused for every load, so all SDK callbacks update this
     * instance's fields.
     */
    public UCNativeAd(Activity activity, String appId, String nativePosId) {
        mActivity = activity;
        mAppId = appId;
        mPosId = nativePosId;
        mAdListener = new NativeAdListener();

        initView(activity);
    }

    /**
     * Layout and view ids are looked up by name at runtime, so these resource names must exist in
     * the app's package.
     */
    private void initView(Activity activity) {
        mNativeAdContainer = LayoutInflater.from(activity)
                .inflate(activity.getResources().getIdentifier("ares_uc_native_ad_layout", "layout", activity.getPackageName()), null, false);
        mNativeAdImg = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_img", "id", activity.getPackageName()));
        mNativeAdIcon = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_icon", "id", activity.getPackageName()));
        mNativeAdLogo = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_logo", "id", activity.getPackageName()));
        mNativeAdClose = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_iv_native_ad_close", "id", activity.getPackageName()));
        mNativeAdTitle = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_tv_native_ad_title", "id", activity.getPackageName()));
        mNativeAdDesc = mNativeAdContainer.findViewById(activity.getResources().getIdentifier("ares_uc_tv_native_ad_desc", "id", activity.getPackageName()));
        mNativeAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNativeAd();
            }
        });

        // A tap anywhere on the ad goes to the SDK's click handling via onNativeAdClick.
        mNativeAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNativeAdClick(v);
            }
        });

        // Both start hidden; show() reveals the container, and the close button appears two
        // seconds later.
        mNativeAdClose.setVisibility(View.GONE);
        mNativeAdContainer.setVisibility(View.GONE);
    }

    /**
     * Must be called before a load so its event type and reward flag reach the callbacks of that
     * load.
     */
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    /**
     * A false answer also starts a background cache load, so a later call may return true once
     * onReadyAd has run.
     */
    public boolean hasNativeAd(Activity activity) {
        if (mController == null || mNativeAdData == null || !mReady) {
            LogUtils.d(TAG, "[hasNativeAd] false");
            loadAd(activity);
            return false;
        }
        LogUtils.d(TAG, "[hasNativeAd] true");
        return true;
    }

    public void loadAd(Activity activity) {
        loadAd(activity, true);
    }


    /**
     * The flag is stored because the async callbacks read it: hasNativeAd leads to loadAd(a) with
     * cache true, and onReadyAd skips show(); show() with no ad leads to loadAd(a, false), and
     * onReadyAd then calls show().
     */
    public void loadAd(Activity activity, boolean cache) {
        this.mCache = cache;
        if (mController == null || mNativeAdData == null || !mReady) {
            // A stale controller is closed before a new request, so only one is held.
            if (mController != null) {
                mController.closeAd();
                mController = null;
            }
            // Re-inflates the view so the new ad renders into fresh views, not into the one last
            // attached.
            initView(activity);
            Map<String, Object> param = new HashMap<String, Object>();
            // Asks for a single ad; onReadyAd uses only the first list entry.
            param.put("key_ad_count", 1);
            param.put("appId", mAppId);
            param.put("posId", mPosId);
            NGANativeProperties properties = new NGANativeProperties(activity, param);
            properties.setListener(mAdListener);

            NGASDK ngasdk = NGASDKFactory.getNGASDK();
            ngasdk.loadAd(properties);
        } else {
            // An ad is already ready: a cache load does nothing, and a show load displays it at
            // once.
            if (!cache) {
                show();
            }
        }
    }

    /**
     * Stores container, listener and size for show(), which also reads them later from onReadyAd
     * after an async load.
     */
    public void show(ViewGroup container, INativeAdListener listener, int width, int height) {
        this.mNativeAdListener = listener;
        this.mContainer = container;
        this.mNativeAdWidth = width;
        this.mNativeAdHeight = height;
        LogUtils.d(TAG, "[uc native ad size] width=" + width + " ,height=" + height);
        show();
    }

    /**
     * With no ready ad this starts a show-mode load that re-enters here from onReadyAd. Otherwise
     * it copies the SDK fields into NativeAdData, using empty strings and a default button text
     * for nulls.
     */
    private void show() {
        if (mController == null || mNativeAdData == null || !mReady) {
            loadAd(mActivity, false);
        } else {
            NativeAdData nativeAdData = new NativeAdData();
            if (mNativeAdData.getIconUrl() != null) {
                nativeAdData.setAdIconUrl(mNativeAdData.getIconUrl());
            }
            if (mNativeAdData.getAdLogo() != null) {
                nativeAdData.setAdLogoUrl(mNativeAdData.getAdLogo());
            }
            if (mNativeAdData.getImgList() != null && mNativeAdData.getImgList().size() > 0) {
                nativeAdData.setAdImgUrl(mNativeAdData.getImgList().get(0));
            }

            nativeAdData.setAdTitle(mNativeAdData.getTitle() != null ? mNativeAdData.getTitle() : "");
            nativeAdData.setAdDesc(mNativeAdData.getDesc() != null ? mNativeAdData.getDesc() : "");
            nativeAdData.setAdClickBtnText((mNativeAdData.getButtonText() != null ? mNativeAdData.getButtonText() : "查看详情"));

            LogUtils.d(TAG, "[NativeAdData] " + nativeAdData.toString());

            // Rendering into a container needs a main image URL; without one nothing is added and
            // no listener is called.
            if (mContainer != null) {
                // Clears earlier ads so only this view is in the container.
                mContainer.removeAllViews();
                if (!TextUtils.isEmpty(nativeAdData.getAdImgUrl())) {
                    try {
                        // Glide must not load into a destroyed activity
                        if (mActivity != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !mActivity.isDestroyed())) {
                            Glide.with(mActivity)
                                    .load(nativeAdData.getAdImgUrl())
                                    .into(mNativeAdImg);
                            Glide.with(mActivity)
                                    .load(nativeAdData.getAdIconUrl())
                                    .into(mNativeAdIcon);
                            Glide.with(mActivity)
                                    .load(nativeAdData.getAdLogoUrl())
                                    .into(mNativeAdLogo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mNativeAdTitle.setText(nativeAdData.getAdTitle());
                    mNativeAdDesc.setText(nativeAdData.getAdDesc());

                    mNativeAdContainer.setVisibility(View.VISIBLE);
                    int width;
                    int height;

                    // Example: width 0 and height 300 give a box of dip2px(260) by 300 pixels,
                    // centered in the container.
                    if (mNativeAdWidth == 0) {
                        width = DimensUtils.dip2px(mActivity, 260);
                    } else {
                        width = mNativeAdWidth;
                    }
                    if (mNativeAdHeight == 0) {
                        height = DimensUtils.dip2px(mActivity, 200);
                    } else {
                        height = mNativeAdHeight;
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
                    mContainer.addView(mNativeAdContainer, params);
                    mContainer.setVisibility(View.VISIBLE);
                    // Delaying the close button keeps the user from dismissing the ad before it
                    // has been on screen for two seconds. The shown copy's button is kept, as a
                    // later load replaces the view fields.
                    final ImageView close = mNativeAdClose;
                    PluginTools.post(new Runnable() {
                        @Override
                        public void run() {
                            if (close != null) {
                                close.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 2000);
                    // Marks the ad as showing, so hideNativeAd later reports a close, and reports
                    // exposure for the attached view.
                    onNativeAdShow(mNativeAdContainer);
                }
            } else {
                // Without a container the host draws the ad from the data itself and must report
                // exposure and clicks through onNativeAdShow and onNativeAdClick with its own
                // view.
                if (mNativeAdListener != null) {
                    mNativeAdListener.onAdShow(nativeAdData);
                }
            }
        }
    }

    public void onNativeAdShow(View view) {
        mShowing = true;
        if (mNativeAdData != null) {
            mNativeAdData.exposure(view);
        }
    }

    public void onNativeAdClick(View view) {
        if (mNativeAdData != null) {
            mNativeAdData.onClick(view);
        }
    }

    /**
     * Unlike hideNativeAd, this also drops the activity and the inflated view and fires no close
     * callback; a reload already posted by hideNativeAd then finds no activity and skips.
     */
    public void destroyAd() {
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdContainer != null) {
            mNativeAdContainer.setVisibility(View.GONE);
            mNativeAdContainer = null;
        }
        mActivity = null;
        mNativeAdData = null;
    }

    /**
     * Called by the close button and from outside; clearing the ad makes the next hasNativeAd
     * return false.
     */
    public void hideNativeAd() {
        if (mController != null) {
            mController.closeAd();
            mController = null;
        }
        if (mNativeAdData != null) {
            mNativeAdData = null;
        }

        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mNativeAdClose != null) {
            mNativeAdClose.setVisibility(View.GONE);
        }

        // Only an ad that was on screen gets a close callback and a reload two seconds later, in
        // cache mode so it is not shown automatically.
        if (mShowing) {
            mShowing = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.", AdType.NATIVE, mEventType, mIsReward);

            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    // mActivity is read when the runnable runs, not when it is posted, so a
                    // destroyAd() in between cancels the reload.
                    if (mActivity != null) {
                        loadAd(mActivity, true);
                    }
                }
            }, 2000);
        }
    }

    /**
     * SDK callbacks for this instance; they update the shared ad state and forward events to the
     * channel helper and analytics.
     */
    private class NativeAdListener implements NGANativeListener {

        @Override
        public void onAdStatusChanged(NGANativeAdData ngaNativeAdData, int i, Map<String, String> map) {

        }

        @Override
        public void onShowAd() {
            // Once shown or clicked, the ad no longer counts as ready, so the next hasNativeAd or
            // show call starts a fresh load.
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0, "native ad show.", AdType.NATIVE, mEventType, mIsReward);
            analytics(AdChannel.UC_AD, AdCallbackType.SHOW_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onClickAd() {
            mReady = false;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0, "native ad click.", AdType.NATIVE, mEventType, mIsReward);
            analytics(AdChannel.UC_AD, AdCallbackType.CLICK_AD, AdType.NATIVE, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onCloseAd() {
            // Clears all three readiness fields so the next request loads a new ad.
            mReady = false;
            mController = null;
            mNativeAdData = null;
        }

        @Override
        public void onErrorAd(int code, String msg) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 0, "native ad failed:code=" + code + ",msg=" + msg, AdType.NATIVE, mEventType, mIsReward);
            // Only a load made for a show is answered; a background refill is not.
            if (!mCache && mNativeAdListener != null) {
                mNativeAdListener.onAdError(code, msg);
            }
        }

        @Override
        public void onRequestAd() {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.NATIVE, mEventType, mIsReward);

            LogUtils.d(TAG, "[uc current native id] " + mPosId);
            analytics(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, AdType.NATIVE, null, mIsReward, mPosId);
        }

        @Override
        public <T extends NGAdController> void onReadyAd(T controller) {
            // With an empty list the controller is still stored, but readiness and ad data are
            // left as they were and nothing is shown.
            mController = (NGANativeController) controller;
            if (mController == null || mController.getAdList() == null || mController.getAdList().size() <= 0) {
                return;
            } else {
                mReady = true;
                mNativeAdData = mController.getAdList().get(0);
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0, "native ad ready.", AdType.NATIVE, mEventType, mIsReward);
                analytics(AdChannel.UC_AD, AdCallbackType.READY_AD, AdType.NATIVE, null, mIsReward, mPosId);

                // Show-mode loads display at once; cache loads wait for a later show call.
                if (!mCache) {
                    show();
                }
            }
        }

    }

    /**
     * Packs the event into an AdAnalyticsInfo and hands it to ChannelAdAnalytics.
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
