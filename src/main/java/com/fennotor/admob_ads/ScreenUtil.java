package com.fennotor.admob_ads;

import android.content.Context;

public class ScreenUtil {

    /**
     * The system navigation bar's height in px, 0 when the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        // The framework dimen is looked up by name. getIdentifier returns 0 when the resource is
        // absent.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
