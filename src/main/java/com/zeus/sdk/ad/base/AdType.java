package com.zeus.sdk.ad.base;

/**
 * The kinds of ad; the game names them by value.
 */
public enum AdType {
    /**
     * Values are fixed numbers, independent of declaration order.
     */
    NONE(0),
    SPLASH(1),
    BANNER(2),
    INTERSTITIAL(3),
    NATIVE(4),
    VIDEO(5);

    private final int value;

    AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
