package com.zeus.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.zeus.core.internal.params.ParamsManager;

/**
 * SDK entry: holds the application context, the settings and the main and work threads.
 */
public final class ZeusSDK {

    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;

    private ZeusSDK() {
    }

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the SDK settings and marks the SDK initialised.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        ParamsManager.init(this.context);
        ZeusCore.setInit();
    }

    public Context getContext() {
        return context;
    }

    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public void post(Runnable runnable) {
        post(runnable, 0);
    }

    public synchronized void post(Runnable runnable, long delayMillis) {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("zeus-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        workHandler.postDelayed(runnable, delayMillis);
    }
}
