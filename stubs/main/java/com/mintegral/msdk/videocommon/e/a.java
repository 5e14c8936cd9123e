package com.mintegral.msdk.videocommon.e;

/**
 * Stand-in for the ad vendor's (Mintegral) reward settings: e() is how long a loaded ad stays
 * fresh, in ms.
 */
public final class a {

    public long e() {
        return 60 * 1000L;
    }
}
