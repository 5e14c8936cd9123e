package com.zeus.sdk.ad.base;

/**
 * The ad networks the SDK serves ads from, with the platform name analytics knows them by.
 */
public enum AdChannel {
    /**
     * getPlatform returns the given string, "uc" here.
     */
    UC_AD("uc");

    private final String platform;

    AdChannel(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
