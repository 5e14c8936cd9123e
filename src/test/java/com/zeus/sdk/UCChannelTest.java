/*
 * Tests the UC channel from process start to exit. UCProxyApplication.onProxyCreate starts UCSDK
 * init only when the current process name is the package name. ZeusSDK init then yields a UCUser
 * from the plugin factory, and UCSDK.mIniting clears once the main looper runs. Login through the
 * stub SDKCore returns TEST_ACCOUNT, which analytics attaches as channel_user_id. exit finishes
 * the tracked activity and kills the process.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import cn.uc.paysdk.SDKCore;

import com.zeus.analytics.api.ZeusAnalytics;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.WorkThread;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.stub.analytics.PluginCalls;
import com.zeus.user.api.IUserImpl;
import com.zeus.user.api.OnChannelLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UCChannelTest {

    /**
     * Makes ActivityManager report a single process with this pid and the given name, so a lookup
     * of the current process name sees processName.
     */
    private static void runningAs(Application app, String processName) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(processName, Process.myPid(), null)));
    }

    @Test
    public void proxyRegistersInMainProcessOnlyThenUserLogsInAndExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // mIniting is static; resetting it stops earlier tests deciding the first assertion.
        UCSDK.mIniting = false;
        // A ":remote" secondary process must not start UC init.
        runningAs(app, app.getPackageName() + ":remote");
        new UCProxyApplication().onProxyCreate(app);
        assertFalse(UCSDK.mIniting);
        runningAs(app, app.getPackageName());
        new UCProxyApplication().onProxyCreate(app);
        assertTrue(UCSDK.mIniting);

        ZeusSDK.getInstance().init(app);
        // The factory must hand back the UC user implementation for this channel.
        IUserImpl user = (IUserImpl) ZeusPluginFactory.getInstance().create(1);
        assertTrue(user instanceof UCUser);
        // Running queued main-thread work lets the init started by the proxy finish and clear the
        // flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UCSDK.mIniting);

        final List<String> logins = new ArrayList<>();
        user.login(new OnChannelLoginListener() {
            @Override
            public void onLoginSuccess(String channelUserId) {
                logins.add(channelUserId);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                logins.add("failed " + msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(SDKCore.TEST_ACCOUNT), logins);
        // Clearing recorded calls leaves only this event, and WorkThread.await lets background
        // analytics finish before the read.
        PluginCalls.clear();
        ZeusAnalytics.getInstance().customEvent("signed_in");
        WorkThread.await();
        assertEquals(SDKCore.TEST_ACCOUNT, PluginCalls.aliyunEvents("yunbu_user_event").get(0).get("channel_user_id"));

        // The user plugin declares exit as supported and pay as not.
        assertTrue(user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("pay"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The lifecycle manager must know the activity so that exit can finish it.
        ActivityLifecycleManager.getInstance().onCreate(activity);
        // Drops earlier kill records, so wasKilled reflects only this exit.
        ShadowProcess.clearKilledProcesses();
        user.exit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
