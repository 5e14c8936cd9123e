/*
 * Relays activity lifecycle callbacks to the analytics plugin, and is registered by
 * UMengAnalytics.preInit. Each callback reads owner.uMengPlugin at the moment it fires and
 * forwards only when the plugin also implements IActivityLifecycle, otherwise doing nothing. Only
 * onCreate passes the activity on.
 */
package com.zeus.analytics.umeng;

import android.app.Activity;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.api.lifecycle.IActivityLifecycle;

class UMengLifecycleAdapter extends ActivityLifecycleAdapter {

    final UMengAnalytics owner;

    UMengLifecycleAdapter(UMengAnalytics uMengAnalytics) {
        owner = uMengAnalytics;
    }

    @Override
    public void onCreate(Activity activity) {
        // The check runs on every callback rather than once at registration, so the adapter always
        // follows whatever plugin the owner holds at that moment.
        if (owner.uMengPlugin != null && owner.uMengPlugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle)owner.uMengPlugin).onCreate(activity);
        }
    }

    @Override
    public void onPause() {
        if (owner.uMengPlugin != null && owner.uMengPlugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle)owner.uMengPlugin).onPause();
        }
    }

    @Override
    public void onResume() {
        if (owner.uMengPlugin != null && owner.uMengPlugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle)owner.uMengPlugin).onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (owner.uMengPlugin != null && owner.uMengPlugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle)owner.uMengPlugin).onDestroy();
        }
    }

    @Override
    public void onStop() {
        if (owner.uMengPlugin != null && owner.uMengPlugin instanceof IActivityLifecycle) {
            ((IActivityLifecycle)owner.uMengPlugin).onStop();
        }
    }
}
