/*
 * Shows a short toast on the main thread, using the SDK's context.
 */
package com.zeus.core.utils;

import android.widget.Toast;

import com.zeus.core.ZeusSDK;

/**
 * Short toasts from any thread.
 */
public final class ToastUtils {

    public static void showToast(final String msg) {
        // The toast is made inside the posted task, so callers on worker threads need no Looper of
        // their own.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZeusSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
