/*
 * Forwards login, purchase and custom event reports to a plugin taken from the plugin factory, and
 * turns itself on only when the asset parameters allow the current channel. init must run first:
 * it loads GdtParamsCache, checks the channel list, fetches the plugin and hands it the
 * parameters. Every reporting method then goes through the gdtPlugin field and only logs a warning
 * while that field is null.
 */
package com.zeus.analytics.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.gdt.params.GdtParamsCache;
import com.zeus.analytics.gdt.api.plugin.IGdtActionAnalytics;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

public class GdtAnalytics {
    private static final String TAG = "com.zeus.analytics.f.a.a";

    private static GdtAnalytics instance;

    /**
     * Set only after the plugin has been obtained and initialized, so a channel-blocked or failed
     * init can be retried by calling init again.
     */
    private boolean initialized;

    private IGdtActionAnalytics gdtPlugin;

    private static final Object LOCK = new Object();

    private GdtAnalytics() {
    }

    public static GdtAnalytics getInstance() {
        // Checked once without the lock as a fast path, and again under LOCK so that two threads
        // racing on first use still create one instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GdtAnalytics();
                }
            }
        }
        return instance;
    }

    // 销毁函数
    public void destroy() {
        if (gdtPlugin != null) {
            gdtPlugin.destroy();
        }
    }

    // 初始化函数
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus gdt action analytics init] ");
        if (!initialized) {
            GdtParamsCache.load(context);
            AnalyticsParams params = GdtParamsCache.getParams();
            if (params != null) {
                String curChannel = ZeusSDK.getInstance().getChannelName();
                String publishChannel = params.getString("PublishChannelList");
                // An empty or missing PublishChannelList enables every channel; otherwise the
                // current channel name must occur in it as a substring. For example, list
                // "chA,chB" with channel "chB" proceeds, while channel "chC" returns here and
                // leaves gdtPlugin null.
                if (!TextUtils.isEmpty(publishChannel) && !publishChannel.contains(curChannel)) {
                    LogUtils.w(TAG, "[zeus gdt action analytics init failed] current channel close gdt action.");
                    return;
                }
                // The cast assumes the plugin the factory returns for type 8 implements
                // IGdtActionAnalytics.
                gdtPlugin = (IGdtActionAnalytics) ZeusPluginFactory.getInstance().getPlugin(8);
                if (gdtPlugin != null) {
                    gdtPlugin.init(context, params);
                    LogUtils.d(TAG, "[zeus gdt action analytics init finish] " + gdtPlugin.getAnalyticsChannel());
                    initialized = true;
                } else {
                    LogUtils.w(TAG, "[zeus gdt action analytics init failed] gdt action plugin init failed.");
                }
            } else {
                LogUtils.w(TAG, "[zeus gdt action analytics init failed] params is null.");
            }
        }
    }

    // 登录函数
    public void onLogin(LoginEventInfo info) {
        // Only a successful login is reported, with the fixed name "zeus" and a true flag; other
        // login events are ignored.
        if (info.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_SUCCESS) {
            if (gdtPlugin != null) {
                gdtPlugin.onLogin("zeus", true);
            } else {
                LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
            }
        }
    }

    // 支付函数
    public void onPurchase(PayEvent event) {
        // Only CHANNEL_SUCCESS payments are reported, in fixed CNY currency with the price passed
        // through unchanged and a true flag.
        if (event != null && event.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS) {
            if (gdtPlugin != null) {
                gdtPlugin.onPurchase(event.getProductCategory(), event.getProductName(), event.getProductId(),
                        event.getBuyNum(), event.getPayPlatform(), "CNY", event.getPrice(),true);
            } else {
                LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
            }
        }
    }

    // 事件函数
    public void onEvent(String eventName) {
        // Before a successful init the event is dropped, with only a warning logged.
        if (gdtPlugin != null) {
            gdtPlugin.event(eventName);
        } else {
            LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
        }
    }

    // 事件函数
    public void onEventWithParams(String eventName, Map<String, String> param) {
        if (gdtPlugin != null) {
            gdtPlugin.event(eventName, param);
        } else {
            LogUtils.w(TAG, "[zeus gdt analytics failed] gdt plugin is null.");
        }
    }

}
