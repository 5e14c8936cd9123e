/*
 * Converts a dp length to whole pixels using the display density.
 */
package com.zeus.sdk.ad.tool;

import android.content.Context;

/**
 * Size conversions.
 */
public class DimensUtils {

    public static int dip2px(Context context, float dp) {
        // The cast truncates, so adding 0.5 rounds to the nearest pixel. At density 2.75, 10 dp
        // gives 27.5 + 0.5 = 28.0, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
