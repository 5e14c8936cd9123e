/*
 * Stand-in for the UMeng analytics plugin (plugin type 4): records the calls it receives in
 * PluginCalls.
 */
package com.zeus.stub.analytics;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.umeng.api.plugin.UMengAnalyticsAdapter;

public class UMengPlugin extends UMengAnalyticsAdapter {

    @Override
    public void preInit(Context context, AnalyticsParams params) {
        PluginCalls.add("umeng", "preInit");
    }

    @Override
    public void init(Context context, AnalyticsParams params) {
        PluginCalls.add("umeng", "init");
    }

    @Override
    public String getAnalyticsChannel() {
        return "umeng";
    }

    @Override
    public void onEvent(Context context, String event_id) {
        PluginCalls.add("umeng", "onEvent", event_id);
    }

    @Override
    public void startLevel(String level) {
        PluginCalls.add("umeng", "startLevel", level);
    }

    @Override
    public void finishLevel(String level) {
        PluginCalls.add("umeng", "finishLevel", level);
    }

    @Override
    public void failLevel(String level) {
        PluginCalls.add("umeng", "failLevel", level);
    }
}
