/*
 * A process-wide singleton that logs each channel ad callback at debug level and forwards it to
 * one registered IAdCallbackListener. Only the ad type, callback type and event type are
 * forwarded. The code, message and reward flag appear only in the log line.
 */
package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;

/**
 * Hands every channel ad callback to the listener set through AresAdSdk.setAdCallbackListener.
 */
public class ChannelCallbackHelper {

    private static final String TAG = ChannelCallbackHelper.class.getName();
    private static final ChannelCallbackHelper INSTANCE = new ChannelCallbackHelper();

    /**
     * Holds a single listener. Setting another one replaces it, and setting null stops forwarding.
     */
    private IAdCallbackListener mListener;

    public static ChannelCallbackHelper getInstance() {
        return INSTANCE;
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        mListener = listener;
    }

    public void onAdCallback(AdChannel adChannel, AdCallbackType callbackType, int code, String msg,
                             AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, "[" + adChannel + "] " + callbackType + " " + adType + " code=" + code + ",msg=" + msg
                + ",eventType=" + eventType + ",isReward=" + isReward);
        // A callback that arrives before any listener is set is logged and otherwise dropped.
        if (mListener != null) {
            mListener.onAdCallback(adType, callbackType, eventType);
        }
    }
}
