/*
 * Loads one UC (NGA SDK) banner into a caller-given container and reports each banner event to
 * ChannelCallbackHelper, and for some events to ChannelAdAnalytics. Call setParams before loadAd
 * so that every callback carries the current event type and reward flag. loadAd sends the request,
 * and the listener then drives the rest: on ready it stores the controller and posts a show, and
 * on close or error it resets the loading state. The mLoadingAd flag is shared between loadAd and
 * the listener, and it stops a second request from going out while one is still pending.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

/**
 * UC指定的banner广告管理
 * 
 */
public class UCBannerAd {
	
	private static final String TAG = UCBannerAd.class.getName();

	private Activity mActivity;
	
	private String mAppId;
	private String mPosId;
	
	private String mEventType;
	private boolean mIsReward;
	
	private ViewGroup mContainer;
	private NGABannerController mController;
	
	/**
	 * Set to true just before sdk.loadAd, and set back to false by the close, error, ready and
	 * show callbacks. While it is true, loadAd still empties the container but sends no new
	 * request.
	 */
	private boolean mLoadingAd = false;
	
	private NGABannerListener mAdListener = new NGABannerListener() {

		@Override
		public void onCloseAd() {
			// The controller is cleared before closeAd posts its runnable, so when that runnable
			// runs it normally finds mController null. It then only hides and empties the
			// container and does not call closeAd on the controller a second time.
			mLoadingAd = false;
			mController = null;
			
			closeAd();
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLOSE_AD, 0, "banner ad close.",
					AdType.BANNER, mEventType, mIsReward);
		}

		@Override
		public void onClickAd() {
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.CLICK_AD, 0, "banner ad click.",
					AdType.BANNER, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
		}

		@Override
		public void onErrorAd(int code, String msg) {
			LogUtils.e(TAG, "[uc banner ad onErrorAd] code=" + code + ",msg=" + msg);
			
			mLoadingAd = false;
			
			// Banner errors always reach the callback helper with the fixed code 1302, and the
			// SDK's own code and message are folded into the text.
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.ERROR_AD, 1302, "banner ad error,code=" + code + ",msg=" + msg,
					AdType.BANNER, mEventType, mIsReward);
		}

		@Override
		public void onRequestAd() {
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, 0, "banner ad request.",
					AdType.BANNER, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T controller) {
			mLoadingAd = false;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.READY_AD, 0, "banner ad ready.",
					AdType.BANNER, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
			
			// The controller is stored only after the ready callbacks have been sent, and showAd
			// reads it later on the posted runnable. If a close arrives in between and clears it,
			// nothing is shown.
			mController = (NGABannerController) controller;
			
			showAd();
		}

		@Override
		public void onShowAd() {
			mLoadingAd = false;
			
			ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.UC_AD, AdCallbackType.SHOW_AD, 0, "banner ad show.",
					AdType.BANNER, mEventType, mIsReward);
			
			analytics(AdChannel.UC_AD, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
		}
		
	};
	
	public UCBannerAd(Activity activity, String appId, String bannerPosId, ViewGroup container){
		init(activity, appId, bannerPosId, container);
	}
	
	private void init(Activity activity, String appId, String bannerPosId, ViewGroup container){
		mAppId = appId;
		mPosId = bannerPosId;
		mContainer = container;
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
	public void loadAd(final Activity activity){
		
		mActivity = activity;
		
		// The container is hidden and emptied on every call, even when a request is already in
		// flight, so no stale banner stays visible.
		if (null != mContainer) {
			mContainer.setVisibility(ViewGroup.GONE);
			mContainer.removeAllViews();
		}
		
		if (!mLoadingAd) {
			final NGABannerProperties properties = new NGABannerProperties(activity, mAppId, mPosId, mContainer);
			properties.setListener(mAdListener);
			final NGASDK sdk = NGASDKFactory.getNGASDK();
			// When the factory returns null, no request is made and mLoadingAd stays false, so a
			// later loadAd call tries again.
			if (null != sdk) {
				LogUtils.d(TAG, "[uc ad current banner id] " + mPosId);
				mLoadingAd = true;
				sdk.loadAd(properties);
			}
		}
	}
	
	/**
	 * 销毁广告
	 */
	public void destroyAd(){
		
		if (null != mContainer) {
			mContainer.setVisibility(ViewGroup.GONE);
			mContainer.removeAllViews();
			
			// mActivity is set only by loadAd, so if destroyAd runs before any load, the container
			// is hidden but is not removed from the window manager.
			if (null != mActivity) {
				WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		        if(null != wm){
			        try {
			        	// Removal is tried only when the container has a parent. Any exception
			        	// from removeView is printed and ignored, so the controller cleanup below
			        	// still runs.
			        	if (null != mContainer.getParent()) {
			        		wm.removeView(mContainer);
			        	}
		            } catch (Exception ex) {
		                ex.printStackTrace();
		            }
		        }
			}
		}
		
		if (null != mController) {
			mController.closeAd();
			mController = null;
		}
	}
	
	/**
	 * Posted through PluginTools. The container becomes visible only after controller.showAd has
	 * been called, and only when a controller still exists at the moment the runnable runs.
	 */
	private void showAd() {
		
		PluginTools.post(new Runnable() {
			
			@Override
			public void run() {
				if (null != mController) {
					mController.showAd();
					if (null != mContainer) {
						mContainer.setVisibility(ViewGroup.VISIBLE);
					}
				}
			}
		});
	}
	
	private void closeAd() {
		
		PluginTools.post(new Runnable() {
			
			@Override
			public void run() {
				if (null != mContainer) {
					mContainer.setVisibility(ViewGroup.GONE);
					mContainer.removeAllViews();
				}
				
				if (null != mController) {
					mController.closeAd();
				}
			}
		});
	}
	
	/**
	 * Packs the event fields into an AdAnalyticsInfo and hands it to ChannelAdAnalytics. The
	 * listener passes the banner's current fields every time.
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
