package com.zeus.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Facts about the running app.
 */
public final class AppUtils {

    /**
     * True when this process is the app's main one, the process named after its package.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // A process such as "package:remote" differs from the package name, so it
                    // gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Also false when the process list is unavailable, so callers then act as in a secondary
        // process.
        return false;
    }
}
