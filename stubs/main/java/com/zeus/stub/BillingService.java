/*
 * Stand-in for the channel's billing service (where the player pays), which cannot be had here.
 * It answers every payment UNPAID unless a test's own call sets it paid, and holds no paid but
 * undelivered order unless a test adds one. Answers come on the main thread, as a payment
 * screen's would.
 */
package com.zeus.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class BillingService {

    public static final int CODE_NOT_PAID = 1;

    public interface PayCallback {
        void onPaid();

        void onFailed(int code, String msg);
    }

    /** A paid order the game has not received. */
    public static final class Order {
        public final String orderId;
        public final String productId;
        public final int price;

        public Order(String orderId, String productId, int price) {
            this.orderId = orderId;
            this.productId = productId;
            this.price = price;
        }
    }

    private static volatile boolean paid;
    private static final List<Order> undelivered = new ArrayList<>();

    /** For tests only: whether payments go through. */
    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }

    /** For tests only: an order paid earlier whose delivery was lost. */
    public static synchronized void addUndeliveredOrder(Order order) {
        undelivered.add(order);
    }

    public static void pay(Activity activity, String orderId, int price, final PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPaid();
                } else {
                    callback.onFailed(CODE_NOT_PAID, "not paid");
                }
            }
        });
    }

    /** The undelivered orders, handed over once: they count as delivered afterwards. */
    public static synchronized List<Order> takeUndeliveredOrders() {
        List<Order> orders = new ArrayList<>(undelivered);
        undelivered.clear();
        return orders;
    }
}
