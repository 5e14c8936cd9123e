/*
 * Records ad clicks on recommended apps and reports an "install_app" event once a clicked package
 * shows up as installed on the device. init keeps the context, opens the database wrapper, runs a
 * first check and registers a resume listener that checks again while unmatched clicks remain, at
 * most five times. insertAdEvent stores or refreshes a click keyed by app key. checkInstall,
 * posted through ZeusSDK, reads clicks from the last 24 hours, marks the installed ones, logs one
 * event per package and deletes the reported rows. mAdEventAnalyticsModels caches the latest query
 * so hasAllAvailableClick needs no database read, and init must run before insertAdEvent.
 */
package com.zeus.gamecenter.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.analytics.database.GameServiceDatabaseImpl;
import com.zeus.gamecenter.analytics.event.GameServiceLogEvent;
import com.zeus.gamecenter.data.entity.AppFinalInfo;
import com.zeus.gamecenter.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEventAnalytics {

    public static final String TAG = AdEventAnalytics.class.getName();

    // 24小时
    private static final long VALID_TIME = 24 * 60 * 60 * 1000L;
    /**
     * Set only in init and passed to AppUtils to look up whether a clicked package is installed.
     */
    private static Context mContext;

    private static List<AdEventAnalyticsModel> mAdEventAnalyticsModels;
    /**
     * Null until init; checkInstall does nothing while it is null, but insertAdEvent uses it
     * without a check.
     */
    private static GameServiceDatabaseImpl mDatabaseImpl;
    /**
     * Scratch map from package name to the newest installed click, filled and then emptied within
     * one checkInstall run.
     */
    private static Map<String, AdEventAnalyticsModel> sInstalledAppTemp = new HashMap<>();

    /**
     * Runs its work through ZeusSDK.post, so results land after this call returns; the cache and
     * the database change only inside the posted runnable.
     */
    public static void checkInstall() {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mDatabaseImpl != null) {
                    LogUtils.d(TAG, "check Install start");
                    List<AdEventAnalyticsModel> adEventAnalyticsModels = mDatabaseImpl.queryAllAvailableClick(VALID_TIME);
                    // Cached so hasAllAvailableClick can tell the resume listener whether any
                    // unmatched click is still pending; insertAdEvent refreshes it too.
                    mAdEventAnalyticsModels = adEventAnalyticsModels;
                    if (adEventAnalyticsModels != null && adEventAnalyticsModels.size() > 0) {
                        LogUtils.d(TAG, "adEventAnalyticsModels size = " + adEventAnalyticsModels.size());
                        for (AdEventAnalyticsModel adEvent : adEventAnalyticsModels) {
                            String packageName = adEvent.getPackageName();
                            LogUtils.d(TAG, "click event packageName = " + packageName);
                            long timestamp = adEvent.getTimestamp();

                            // A package counts as installed when AppUtils returns a non-empty name
                            // for it.
                            if (!TextUtils.isEmpty(AppUtils.getInstalledPackageName(mContext, packageName))
                                    && !adEvent.isInstall()) {
                                // The install flag is saved for every matching row before the
                                // per-package choice below, so older duplicate clicks also leave
                                // the pending set.
                                adEvent.setInstall(true);
                                mDatabaseImpl.updateAdEvent(adEvent);

                                // keep only the latest click per package
                                AdEventAnalyticsModel adEventAnalyticsModel = sInstalledAppTemp.get(packageName);
                                // Example: clicks on one package at t=100 and t=200 leave the
                                // t=200 row in the map whatever the order they are read in; on
                                // equal timestamps the first one read stays.
                                if (adEventAnalyticsModel != null && timestamp <= adEventAnalyticsModel.getTimestamp()) {
                                    continue;
                                }
                                sInstalledAppTemp.put(packageName, adEvent);
                            }
                        }

                        // The report loop runs only inside the non-empty branch, so the map never
                        // carries entries from one run into the next.
                        if (sInstalledAppTemp.size() > 0) {
                            for (Map.Entry<String, AdEventAnalyticsModel> entry : sInstalledAppTemp.entrySet()) {
                                AdEventAnalyticsModel model = entry.getValue();
                                LogUtils.d(TAG, "log install event.");
                                Map<String, String> params = new HashMap<>();
                                params.put(AdEventAnalyticsModel.APP_Key, model.getAppKey());
                                params.put(AdEventAnalyticsModel.AD_TYPE, model.getAdType());
                                params.put(AdEventAnalyticsModel.RECOMMEND_TYPE, model.getRecommendType());
                                GameServiceLogEvent.LogEvent("install_app", params);

                                LogUtils.d(TAG, "event_name = install_app" +
                                        "\nadType = " + model.getAdType() +
                                        "\nrecommend_appkey = " + model.getAppKey() +
                                        "\nrecommendType = " + model.getRecommendType());

                                // These setters change only the in-memory model, because
                                // removeAdEvent then deletes the row by its id.
                                model.setTimestamp(System.currentTimeMillis());
                                model.setUpload(true);
                                removeAdEvent(model);
                            }
                            // Emptying the map here stops the next run from reporting the same
                            // packages again.
                            sInstalledAppTemp.clear();
                        }
                    }
                    LogUtils.d(TAG, "check Install end");
                }
            }
        });
    }

    /**
     * Builds an unsaved click with the current time and the gamecenter recommend type; its id
     * stays 0 until a row is read back from the database.
     */
    public static AdEventAnalyticsModel createModel(AppFinalInfo info, boolean isBanner) {
        AdEventAnalyticsModel adEventAnalyticsModel = new AdEventAnalyticsModel();
        adEventAnalyticsModel.setPackageName(info.getPackageName());
        adEventAnalyticsModel.setAppKey(info.getAppKey());
        adEventAnalyticsModel.setAdType(isBanner ? AdEventAnalyticsModel.AD_TYPE_VALUE_BANNER : AdEventAnalyticsModel.AD_TYPE_VALUE_ITEM);
        adEventAnalyticsModel.setInstall(false);
        adEventAnalyticsModel.setRecommendType(AdEventAnalyticsModel.AD_RECOMMEND_TYPE_VALUE_GAMECENTER);
        adEventAnalyticsModel.setTimestamp(System.currentTimeMillis());
        adEventAnalyticsModel.setUpload(false);
        return adEventAnalyticsModel;
    }

    /**
     * Reflects only the last cached query, so it returns false until the first checkInstall or
     * insertAdEvent has finished.
     */
    public static boolean hasAllAvailableClick() {
        return mAdEventAnalyticsModels != null && mAdEventAnalyticsModels.size() > 0;
    }

    public static void init(final Context context) {
        mContext = context;
        mDatabaseImpl = new GameServiceDatabaseImpl(context);

        checkInstall();
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
            @Override
            public void onResume() {
                super.onResume();
                LogUtils.d(TAG, "onResume check install checkTime = " + checkTime);
                // The extra check runs only while clicks are pending and fewer than five resume
                // checks have run; the first check from init is not counted.
                if (hasAllAvailableClick() && checkTime < 5) {
                    checkInstall();
                    checkTime++;
                }
            }
        });
    }

    /**
     * Static counter of resume-triggered checks; it never resets, so the limit of five holds for
     * as long as the class stays loaded.
     */
    private static int checkTime = 0;

    /**
     * Runs on the caller's thread. A pending click with the same app key is overwritten in place
     * instead of getting a second row, and the cache is refreshed either way.
     */
    public static void insertAdEvent(AdEventAnalyticsModel model) {
        if (model == null) {
            LogUtils.d(TAG, "model is null");
            return;
        }

        List<AdEventAnalyticsModel> adEventAnalyticsModels = mDatabaseImpl.queryAllAvailableClick(VALID_TIME);
        if (adEventAnalyticsModels != null && adEventAnalyticsModels.size() > 0) {
            for (AdEventAnalyticsModel adEventAnalyticsModel : adEventAnalyticsModels) {
                // A null app key on either side never matches, so such a model always leads to a
                // new row.
                if (model.getAppKey() != null && adEventAnalyticsModel.getAppKey() != null && model.getAppKey().equals(adEventAnalyticsModel.getAppKey())) {
                    adEventAnalyticsModel.setTimestamp(model.getTimestamp());
                    adEventAnalyticsModel.setRecommendType(model.getRecommendType());
                    adEventAnalyticsModel.setInstall(model.isInstall());
                    adEventAnalyticsModel.setAdType(model.getAdType());
                    mDatabaseImpl.updateAdEvent(adEventAnalyticsModel);
                    mAdEventAnalyticsModels = mDatabaseImpl.queryAllAvailableClick(VALID_TIME);
                    return;
                }
            }
        }

        // Reached when no pending click in the window has this app key, including when the earlier
        // click is older than 24 hours or already marked installed.
        mDatabaseImpl.insertAdEvent(model);
        mAdEventAnalyticsModels = mDatabaseImpl.queryAllAvailableClick(VALID_TIME);
    }

    /**
     * Deletes by the model's id, which is set only on models read from the database.
     */
    private static void removeAdEvent(AdEventAnalyticsModel model) {
        if (model != null) {
            mDatabaseImpl.deleteAdEvent(model);
        }
    }
}
