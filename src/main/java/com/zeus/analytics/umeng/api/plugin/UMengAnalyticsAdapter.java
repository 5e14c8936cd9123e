/*
 * Gives every method declared in IUMengAnalytics, plus init and destroy from its parent interface,
 * an empty body, so a concrete plugin can extend it and override only the calls it supports. Any
 * method it leaves alone does nothing, so calls such as pay or onEvent on a subclass that skips
 * them are silently dropped rather than failing.
 */
package com.zeus.analytics.umeng.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;

import java.util.Map;

/**
 * Declared abstract although it adds no abstract methods of its own, so it cannot be instantiated
 * directly. A subclass is always needed, and that subclass must still supply any IZeusAnalytics
 * method not overridden here.
 */
public abstract class UMengAnalyticsAdapter implements IUMengAnalytics {
    @Override
    public void preInit(Context context, AnalyticsParams params) {

    }

    @Override
    public void init(Context context, AnalyticsParams params) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void bonus(double a_amount, int a_coin) {

    }

    @Override
    public void bonus(String a_item, int a_count, double a_price, int a_cb_type) {

    }

    @Override
    public void buy(String a_item, int a_count, double a_price) {

    }

    @Override
    public void onEvent(Context context, String event_id) {

    }

    @Override
    public void onEvent(Context context, String event_id, String label) {

    }

    @Override
    public void onEvent(Context context, String event_id, Map<String, String> map) {

    }

    @Override
    public void onAccountSignIn(String a_account_type, String user_id) {

    }

    @Override
    public void onAccountSignOff() {

    }

    @Override
    public void onEventValue(Context context, String event_id, Map<String, String> map, int value) {

    }

    @Override
    public void onEventObject(Context context, String event_id, Map<String, Object> map) {

    }

    @Override
    public void startLevel(String level) {

    }

    @Override
    public void finishLevel(String level) {

    }

    @Override
    public void failLevel(String level) {

    }

    @Override
    public void pay(double a_coin, double a_coin_a, int a_buycoin) {

    }

    @Override
    public void onPlayerLevel(int level) {

    }

    @Override
    public void use(String a_item, int a_number, double a_price) {

    }

    @Override
    public void onKillProcess(Context pContext) {

    }

    @Override
    public void pay(double a_value, String a_item, int a_number, double a_price, int a_source_id) {

    }

    @Override
    public void pay(double a_value, String a_item, double a_price, int a_number, String out_trade_no) {

    }
}
