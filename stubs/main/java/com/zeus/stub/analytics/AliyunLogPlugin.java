/*
 * Stand-in for the Aliyun log service plugin (plugin type 6): records each event and its log store
 * in PluginCalls instead of sending it.
 */
package com.zeus.stub.analytics;

import android.content.Context;

import com.zeus.analytics.aliyun.api.plugin.IAliyunAnalytics;
import com.zeus.analytics.api.entity.AnalyticsParams;

import java.util.Map;

public class AliyunLogPlugin implements IAliyunAnalytics {

    @Override
    public void init(Context context, AnalyticsParams params) {
        PluginCalls.add("aliyun", "init");
    }

    @Override
    public void event(Map<String, String> params, String logStore) {
        PluginCalls.addAliyunEvent(params, logStore);
    }

    @Override
    public void destroy() {
        PluginCalls.add("aliyun", "destroy");
    }

    @Override
    public String getAnalyticsChannel() {
        return "aliyun";
    }
}
