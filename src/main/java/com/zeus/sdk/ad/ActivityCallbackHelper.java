package com.zeus.sdk.ad;

import com.zeus.core.ActivityLifecycleManager;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ad module's lifecycles and has the host activity's events forwarded to them.
 */
class ActivityCallbackHelper {

    static final String TAG = ActivityCallbackHelper.class.getName();

    /**
     * Filled by the ad module and read by mForwarder, which is given this helper.
     */
    final List<IActivityLifecycle> lifecycles = new ArrayList<>();

    /**
     * Made once, so every register call adds this same forwarder.
     */
    private final ActivityLifecycleForwarder mForwarder = new ActivityLifecycleForwarder(this);

    /**
     * ActivityLifecycleManager lets its listeners go when an activity is destroyed, so this is
     * called for each new host activity.
     */
    void register() {
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(mForwarder);
    }
}
