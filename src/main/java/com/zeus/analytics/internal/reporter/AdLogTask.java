/*
 * Builds an ad log from an AdEvent plus reward-ad counters read from the owner's database, stores
 * it as an iaa_log record, and starts an upload right away only for ad_watch events. Each log gets
 * the owner's common fields before its own.
 */
package com.zeus.analytics.internal.reporter;

import android.text.TextUtils;

import com.zeus.analytics.common.db.entity.DailyStats;
import com.zeus.analytics.common.db.entity.TotalStats;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.internal.reporter.log.AdLog;
import com.zeus.analytics.internal.reporter.upload.LogUploader;
import com.zeus.core.utils.DateUtils;

import org.json.JSONObject;

class AdLogTask implements Runnable {

    final String event;
    final AdEvent adEvent;
    final AnalyticsReporter owner;

    AdLogTask(AnalyticsReporter owner, String event, AdEvent adEvent) {
        this.owner = owner;
        this.event = event;
        this.adEvent = adEvent;
    }

    @Override
    public void run() {
        // Both counters stay 0 when there is no database or no stats row for the total or for
        // today.
        int totalWatchRewardAdCount = 0;
        int todayWatchRewardAdCount = 0;
        if (owner.database != null) {
            TotalStats totalStats = owner.database.getTotalStats();
            if (totalStats != null) {
                totalWatchRewardAdCount = totalStats.getShowRewardAdCount();
            }

            // A non-positive standard time falls back to the device clock, so a date string can
            // still be formed for the daily lookup.
            long timestamp = DateUtils.getStandardTime();
            String todayDate = DateUtils.getDateStringOfYearMonthDay(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
            if (!TextUtils.isEmpty(todayDate)) {
                DailyStats dailyStats = owner.database.getDailyStats(todayDate);
                if (dailyStats != null) {
                    todayWatchRewardAdCount = dailyStats.getShowRewardAdCount();
                }
            }
        }

        AdLog adLog = new AdLog();
        owner.buildCommonFields(adLog);
        adLog.setEvent(event);
        adLog.setScene(adEvent.getScene());
        adLog.setAdPlatform(adEvent.getAdPlatform());
        // The source platform falls back to the ad platform when no extra platform is given.
        String extraAdPlat = adEvent.getExtraAdPlat();
        if (TextUtils.isEmpty(extraAdPlat)) {
            extraAdPlat = adEvent.getAdPlatform();
        }
        adLog.setAdSourcePlatform(extraAdPlat);
        String extraAdSourceId = adEvent.getExtraAdSourceId();
        // The source id falls back to the position id when no extra source id is given.
        if (TextUtils.isEmpty(extraAdSourceId)) {
            extraAdSourceId = adEvent.getPosId();
        }
        adLog.setAdSourceId(extraAdSourceId);
        adLog.setAdType(adEvent.getAdType());
        adLog.setPosId(adEvent.getPosId());
        // Fields that AdEvent does not carry are sent as empty strings or zero, not omitted.
        adLog.setAdSourceName("");
        adLog.setAdName("");
        adLog.setExtra("");
        adLog.setEcpm(0);
        adLog.setShowDuration(0L);
        adLog.setTotalRewardAdCount(totalWatchRewardAdCount);
        adLog.setTodayRewardAdCount(todayWatchRewardAdCount);
        JSONObject adLogJson = adLog.toJson();
        // Without a database nothing is stored, even though the log was built.
        if (adLogJson == null || owner.database == null) {
            return;
        }

        String report = adLogJson.toString();
        if (TextUtils.isEmpty(report)) {
            return;
        }

        LogRecord persistEntity = new LogRecord();
        persistEntity.setType("iaa_log");
        persistEntity.setContent(report);

        long timestamp = DateUtils.getStandardTime();
        persistEntity.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
        owner.database.insertLog(persistEntity);

        // Only ad_watch, compared without regard to case, uploads right away; other ad events are
        // only stored.
        if ("ad_watch".equalsIgnoreCase(event)) {
            LogUploader.getInstance().startUpload();
        }
    }
}
