/*
 * Holds a paid order's id and its product id, both fixed when the object is made.
 */
package com.zeus.pay.api.entity;

/**
 * A paid order: its order id and the product bought.
 */
public class PayOrderInfo {

    /**
     * Final fields: the two ids cannot change after construction.
     */
    private final String orderId;
    private final String productId;

    public PayOrderInfo(String orderId, String productId) {
        this.orderId = orderId;
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // Both ids are quoted in the text, so a null shows as 'null'.
        return "PayOrderInfo{orderId='" + orderId + "', productId='" + productId + "'}";
    }
}
