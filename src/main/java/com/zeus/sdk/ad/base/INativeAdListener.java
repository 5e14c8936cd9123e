package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeAdData;

/**
 * Gets a native ad's content for the host to render, or the error.
 */
public interface INativeAdListener {

    void onAdShow(NativeAdData data);

    /**
     * AresAdSdk calls this with -1 when the game has no ads.
     */
    void onAdError(int code, String msg);
}
