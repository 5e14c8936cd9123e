package com.alphab;

import android.app.Application;
import android.content.Context;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.base.ApplicationProxyAdapter;
import com.zeus.sdk.UCProxyApplication;

/**
 * The game's application: runs the channel's application hooks, then starts the SDK.
 */
public class GameApplication extends Application {

    private final ApplicationProxyAdapter[] proxies = {new UCProxyApplication()};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (ApplicationProxyAdapter proxy : proxies) {
            proxy.onProxyAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (ApplicationProxyAdapter proxy : proxies) {
            proxy.onProxyCreate(this);
        }
        ZeusSDK.getInstance().init(this);
    }
}
