package com.zeus.sdk.ad.base.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The host activity's events, as the ad module hands them to its parts.
 */
public interface IActivityLifecycle {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration config);

    void onCreate();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    /**
     * As in Activity.onRequestPermissionsResult: grantResults lines up index for index with
     * permissions.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();
}
