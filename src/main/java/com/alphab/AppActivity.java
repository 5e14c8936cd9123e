/*
 * Hosts the game and relays each activity callback to the SDK's ActivityLifecycleManager, so the
 * SDK modules behind it see the activity's lifecycle. onCreate starts four things in order: the ad
 * SDK, then the lifecycle manager, then the FennoTor bridge, then AdMob. Most callbacks run the
 * framework's handler before the manager's. onDestroy reverses that order, and onBackPressed lets
 * the manager decide whether the framework handles the press at all.
 */
package com.alphab;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fennotor.FennoTorSdk;
import com.fennotor.admob_ads.Admanager;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.sdk.ad.AresAdSdk;

/**
 * The game's activity: starts the ads and the game bridge and hands its events to the SDK.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDK is started with this activity before the lifecycle manager hears of onCreate,
        // and null is passed as the second argument.
        AresAdSdk.getInstance().init(this, null);
        ActivityLifecycleManager.getInstance().onCreate(this);
        FennoTorSdk.setContext(this);
        Admanager.Initadmob(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityLifecycleManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityLifecycleManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        // The manager is told before super.onDestroy, while the activity is still intact.
        ActivityLifecycleManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityLifecycleManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLifecycleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityLifecycleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // A true result means the manager consumed the press. Only on false does the default
        // handling run, and that finishes the activity.
        if (!ActivityLifecycleManager.getInstance().onBackPressed()) {
            super.onBackPressed();
        }
    }
}
