/*
 * Holds a payment request's fields, set one by one through setters before the request is made.
 */
package com.zeus.pay.api.entity;

/**
 * 支付参数; the price is in fen.
 */
public class PayParams {

    /**
     * Price in fen: a price of 600 is 6 yuan.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * The description has no getter here and is read back only through toString.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {
        // Every field goes into the text, the description included.
        return "PayParams{price=" + price + ", productId='" + productId + "', productName='" + productName
                + "', productDesc='" + productDesc + "'}";
    }
}
