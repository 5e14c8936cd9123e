package com.zeus.sdk.ad.base;

/**
 * Told what became of the splash ad.
 */
public interface ISplashAdListener {

    /**
     * Passes the channel whose splash ad was shown.
     */
    void onAdShow(AdChannel channel);

    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);
}
