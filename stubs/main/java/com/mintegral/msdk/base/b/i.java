package com.mintegral.msdk.base.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad vendor's (Mintegral) local database: the app's own preferences file.
 */
public final class i {

    final SharedPreferences prefs;

    private i(Context context) {
        prefs = context.getSharedPreferences("mintegral_units", Context.MODE_PRIVATE);
    }

    public static i a(Context context) {
        return new i(context);
    }
}
