package com.zeus.sdk.ad.base;

/**
 * The ad networks the SDK serves ads from.
 */
public enum AdChannel {
    UC_AD
}
