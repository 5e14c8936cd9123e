package com.zeus.core.api.base;

import android.app.Application;
import android.content.Context;

/**
 * A plugin's hooks into the host Application: the application calls each adapter from its
 * attachBaseContext and onCreate. Both do nothing unless overridden.
 */
public abstract class ApplicationProxyAdapter {

    /**
     * Runs from attachBaseContext, before onProxyCreate; base is the context being attached.
     */
    public void onProxyAttachBaseContext(Application application, Context base) {
    }

    public void onProxyCreate(Application application) {
    }
}
