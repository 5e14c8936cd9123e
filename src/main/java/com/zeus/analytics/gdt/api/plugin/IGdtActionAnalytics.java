package com.zeus.analytics.gdt.api.plugin;

import com.zeus.analytics.api.plugin.IZeusAnalytics;

import java.util.Map;

/**
 * GDT (Tencent) action analytics plugin (plugin type 8).
 */
public interface IGdtActionAnalytics extends IZeusAnalytics {

    void onLogin(String method, boolean success);

    /**
     * @param price the amount in fen
     */
    void onPurchase(String category, String name, String id, int count, String payPlatform,
                    String currency, int price, boolean success);

    void event(String eventName);

    void event(String eventName, Map<String, String> params);
}
