package com.zeus.core.event;

import android.app.Activity;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;

import java.lang.ref.WeakReference;

/**
 * The SDK's own handling of the host Activity's events: it keeps the running Activity, which the
 * SDK's screens are shown on. It consumes no back press.
 */
public final class ActivityEventRouter extends ActivityLifecycleAdapter {

    private static final ActivityEventRouter INSTANCE = new ActivityEventRouter();

    /**
     * Weak, so this singleton does not keep a finished Activity alive.
     */
    private WeakReference<Activity> activity;

    public static ActivityEventRouter getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity == null ? null : activity.get();
    }

    @Override
    public void onCreate(Activity activity) {
        // Each create replaces the kept Activity with the newest one.
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void onDestroy() {
        // After a destroy, getActivity gives null until the next onCreate.
        activity = null;
    }
}
