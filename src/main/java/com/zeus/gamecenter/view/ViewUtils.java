/*
 * Screen-size helpers: converts dp to pixels and reads the screen width, either the app's area or
 * the whole display.
 */
package com.zeus.gamecenter.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ViewUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The width from the app's resources, which may leave out system bars that
        // getRealScreenWidth counts.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The whole display's width, system bars included; 0 when it can't be had.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }
}
