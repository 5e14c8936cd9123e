/*
 * Reyun tracking contract on top of IZeusAnalytics: account registration and login, ad show and
 * click by platform and position id, payment start and completion, and named custom events.
 */
package com.zeus.analytics.reyun.api.plugin;

import com.zeus.analytics.api.plugin.IZeusAnalytics;

/**
 * Reyun tracking plugin (plugin type 9).
 */
public interface IReyunAnalytics extends IZeusAnalytics {

    void onRegister(String account);

    void onAdShow(String adPlatform, String posId);

    void onAdClick(String adPlatform, String posId);

    void onLogin(String account);

    /**
     * @param money the amount in yuan
     */
    void onPurchase(String orderId, String payPlatform, String currency, float money);

    /**
     * Takes the same arguments as onPurchase, with money as a float.
     */
    void onStartPay(String orderId, String payPlatform, String currency, float money);

    void event(String eventName);
}
