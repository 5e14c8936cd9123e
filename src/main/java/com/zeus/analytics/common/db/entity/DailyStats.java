/*
 * Holds one day's recharge and reward-ad counters and turns them into ContentValues whose keys are
 * the table's column names.
 */
package com.zeus.analytics.common.db.entity;

import android.content.ContentValues;

/**
 * 每日统计表。
 */
public class DailyStats {

    /**
     * Not included in toContentValues, so it never goes into the written values.
     */
    private int recordId;
    // 当天日期
    private String date;
    // 当天已充值的次数
    private int rechargeCount;
    // 当天已充值的总金额
    private int rechargeMoney;
    // 当天展示的激励广告次数
    private int showRewardAdCount;
    // 存储当天时间戳
    private long timestamp;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    public int getRechargeMoney() {
        return rechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    public int getShowRewardAdCount() {
        return showRewardAdCount;
    }

    public void setShowRewardAdCount(int showRewardAdCount) {
        this.showRewardAdCount = showRewardAdCount;
    }

    /**
     * date and the three counters are written as set. A timestamp of 0 is replaced with the
     * current time and stored back in the field, so later calls reuse that first value.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("today_recharge_count", rechargeCount);
        values.put("today_recharge_money", rechargeMoney);
        values.put("today_show_reward_ad_count", showRewardAdCount);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }
}
