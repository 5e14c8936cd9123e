package com.mintegral.msdk.base.controller;

import android.content.Context;

/**
 * Stand-in for the ad vendor's (Mintegral) SDK controller: holds the application context it was
 * started with.
 */
public final class a {

    private static final a INSTANCE = new a();

    private Context mContext;

    public static a d() {
        return INSTANCE;
    }

    public void a(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context h() {
        return mContext;
    }
}
