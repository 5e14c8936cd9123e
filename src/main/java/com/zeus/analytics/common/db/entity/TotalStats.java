/*
 * The single total_stats row (id 1) as AnalyticsDatabase reads it: lifetime recharge count,
 * recharge money and reward-ad shows.
 */
package com.zeus.analytics.common.db.entity;

/**
 * 累计统计。
 */
public class TotalStats {

    // 累计充值次数
    private int rechargeCount;
    // 累计充值金额
    private int rechargeMoney;
    // 累计展示的激励广告次数
    private int showRewardAdCount;

    public int getRechargeCount() {
        return rechargeCount;
    }

    public void setRechargeCount(int rechargeCount) {
        this.rechargeCount = rechargeCount;
    }

    /**
     * Sum of the prices, in fen, of every channel-success payment counted; e.g. 600 then 300 gives
     * 900.
     */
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
}
