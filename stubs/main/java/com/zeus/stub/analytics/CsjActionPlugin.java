/*
 * Stand-in for the CSJ (ByteDance) conversion analytics plugin (created as type 100): records the
 * calls it receives in PluginCalls.
 */
package com.zeus.stub.analytics;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.csj.api.plugin.ICsjActionAnalytics;

import java.util.Map;

/**
 * Every call only records its arguments in PluginCalls; nothing is sent to the CSJ conversion
 * service, as the real plugin would.
 */
public class CsjActionPlugin implements ICsjActionAnalytics {

    @Override
    public void init(Context context, AnalyticsParams params) {
        PluginCalls.add("csj", "init");
    }

    @Override
    public void onRegister(String method, boolean success) {
        PluginCalls.add("csj", "onRegister", method, success);
    }

    @Override
    public void onLogin(String method, boolean success) {
        PluginCalls.add("csj", "onLogin", method, success);
    }

    @Override
    public void onPurchase(String category, String name, String id, int count, String payPlatform,
                           String currency, boolean success, int money) {
        PluginCalls.add("csj", "onPurchase", category, name, id, count, payPlatform, currency, success, money);
    }

    @Override
    public void onEvent(String eventName, Map<String, Object> params) {
        PluginCalls.add("csj", "onEvent", eventName, params);
    }

    @Override
    public void destroy() {
        PluginCalls.add("csj", "destroy");
    }

    @Override
    public String getAnalyticsChannel() {
        return "csj";
    }
}
