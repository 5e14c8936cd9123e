package com.mintegral.msdk.e;

import android.content.Context;

/**
 * Stand-in for the ad vendor's (Mintegral) SDK start, the part of its package that reaches the
 * loop timer: a(context, interval) starts the SDK and the timer; a() is the timer, where reward
 * units are registered.
 */
public final class b {

    public static void a(Context context, long interval) {
        com.mintegral.msdk.base.controller.a.d().a(context);
        a().a(interval);
    }

    public static a a() {
        return a.a_2.a;
    }
}
