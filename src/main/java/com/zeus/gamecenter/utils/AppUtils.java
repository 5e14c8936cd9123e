/*
 * Static helpers built on PackageManager: read this app's label, version code and version name,
 * list installed non-system packages or find one by package-name prefix, check whether a package
 * is installed, launch another app, and start an APK download through ZeusDownloader from an
 * AppFinalInfo. Most lookups catch exceptions or guard against null and fall back to an empty
 * string, zero, false or an empty list instead of throwing.
 */
package com.zeus.gamecenter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.core.api.downloader.ApkDownloadInfo;
import com.zeus.core.api.downloader.OnDownloadListener;
import com.zeus.core.api.downloader.ZeusDownloader;
import com.zeus.gamecenter.data.entity.AppFinalInfo;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    private static final String TAG = AppUtils.class.getName();

    // 返回当前程序名称
    public static String getAppName(Context context) {
        // Any failure, including a lookup exception, falls through to the empty string at the end.
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    PackageInfo info = manager.getPackageInfo(getPackageName(context), 0);
                    // A label set as a plain string leaves labelRes at zero and is kept as the
                    // non-localized label instead.
                    if (info != null && info.applicationInfo.labelRes != 0) {
                        return context.getResources().getString(info.applicationInfo.labelRes);
                    } else if (info != null && info.applicationInfo.nonLocalizedLabel != null) {
                        return info.applicationInfo.nonLocalizedLabel.toString();
                    } else {
                        return "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns 0 when the context is null or the lookup fails, so callers cannot tell that case
     * from a real version code of zero.
     */
    public static int getAppVersionCode(Context context) {
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    PackageInfo packageInfo = manager.getPackageInfo(getPackageName(context), 0);
                    if (packageInfo != null) {
                        return packageInfo.versionCode;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            if (context != null) {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    // Unlike the empty-string fallbacks, this can return null when the manifest
                    // declares no version name.
                    PackageInfo packageInfo = manager.getPackageInfo(getPackageName(context), 0);
                    if (packageInfo != null) {
                        return packageInfo.versionName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取安装的第三方app
    public static List<String> getInstalledApp(Context context) {
        // Always returns a list, which is empty when the context or PackageManager is missing.
        List<String> appsInfo = new ArrayList<String>();
        if (context != null) {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            if (pm != null) {
                // Flag 0 requests basic package info only; the order of the result is whatever
                // PackageManager gives.
                List<PackageInfo> packages = pm.getInstalledPackages(0);

                for (PackageInfo packageInfo : packages) {
                    // 只显示非系统应用
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        // 应用包名
                        String packageName = packageInfo.packageName;
                        appsInfo.add(packageName);
                    }
                }
            }
        }
        return appsInfo;
    }

    // 获取包名前缀匹配的已安装第三方app包名
    public static String getInstalledPackageName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        // Names with more than three dot-separated parts are cut to their first three, so
        // "a.b.c.d" becomes "a.b.c"; names with three parts or fewer are used whole as the prefix.
        String[] tempPackNames = packageName.split("\\.");
        if (tempPackNames.length > 3) {
            packageName = tempPackNames[0] + "." + tempPackNames[1] + "." + tempPackNames[2];
        }
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }

        PackageManager pm = context.getApplicationContext().getPackageManager();
        if (pm != null) {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            // Returns the first match in PackageManager order; the prefix is a plain string test,
            // so "a.b.c" also matches "a.b.cd".
            for (PackageInfo packageInfo : packages) {
                // 只显示非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && packageInfo.packageName.startsWith(packageName)) {
                    return packageInfo.packageName;
                }
            }
        }
        return "";
    }

    // 返回当前程序包名
    public static String getPackageName(Context context) {
        if (context != null) {
            return context.getPackageName();
        } else {
            return "";
        }
    }

    /**
     * Returns false for a null context, an empty name, a missing PackageManager or any lookup
     * exception.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }

        ApplicationInfo appInfo = null;

        try {
            // Without GET_UNINSTALLED_PACKAGES, an app removed while keeping its data is not found,
            // so it does not count as installed.
            appInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (appInfo == null) {
            return false;
        }

        return true;
    }

    public static void launchApp(final Context context, String packageName) {
        // The context is not null-checked; getLaunchIntentForPackage returns null for a package
        // that is not installed or has no launcher activity, and then nothing starts.
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } else {
            Log.d(TAG, "launchIntent in null");
        }
    }

    public static void startDownload(Activity activity, AppFinalInfo info, OnDownloadListener listener) {
        // A null activity or info returns at once, and the listener is never called.
        if (activity == null || info == null) {
            return;
        }

        ApkDownloadInfo apkDownloadInfo = new ApkDownloadInfo();
        apkDownloadInfo.setPackageName(info.getPackageName());
        apkDownloadInfo.setAppName(info.getAppName());
        apkDownloadInfo.setAppKey(info.getAppKey());
        // The app's addr value becomes the APK download URL.
        apkDownloadInfo.setDownloadUrl(info.getAddr());
        apkDownloadInfo.setIconUrl(info.getIconPath());
        // A null listener selects the overload that takes no listener.
        if (listener == null) {
            ZeusDownloader.download(activity, apkDownloadInfo);
        } else {
            ZeusDownloader.download(activity, apkDownloadInfo, listener);
        }
    }
}
