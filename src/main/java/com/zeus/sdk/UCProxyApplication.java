/*
 * Registers the UC pay SDK environment when the application is created, but only when
 * AppUtils.isMainProcess reports true; in that case it first sets UCSDK.mIniting so other code can
 * see that setup has started.
 */
package com.zeus.sdk;

import android.app.Application;
import android.content.Context;

import cn.uc.paysdk.SDKCore;

import com.zeus.core.api.base.ApplicationProxyAdapter;
import com.zeus.core.utils.AppUtils;

public class UCProxyApplication extends ApplicationProxyAdapter {

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }

    @Override
    public void onProxyCreate(Application application) {
        if (AppUtils.isMainProcess(application)) {
            UCSDK.mIniting = true;
            SDKCore.registerEnvironment(application);
        }
    }
}
