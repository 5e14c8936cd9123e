package com.zeus.gamecenter.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.data.entity.AppFinalInfo;

public final class JumpUtils {

    private static final String TAG = JumpUtils.class.getName();
    private static final String HUAWEI_APP_MARKET = "com.huawei.appmarket";

    /**
     * Opens the game's activation address, in Huawei AppGallery when it is installed, else in any
     * app that takes it, else the SDK's app store.
     */
    public static void launchHuaweiAppMarket(Activity activity, AppFinalInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getActiveAddr()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(HUAWEI_APP_MARKET);
        // Null when the market package is absent or can't open the address. Clearing the package
        // lets any app that handles the address take it.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no market for " + info.getActiveAddr());
            ZeusSDK.getInstance().launchAppStore(info.getAppName(), info.getPackageName());
        }
    }
}
