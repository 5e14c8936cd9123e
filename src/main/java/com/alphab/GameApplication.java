/*
 * Routes the application's attach and create steps through the UC proxy application, then starts
 * ZeusSDK.
 */
package com.alphab;

import android.app.Application;
import android.content.Context;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.ApplicationProxyAdapter;
import com.zeus.sdk.UCProxyApplication;

/**
 * The game's application: runs the channel's application hook, then starts the SDK.
 */
public class GameApplication extends Application {

    private final ApplicationProxyAdapter proxy = new UCProxyApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        proxy.onProxyAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The proxy's create hook runs before ZeusSDK init, so the proxy has set up before the SDK
        // starts.
        proxy.onProxyCreate(this);
        ZeusSDK.getInstance().init(this);
    }
}
