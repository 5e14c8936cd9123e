package com.zeus.analytics.csj.api.plugin;

import com.zeus.analytics.api.plugin.IZeusAnalytics;

import java.util.Map;

/**
 * CSJ (ByteDance) conversion analytics plugin (created as type 100).
 */
public interface ICsjActionAnalytics extends IZeusAnalytics {

    void onRegister(String method, boolean success);

    void onLogin(String method, boolean success);

    /**
     * @param money the amount in whole yuan
     */
    void onPurchase(String category, String name, String id, int count, String payPlatform,
                    String currency, boolean success, int money);

    /**
     * @param params may be null
     */
    void onEvent(String eventName, Map<String, Object> params);
}
