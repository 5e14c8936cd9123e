package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeIconAdData;

/**
 * Gets an icon ad for the host to render, or the error.
 */
public interface INativeIconAdListener {

    void onAdShow(NativeIconAdData data);

    void onAdError(int code, String msg);
}
