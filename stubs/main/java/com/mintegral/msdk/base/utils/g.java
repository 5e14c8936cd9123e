package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * Stand-in for the ad vendor's (Mintegral) log.
 */
public final class g {

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
