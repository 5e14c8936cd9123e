package com.zeus.sdk.ad.module;

/**
 * An icon ad for the host to render. The host reports when the icon is shown and clicked; the
 * report goes to the ad behind it.
 */
public abstract class NativeIconAdData {

    /**
     * Fixed at construction; the icon URL cannot change afterwards.
     */
    private final String adIconUrl;

    public NativeIconAdData(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    /**
     * The host calls these two; each subclass passes the report on to its own ad.
     */
    public abstract void onNativeIconAdShow();

    public abstract void onNativeIconAdClick();
}
