package com.zeus.pay.api.entity;

/**
 * The result of a cash-out application: its order id.
 */
public class CashOutInfo {

    /**
     * Fixed at construction; toString shows it for logs.
     */
    private final String orderId;

    public CashOutInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "CashOutInfo{orderId='" + orderId + "'}";
    }
}
