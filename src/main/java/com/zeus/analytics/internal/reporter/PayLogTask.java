/*
 * Builds a pay log from a PayEvent plus total and today recharge counters read from the owner's
 * database, stores it as an iap_log record and starts an immediate upload only for
 * channel_success.
 */
package com.zeus.analytics.internal.reporter;

import android.text.TextUtils;

import com.zeus.analytics.common.db.entity.DailyStats;
import com.zeus.analytics.common.db.entity.TotalStats;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.internal.reporter.log.PayLog;
import com.zeus.analytics.internal.reporter.upload.LogUploader;
import com.zeus.core.utils.DateUtils;

import org.json.JSONObject;

class PayLogTask implements Runnable {

    final PayEvent payEvent;
    final String event;
    final AnalyticsReporter owner;

    PayLogTask(AnalyticsReporter owner, PayEvent payEvent, String event) {
        this.owner = owner;
        this.payEvent = payEvent;
        this.event = event;
    }

    @Override
    public void run() {
        // All four counters stay 0 when there is no database or no stats row.
        int todayRechargeCount = 0;
        int todayRechargeMoney = 0;
        int totalRechargeMoney = 0;
        int totalRechargeCount = 0;
        if (owner.database != null) {
            // The counters are read before this record is inserted and reflect whatever the stats
            // rows hold at that moment; this task does not update them.
            TotalStats totalStats = owner.database.getTotalStats();
            if (totalStats != null) {
                totalRechargeCount = totalStats.getRechargeCount();
                totalRechargeMoney = totalStats.getRechargeMoney();
            }

            // 时间戳不能为空
            long timestamp = DateUtils.getStandardTime();
            String todayDate = DateUtils.getDateStringOfYearMonthDay(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
            if (!TextUtils.isEmpty(todayDate)) {
                DailyStats dailyStats = owner.database.getDailyStats(todayDate);
                if (dailyStats != null) {
                    todayRechargeCount = dailyStats.getRechargeCount();
                    todayRechargeMoney = dailyStats.getRechargeMoney();
                }
            }
        }

        String zeusOrderId = payEvent.getZeusOrderId();
        String gameOrderId = payEvent.getGameOrderId();
        String payPlat = payEvent.getPayPlatform();
        String payScene = payEvent.getPayScene();

        PayLog payLog = new PayLog();
        owner.buildCommonFields(payLog);
        payLog.setEvent(event);
        // Null or empty platform, scene and order ids are sent as "" so the JSON keeps each key
        // with a string value.
        payLog.setPayPlatform(TextUtils.isEmpty(payPlat) ? "" : payPlat);
        payLog.setPayScene(TextUtils.isEmpty(payScene) ? "" : payScene);
        payLog.setZeusOrderId(TextUtils.isEmpty(zeusOrderId) ? "" : zeusOrderId);
        payLog.setGameOrderId(TextUtils.isEmpty(gameOrderId) ? "" : gameOrderId);
        payLog.setExtra("");
        // Stores the raw PayEvent price; CsjAnalytics.onPay divides the same value by 100 before
        // reporting.
        payLog.setPrice(payEvent.getPrice());
        payLog.setCurrency("CNY");
        // Product id and name are passed as they are, with no empty-string fallback.
        payLog.setProductId(payEvent.getProductId());
        payLog.setProductName(payEvent.getProductName());
        // Each log counts one product in CNY, whatever the event holds.
        payLog.setProductCount(1);
        payLog.setTotalRechargeCount(totalRechargeCount);
        payLog.setTotalRechargeMoney(totalRechargeMoney);
        payLog.setTodayRechargeCount(todayRechargeCount);
        payLog.setTodayRechargeMoney(todayRechargeMoney);
        JSONObject payLogJson = payLog.toJson();
        // Without a database nothing is stored and no upload starts.
        if (payLogJson == null || owner.database == null) {
            return;
        }

        String report = payLogJson.toString();
        if (TextUtils.isEmpty(report)) {
            return;
        }

        LogRecord persistEntity = new LogRecord();
        persistEntity.setType("iap_log");
        persistEntity.setContent(report);

        long timestamp = DateUtils.getStandardTime();
        persistEntity.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
        owner.database.insertLog(persistEntity);

        // Every pay log is stored, but only a channel_success event, compared without regard to
        // case, triggers an immediate upload; other events wait for a later upload.
        if ("channel_success".equalsIgnoreCase(event)) {
            LogUploader.getInstance().startUpload();
        }
    }
}
