package com.zeus.sdk.ad.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the ad module, shown on the main thread.
 */
public class ToastUtils {

    public static void showLong(final Context context, final String msg) {
        // Posted to the main thread, so callers on any thread can show a toast.
        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
