package com.zeus.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.api.lifecycle.IActivityLifecycle;
import com.zeus.core.event.ActivityEventRouter;
import com.zeus.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that fans out host Activity events. Most events go to ActivityEventRouter first, then
 * to listeners in registration order. onBackPressed asks the listeners first.
 */
public class ActivityLifecycleManager {

    private static final String TAG = ActivityLifecycleManager.class.getName();

    private static volatile ActivityLifecycleManager instance;

    private List<IActivityLifecycle> listeners;

    /**
     * True only while onDestroy runs. Monitors are reentrant, so a listener calling add or remove
     * from its onDestroy gets in, but the call is ignored. This keeps the list unchanged while it
     * is iterated.
     */
    private boolean destroying;

    private static final Object LOCK = new Object();

    private ActivityLifecycleManager() {
        // Only ever assigned here, so the null checks below always pass. Each event iterates a
        // snapshot, so a listener may add or remove listeners from its callback.
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Gets a Instance of ActivityLifecycleManager.
     * @return ActivityLifecycleManager
     */
    public static ActivityLifecycleManager getInstance() {
        // Double-checked under LOCK so concurrent first calls build a single instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the ActivityLifecycle listener.
     * @param listener
     */
    public synchronized void addActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        // Null and duplicates, by equals, are rejected, so each listener receives an event at most
        // once.
        if (!destroying && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the ActivityLifecycle listener.
     * @param listener
     */
    public synchronized void removeActivityLifecycleListener(ActivityLifecycleAdapter listener) {
        // Ignored during onDestroy. Removing an unregistered listener does nothing.
        if (!destroying && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Called with the result of a started Activity.
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public synchronized void onActivityResult(int requestCode,
                                              int resultCode,
                                              Intent data) {
        LogUtils.d(TAG, "[onActivityResult]" +
                " requestCode=" + requestCode +
                ",resultCode=" + resultCode +
                ",intent=" + data);
        // The router sees the event before any listener.
        ActivityEventRouter.getInstance().onActivityResult(requestCode, resultCode, data);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Called when the BackPressed.
     */
    public synchronized boolean onBackPressed() {
        LogUtils.d(TAG, "[onBackPressed] ");
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                // The first listener returning true consumes the event. Later listeners and the
                // router are not asked.
                if (listener.onBackPressed()) {
                    return true;
                }
            }
        }
        // Reached only when no listener consumed the press; the router decides the result.
        return ActivityEventRouter.getInstance().onBackPressed();
    }

    /**
     * Called when the Configuration has been changed.
     * @param newConfig
     */
    public synchronized void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "[onConfigurationChanged] newConfig=" + newConfig);
        ActivityEventRouter.getInstance().onConfigurationChanged(newConfig);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Called when the Activity is created.
     * @param activity
     */
    public synchronized void onCreate(Activity activity) {
        LogUtils.d(TAG, "[onCreate] " + activity);
        ActivityEventRouter.getInstance().onCreate(activity);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onCreate(activity);
            }
        }
    }

    /**
     *  Called when the Activity is destroyed.
     */
    public synchronized void onDestroy() {
        LogUtils.d(TAG, "[onDestroy] ");
        // Set before any callback runs so registrations made during teardown are dropped.
        destroying = true;
        ActivityEventRouter.getInstance().onDestroy();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onDestroy();
            }
            // All listeners are discarded after every onDestroy and must register again to receive
            // later events.
            listeners.clear();
        }
        // Cleared so registration works again once teardown has finished.
        destroying = false;
    }

    /**
     * Called when new Intent is passed to the Activity that is currently running.
     * @param newIntent
     */
    public synchronized void onNewIntent(Intent newIntent) {
        LogUtils.d(TAG, "[onNewIntent] newIntent=" + newIntent);
        ActivityEventRouter.getInstance().onNewIntent(newIntent);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onNewIntent(newIntent);
            }
        }
    }

    /**
     * Called when the Activity is paused.
     */
    public synchronized void onPause() {
        LogUtils.d(TAG, "[onPause] ");
        ActivityEventRouter.getInstance().onPause();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onPause();
            }
        }
    }

    /**
     * Callback to the request permission.
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public synchronized void onRequestPermissionsResult(int requestCode,
                                                        String[] permissions,
                                                        int[] grantResults) {
        // Only the request code is logged; permissions and results are passed through unlogged.
        LogUtils.d(TAG, "[onRequestPermissionsResult] requestCode=" + requestCode);
        ActivityEventRouter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Called when the Activity restarts after being stopped.
     */
    public synchronized void onRestart() {
        LogUtils.d(TAG, "[onRestart] ");
        ActivityEventRouter.getInstance().onRestart();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onRestart();
            }
        }
    }

    /**
     * Called when the Activity resumes.
     */
    public synchronized void onResume() {
        LogUtils.d(TAG, "[onResume] ");
        ActivityEventRouter.getInstance().onResume();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onResume();
            }
        }
    }

    /**
     * Callback Activity is visible.
     */
    public synchronized void onStart() {
        LogUtils.d(TAG, "[onStart] ");
        ActivityEventRouter.getInstance().onStart();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onStart();
            }
        }
    }

    /**
     * Callback Activity is not visible.
     */
    public synchronized void onStop() {
        LogUtils.d(TAG, "[onStop] ");
        ActivityEventRouter.getInstance().onStop();
        if (listeners != null) {
            for (IActivityLifecycle listener : listeners) {
                listener.onStop();
            }
        }
    }
}
