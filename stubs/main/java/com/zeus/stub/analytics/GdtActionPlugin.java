/*
 * Stand-in for the GDT (Tencent) action analytics plugin (plugin type 8): records the calls it
 * receives in PluginCalls.
 */
package com.zeus.stub.analytics;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.gdt.api.plugin.IGdtActionAnalytics;

import java.util.Map;

/**
 * Every call only records its arguments in PluginCalls; nothing is sent to the GDT action service,
 * as the real plugin would.
 */
public class GdtActionPlugin implements IGdtActionAnalytics {

    @Override
    public void init(Context context, AnalyticsParams params) {
        PluginCalls.add("gdt", "init");
    }

    @Override
    public void onLogin(String method, boolean success) {
        PluginCalls.add("gdt", "onLogin", method, success);
    }

    @Override
    public void onPurchase(String category, String name, String id, int count, String payPlatform,
                           String currency, int price, boolean success) {
        PluginCalls.add("gdt", "onPurchase", category, name, id, count, payPlatform, currency, price, success);
    }

    @Override
    public void event(String eventName) {
        PluginCalls.add("gdt", "event", eventName);
    }

    @Override
    public void event(String eventName, Map<String, String> params) {
        PluginCalls.add("gdt", "event", eventName, params);
    }

    @Override
    public void destroy() {
        PluginCalls.add("gdt", "destroy");
    }

    @Override
    public String getAnalyticsChannel() {
        return "gdt";
    }
}
