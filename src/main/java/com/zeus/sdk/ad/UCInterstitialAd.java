/*
 * Manages one UC (NGA SDK) interstitial, which can be plain or rewarded, either showing it as soon
 * as it is ready or keeping it cached for a later show. mLoadingAd, mReady and mCache are shared
 * between the loadAd calls and the listener, and they decide whether a new request goes out and
 * whether onReadyAd shows the ad. For a rewarded ad, a click reports the reward; a close with no
 * click reports the reward as failed 500 ms later. After every close the ad is destroyed and
 * reloaded in cache mode, and hasInterstitialAd also starts a cache load whenever no ad is ready.
 */
package com.zeus.sdk.ad;

import android.app.Activity;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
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
 * UC指定的插屏（激励插屏）广告管理
 * 
 */
public class UCInterstitialAd {
	
	private static final String TAG = UCInterstitialAd.class.getName();

	private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
	
	private String mAppId;
	private String mPosId;
	
	private String mEventType;
	private boolean mIsReward;
	
	private NGAInsertController mController;
	
	/**
	 * True only from onReadyAd until the next request, error, close or destroy. While it is true,
	 * loadAd sends no new request.
	 */
	private boolean mReady = false;
	
	private boolean mLoadingAd = false;
	
	/**
	 * Reset by showAd and set by the first click or by the delayed close check. This way each
	 * shown rewarded ad gets at most one of ON_REWARD or ON_REWARD_FAILED.
	 */
	private boolean mOnReward = false;
	
	/**
	 * Read by onReadyAd: false means the ad is shown right away, true means it is only kept ready.
	 */
	private boolean mCache;
	
	private NGAInsertListener mAdListener = new NGAInsertListener() {

		@Override
		public void onCloseAd() {
			mLoadingAd = false;
			mReady = false;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0, "interstitial ad close.",
					AdType.INTERSTITIAL, mEventType, mIsReward);
			
			// The check waits 500 ms before running. If a click arrives first, mOnReward is
			// already true and no failure is sent; if the ad closes with no click,
			// ON_REWARD_FAILED is reported once.
			PluginTools.post(new Runnable() {
				
				@Override
				public void run() {
					if (mIsReward && !mOnReward) {
						mOnReward = true;
						ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD_FAILED, 0, "on interstitial ad click reward failed.",
								AdType.INTERSTITIAL, mEventType, mIsReward);
					}
				}
			}, 500);
			
			// This drops the controller and clears mReady before the reload below, so
			// hasInterstitialAd reports false until a new ad becomes ready.
			destroyAd();
			
