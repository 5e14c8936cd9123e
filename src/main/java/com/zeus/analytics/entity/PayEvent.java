/*
 * Mutable carrier for a payment step, which ZeusAnalytics.payEvent hands to Aliyun, CSJ, GDT,
 * Reyun and the internal reporter. The step type sets the internal log's name and whether the
 * payment enters the recharge stats.
 */
package com.zeus.analytics.entity;

/**
 * One step of a payment, as the pay module reports it. Prices are in fen.
 */
public class PayEvent {

    /**
     * The internal reporter logs each step under its lower-cased name, e.g. CHANNEL_SUCCESS as
     * channel_success. Only CHANNEL_SUCCESS adds to the daily and total recharge stats.
     */
    public enum PayEventType {
        CHECKOUT_ZEUS, CHECKOUT_ZEUS_FAILED, ORDER_ZEUS, ORDER_ZEUS_FAILED, ORDER_ZEUS_SUCCESS,
        CHECKOUT_CHANNEL, PAY_CANCEL, PAY_FAILED, CHANNEL_SUCCESS, ZEUS_SUCCESS, CP_SUCCESS
    }

    /**
     * When null, the internal reporter skips the event entirely.
     */
    private PayEventType payEvent;
    private String productCategory;
    private String productName;
    private String productId;
    private String payPlatform;
    private String zeusOrderId;
    private String gameOrderId;
    private String payScene;
    private String detail;
    /**
     * Added as-is to the recharge money on a channel success, e.g. 600 means 6 yuan.
     */
    private int price;
    private int buyNum;

    public PayEventType getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(PayEventType payEvent) {
        this.payEvent = payEvent;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getPayScene() {
        return payScene;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }
}
