/*
 * Singleton wrapper over the UC channel SDK, with each UC result arriving through an
 * SDKCallbackListener's onSuccess or onError. initSDK starts UC with the ZeusSDK context and
 * clears mIniting on either answer. login hands the user id to UserIdHelper and then passes the
 * result to the game's listener. exit shows UC's exit dialog for the activity ActivityEventRouter
 * holds.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.os.Process;

import cn.uc.paysdk.SDKCallbackListener;
import cn.uc.paysdk.SDKCore;

import com.zeus.core.ZeusSDK;
import com.zeus.core.event.ActivityEventRouter;
import com.zeus.core.internal.user.UserIdHelper;
import com.zeus.core.utils.LogUtils;
import com.zeus.user.api.OnChannelLoginListener;

/**
 * The UC channel: its SDK's init, sign-in and exit.
 */
public class UCSDK {

    private static final String TAG = UCSDK.class.getName();
    private static final UCSDK INSTANCE = new UCSDK();

    /**
     * True from the application's registration of the SDK environment until its init has answered.
     */
    public static boolean mIniting = false;

    public static UCSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK() {
        SDKCore.initSDK(ZeusSDK.getInstance().getContext(), new SDKCallbackListener() {
            @Override
            public void onSuccess(String data) {
                // Cleared on success and on error alike, so a failed init still ends the init
                // phase.
                mIniting = false;
                LogUtils.d(TAG, "[uc sdk init success]");
            }

            @Override
            public void onError(int code, String msg) {
                mIniting = false;
                LogUtils.e(TAG, "[uc sdk init failed] code=" + code + ",msg=" + msg);
            }
        });
    }

    public void login(final OnChannelLoginListener listener) {
        SDKCore.login(new SDKCallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The id is handed to UserIdHelper before the game's listener is called.
                UserIdHelper.saveChannelUserId(data);
                listener.onLoginSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onLoginFailed(code, msg);
            }
        });
    }

    /**
     * Shows the UC exit dialog; when the player confirms, the game ends.
     */
    public void exit() {
        // Read once, before the dialog opens, and may be null; the success callback uses this same
        // reference.
        final Activity activity = ActivityEventRouter.getInstance().getActivity();
        SDKCore.exitSDK(activity, new SDKCallbackListener() {
            @Override
            public void onSuccess(String data) {
                if (activity != null) {
                    activity.finish();
                }
                // The process is ended even when there was no activity to finish.
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onError(int code, String msg) {
                // Nothing else is done on error, so the game keeps running.
                LogUtils.d(TAG, "[uc exit cancelled] " + msg);
            }
        });
    }
}