			// Reloads after 1000 ms with cache set to true, using the activity from AresAdSdk, so
			// the next ad is ready ahead of time but is not shown automatically.
			PluginTools.post(new Runnable() {
				
				@Override
				public void run() {
					loadAd(AresAdSdk.getInstance().getActivity(), true);
				}
			}, 1000);
		}

		@Override
		public void onClickAd() {
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0, "interstitial ad click.",
					AdType.INTERSTITIAL, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.CLICK_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
			
			if (mIsReward && !mOnReward) {
				mOnReward = true;
				ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ON_REWARD, 0, "on interstitial ad click reward.",
						AdType.INTERSTITIAL, mEventType, mIsReward);
			}
		}

		@Override
		public void onErrorAd(int code, String msg) {
			mLoadingAd = false;
			mReady = false;
			
			// Interstitial errors always reach the callback helper with the fixed code 1402.
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 1402, "interstitial ad error," + msg,
					AdType.INTERSTITIAL, mEventType, mIsReward);
		}

		@Override
		public void onRequestAd() {
			mReady = false;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0, "interstitial ad request.",
					AdType.INTERSTITIAL, mEventType, mIsReward);
			
			// Request and ready analytics send a null event type and a false reward flag, while
			// click and show analytics send the current values.
			analytics(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, null, false, mPosId);
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			mLoadingAd = false;
			
			mController = (NGAInsertController) controller;
			mReady = true;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0, "interstitial ad ready.",
					AdType.INTERSTITIAL, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.READY_AD, AdType.INTERSTITIAL, null, false, mPosId);
			
			if (!mCache) {
				showAd();
			}
		}

		@Override
		public void onShowAd() {
			mLoadingAd = false;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0, "interstitial ad show.",
					AdType.INTERSTITIAL, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.SHOW_AD, AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
			
			// The guide toast is shown only for rewarded ads, and only when
			// PluginTools.adGuideSwitch returns true.
			if(mIsReward && PluginTools.adGuideSwitch()){
				ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
			}
		}
		
	};
	
	public UCInterstitialAd(Activity activity, String appId, String interstitialPosId){
		init(activity, appId, interstitialPosId);
	}
	
	private void init(Activity activity, String appId, String interstitialPosId){
		mAppId = appId;
		mPosId = interstitialPosId;
	}
	
	/**
	 * Returns true only when both a controller and mReady are present. Otherwise it posts a
	 * cache-mode load and returns false, so a caller that checks again later can find the ad
	 * ready.
	 */
	public boolean hasInterstitialAd() {
		boolean ret = false;
		
		if (null != mController && mReady) {
			ret = true;
			LogUtils.d(TAG, "[hasInterstitialAd] true");
		}else {
			PluginTools.post(new Runnable() {
				
				@Override
				public void run() {
					loadAd(AresAdSdk.getInstance().getActivity(), true);
				}
			});
			
			LogUtils.d(TAG, "[hasInterstitialAd] false");
		}
		
		return ret;
	}
	
	/**
	 * 设置参数
	 * @param eventType
	 * @param isReward
	 */
	public void setParams(String eventType, boolean isReward) {
		mEventType = eventType;
		mIsReward = isReward;
	}
	
	/**
	 * 加载广告
	 */
	public void loadAd(Activity activity) {
		loadAd(activity, false);
	}
	
	/**
	 * 加载广告
	 * @param activity
	 * @param cache 是否缓存。true:缓存，ready时不show。false:不缓存，ready时直接show。
	 */
	public void loadAd(Activity activity, boolean cache) {
		
		// A cache-mode call made while a load is running keeps an earlier request to show the
		// pending ad when ready.
		if (!cache || !mLoadingAd) {
			mCache = cache;
		}
		
		// With an ad already ready, a non-cache call shows it and a cache call does nothing. Both
		// return without sending a new request.
		if(mReady) {
			if(!cache) {
				showAd();
			}
			return;
		}
		
		// For example, a non-cache call made during a pending cache load has already set mCache to
		// false above, so it sends no second request, and onReadyAd shows the pending ad.
		if (!mLoadingAd) {
			LogUtils.d(TAG, "[uc ad current interstitial id] " + mPosId);
			mLoadingAd = true;
			final NGAInsertProperties properties = new NGAInsertProperties(activity, mAppId, mPosId, null);
			properties.setListener(mAdListener);
			final NGASDK sdk = NGASDKFactory.getNGASDK();
			sdk.loadAd(properties);
		}
	}
	
	/**
	 * 销毁广告
	 */
	public void destroyAd() {
		// The controller is cancelled and closed, then dropped, so showAd and hasInterstitialAd
		// ignore it until onReadyAd supplies a new one.
		if (null != mController) {
			mController.cancelAd();
			mController.closeAd();
			mController = null;
		}
		
		mReady = false;
	}
	
	/**
	 * mOnReward is cleared just before each show, so that show gets its own click or close
	 * decision about the reward.
	 */
	private void showAd() {
		if (null != mController) {
			mOnReward = false;
			mController.showAd();
		}
	}
	
	/**
	 * Cancels and closes the current ad and clears mReady, but, unlike destroyAd, it keeps the
	 * controller reference.
	 */
	private void closeAd() {
		if (null != mController) {
			mController.cancelAd();
			mController.closeAd();
		}
		
		mReady = false;
	}
	
	/**
	 * Packs the given fields into an AdAnalyticsInfo for ChannelAdAnalytics. The callers decide
	 * whether the event type and reward flag are sent or left blank.
	 */
	private void analytics(AdChannel adChannel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId){
		AdAnalyticsInfo info = new AdAnalyticsInfo();
		info.adChannel = adChannel;
		info.callbackType = callbackType;
		info.adType = adType;
		info.eventType = eventType;
		info.isReward = isReward;
		info.posId = posId;
		ChannelAdAnalytics.analytics(info);
	}
}
