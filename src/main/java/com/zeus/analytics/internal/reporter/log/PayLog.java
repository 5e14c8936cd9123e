/*
 * Payment event log: setters write order, product, price and recharge fields into the inherited
 * BaseLog JSON, one key each, and a null string omits its key.
 */
package com.zeus.analytics.internal.reporter.log;

public class PayLog extends BaseLog {

    public void setPayPlatform(String payPlatform) {
        put("pay_platform", payPlatform);
    }

    public void setPayScene(String payScene) {
        put("pay_scene", payScene);
    }

    public void setZeusOrderId(String zeusOrderId) {
        put("zeus_order_id", zeusOrderId);
    }

    public void setGameOrderId(String gameOrderId) {
        put("game_order_id", gameOrderId);
    }

    /**
     * No unit is given here; the int is written as a JSON integer, so a fractional amount cannot
     * be passed.
     */
    public void setPrice(int price) {
        put("price", price);
    }

    public void setCurrency(String currency) {
        put("currency", currency);
    }

    public void setProductId(String productId) {
        put("product_id", productId);
    }

    public void setProductName(String productName) {
        put("product_name", productName);
    }

    public void setProductCount(int productCount) {
        put("product_count", productCount);
    }

    /**
     * The total and today recharge figures are four separate keys; nothing here derives one from
     * another, so each must be set by the caller.
     */
    public void setTotalRechargeCount(int totalRechargeCount) {
        put("total_recharge_count", totalRechargeCount);
    }

    public void setTotalRechargeMoney(int totalRechargeMoney) {
        put("total_recharge_money", totalRechargeMoney);
    }

    public void setTodayRechargeCount(int todayRechargeCount) {
        put("today_recharge_count", todayRechargeCount);
    }

    public void setTodayRechargeMoney(int todayRechargeMoney) {
        put("today_recharge_money", todayRechargeMoney);
    }
}
