package com.zeus.sdk.ad.base;

/**
 * What happened to an ad.
 */
public enum AdCallbackType {
    /**
     * These reach IAdCallbackListener.onAdCallback as its callbackType.
     */
    REQUEST_AD,
    READY_AD,
    SHOW_AD,
    CLICK_AD,
    CLOSE_AD,
    ERROR_AD,
    PLAY_FINISH,
    ON_REWARD,
    ON_REWARD_FAILED
}
