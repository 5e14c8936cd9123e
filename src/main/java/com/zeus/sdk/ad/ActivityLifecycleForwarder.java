/*
 * Relays each host activity lifecycle event to every IActivityLifecycle listener held in the
 * helper's lifecycles collection, in that collection's iteration order, and logs the event under
 * the helper's tag. Each method reads the collection on every call, so listeners added to or
 * removed from the helper after this forwarder is built affect later events. When the collection
 * is null, nothing is forwarded. onDestroy also asks the ad SDK to close ads once every listener
 * has been notified.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

class ActivityLifecycleForwarder extends ActivityLifecycleAdapter {

    /**
     * Owner of the shared listener collection; it is read on each callback rather than copied.
     */
    final ActivityCallbackHelper helper;

    ActivityLifecycleForwarder(ActivityCallbackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onActivityResult] ");
        // A null collection skips forwarding, and an empty one loops zero times; in both cases
        // only the log line runs.
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onConfigurationChanged] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onConfigurationChanged(config);
            }
        }
    }

    @Override
    public void onCreate(final Activity activity) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onCreate] ");
        // The Activity argument is not passed on: listeners get a no-argument onCreate.
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onCreate();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onDestroy] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onDestroy();
            }
        }

        // This runs after every listener's onDestroy and also when lifecycles is null, so closing
        // ads does not depend on any listener being registered.
        AresAdSdk.getInstance().closeAd(AdType.NONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onNewIntent] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onPause] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onPause();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onRequestPermissionResult] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                // The listener method name is singular (onRequestPermissionResult), and the
                // permission and result arrays are passed through as received.
                lifecycle.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onRestart() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onRestart] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onRestart();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onResume] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onStart] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        LogUtils.d(ActivityCallbackHelper.TAG, "[onStop] ");
        if (helper.lifecycles != null) {
            for (IActivityLifecycle lifecycle : helper.lifecycles) {
                lifecycle.onStop();
            }
        }
    }
}
