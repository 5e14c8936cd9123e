package com.zeus.analytics.internal.reporter;

import android.content.Context;

import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.internal.reporter.db.AnalyticsDatabase;
import com.zeus.analytics.internal.reporter.log.BaseLog;
import com.zeus.analytics.internal.reporter.upload.LogUploader;
import com.zeus.core.ZeusSDK;
import com.zeus.core.internal.user.UserIdHelper;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.DeviceUtils;

import java.util.List;
import java.util.Locale;

/**
 * The SDK's own log reporter: it keeps the stats, stores the ad, pay, props and round logs built
 * by its tasks on the work thread, and has LogUploader send them to the SDK's server.
 */
public class AnalyticsReporter {

    final Context context;
    final AnalyticsDatabase database;

    public AnalyticsReporter(Context context) {
        this.context = context;
        // The database is created before LogUploader init, so the uploader gets this instance.
        database = new AnalyticsDatabase(context);
        LogUploader.getInstance().init(database);
    }

    void buildCommonFields(BaseLog log) {
        ZeusSDK sdk = ZeusSDK.getInstance();
        log.put("app_key", sdk.getAppKey());
        log.put("channel", sdk.getChannelName());
        log.put("version", sdk.getAppVersionName());
        log.put("zeus_sdk_version", sdk.getZeusSdkVersionName());
        // The CP user id, sent as a string.
        log.put("user_id", String.valueOf(UserIdHelper.getCpUserId(context)));
        log.put("device_id", DeviceUtils.getAndroidId(context));
        log.put("oaid", DeviceUtils.getOaid());
        log.put("model", DeviceUtils.getModel());
        log.put("os", DeviceUtils.getOSVersion());
        // The time is in seconds, while currentTime is in ms. For example, 1700000000123 ms
        // becomes 1700000000.
        log.put("time", currentTime() / 1000);
    }

    /**
     * Logs an ad show ("ad_show"), click ("ad_click") or completed reward ("ad_watch"). A shown
     * reward ad (type "video" or "reward...") is counted first.
     */
    public void onAdEvent(AdEvent adEvent) {
        String event;
        if (adEvent.getAdEvent() == AdEvent.AdEventType.SHOW) {
            event = "ad_show";
            // String.valueOf turns a null type into "null", so the checks below cannot throw.
            String adType = String.valueOf(adEvent.getAdType());
            if ("video".equals(adType) || adType.startsWith("reward")) {
                // The date is taken now on the caller thread, not when the task runs.
                final String date = DateUtils.getDateStringOfYearMonthDay(currentTime());
                // Counted on the work thread, just before the log that reads the count.
                ZeusSDK.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        database.addShowRewardAd(date);
                    }
                });
            }
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.CLICK) {
            event = "ad_click";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.SUCCESS) {
            event = "ad_watch";
        } else {
            // Every other step is not logged here.
            return;
        }
        ZeusSDK.getInstance().post(new AdLogTask(this, event, adEvent));
    }

    /**
     * Logs a pay step under its name ("channel_success", ...); a channel success is counted first.
     */
    public void onPayEvent(final PayEvent payEvent) {
        // Dropped here, because name() below would throw on null.
        if (payEvent.getPayEvent() == null) {
            return;
        }
        if (payEvent.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS) {
            // The date is taken now on the caller thread, not when the task runs.
            final String date = DateUtils.getDateStringOfYearMonthDay(currentTime());
            // Posted before the log task, so the log reads a count that includes this payment.
            ZeusSDK.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    database.addRecharge(date, payEvent.getPrice());
                }
            });
        }
        // Locale.US keeps the lowercase name the same on every device locale.
        ZeusSDK.getInstance().post(new PayLogTask(this, payEvent, payEvent.getPayEvent().name().toLowerCase(Locale.US)));
    }

    public void propsGet(List<PropsInfo> propsList, String roleId, String extra) {
        // A null list is dropped; an empty one is still logged.
        if (propsList != null) {
            ZeusSDK.getInstance().post(new PropsLogTask(this, propsList, "props_get", roleId, extra));
        }
    }

    /**
     * Counts one more start of the round (a level) under its key.
     */
    public void startRound(final String roundKey, final String roundType) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                database.addRound(roundKey, roundType);
            }
        });
    }

    public void endRound(String roundKey, String event, long durationMillis) {
        ZeusSDK.getInstance().post(new RoundLogTask(this, roundKey, event, durationMillis));
    }

    private static long currentTime() {
        long time = DateUtils.getStandardTime();
        // Uses the standard time when it is known (> 0), or else the device clock.
        return time > 0 ? time : System.currentTimeMillis();
    }
}
