/*
 * Stand-in for the Reyun tracking plugin (plugin type 9): records the calls it receives in
 * PluginCalls.
 */
package com.zeus.stub.analytics;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.reyun.api.plugin.IReyunAnalytics;

public class ReyunPlugin implements IReyunAnalytics {

    @Override
    public void init(Context context, AnalyticsParams params) {
        PluginCalls.add("reyun", "init");
    }

    @Override
    public void onRegister(String account) {
        PluginCalls.add("reyun", "onRegister", account);
    }

    @Override
    public void onAdShow(String adPlatform, String posId) {
        PluginCalls.add("reyun", "onAdShow", adPlatform, posId);
    }

    @Override
    public void onAdClick(String adPlatform, String posId) {
        PluginCalls.add("reyun", "onAdClick", adPlatform, posId);
    }

    @Override
    public void onLogin(String account) {
        PluginCalls.add("reyun", "onLogin", account);
    }

    @Override
    public void onPurchase(String orderId, String payPlatform, String currency, float money) {
        PluginCalls.add("reyun", "onPurchase", orderId, payPlatform, currency, money);
    }

    @Override
    public void onStartPay(String orderId, String payPlatform, String currency, float money) {
        PluginCalls.add("reyun", "onStartPay", orderId, payPlatform, currency, money);
    }

    @Override
    public void event(String eventName) {
        PluginCalls.add("reyun", "event", eventName);
    }

    @Override
    public void destroy() {
        PluginCalls.add("reyun", "destroy");
    }

    @Override
    public String getAnalyticsChannel() {
        return "reyun";
    }
}
