/*
 * Drives an analytics plugin from the plugin factory in two phases, and forwards level progress,
 * player level, custom events and process kill to it. preInit loads the shared ParamsCache, keeps
 * its params, obtains and pre-initializes the plugin, and registers a UMengLifecycleAdapter with
 * ActivityLifecycleManager; init later reuses the stored params. The other methods forward only
 * while uMengPlugin is non-null and otherwise do nothing, and the event methods pass the SDK-wide
 * context instead of one from the caller.
 */
package com.zeus.analytics.umeng;

import android.content.Context;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.params.ParamsCache;
import com.zeus.analytics.umeng.api.plugin.IUMengAnalytics;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

public class UMengAnalytics {

    private static final String TAG = "com.zeus.analytics.h.a.b";

    private static UMengAnalytics instance;

    /**
     * Set only after a successful preInit. A failed preInit can therefore be retried, and a
     * successful one is not repeated, so the lifecycle adapter is registered once.
     */
    private boolean preInitialized;

    /**
     * Keeps the plugin's init to at most one run, however many times init is called.
     */
    private boolean initCalled;

    /**
     * Stored by preInit for later use by init; it stays null until preInit has loaded parameters.
     */
    private AnalyticsParams params;
    /**
     * Package-private so that UMengLifecycleAdapter can read it on every lifecycle callback.
     */
    IUMengAnalytics uMengPlugin;
    private static final Object LOCK = new Object();

    private UMengAnalytics() {
    }

    public static UMengAnalytics getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UMengAnalytics();
                }
            }
        }
        return instance;
    }

    private void killProcess(Context context) {
        if (uMengPlugin != null) {
            uMengPlugin.onKillProcess(context);
        }
    }

    public void onAppKill() {
        // Uses the context held by ZeusSDK, because the caller supplies none.
        killProcess(ZeusSDK.getInstance().getContext());
    }

    // UMeng专属方法--角色等级
    public void onPlayerLevel(int level) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng onPlayerLevel] " + level);
            uMengPlugin.onPlayerLevel(level);
        }
    }

    // 初始化函数
    public void init(Context context) {
        // Does nothing until preInit has stored both the plugin and its params. initCalled is set
        // before the plugin call, so a plugin init that throws is not attempted again.
        if (uMengPlugin != null && params != null && !initCalled) {
            initCalled = true;
            uMengPlugin.init(context, params);
        }
    }

    // UMeng专属方法--闯关失败关卡名称
    public void failLevel(String levelName) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng failLevel] " + levelName);
            uMengPlugin.failLevel(levelName);
        }
    }

    // UMeng专属方法--自定义事件带参数
    public void onEvent(String eventType, Map<String, String> params) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng onEvent] " + eventType);
            uMengPlugin.onEvent(ZeusSDK.getInstance().getContext(), eventType, params);
        }
    }

    // UMeng专属方法--自定义事件带数值
    public void onEventValue(String eventType, Map<String, String> params, int value) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng onEventValue] " + eventType);
            uMengPlugin.onEventValue(ZeusSDK.getInstance().getContext(), eventType, params, value);
        }
    }

    // 预初始化接口
    public void preInit(Context context) {
        LogUtils.d(TAG, "[zeus umeng analytics pre init] ");
        if (!preInitialized) {
            ParamsCache.loadParams(context);
            params = ParamsCache.getParams(); //传递参数给init函数
            if (params != null) {
                // The plugin type comes from the IUMengAnalytics constant; the cast assumes the
                // factory returns that interface for it.
                uMengPlugin = (IUMengAnalytics) ZeusPluginFactory.getInstance().getPlugin(IUMengAnalytics.ANALYTICS_PLUGIN_TYPE);
                if (uMengPlugin != null) { // plugin instance obtained, call its preInit method.
                    uMengPlugin.preInit(context, params);
                    LogUtils.d(TAG, "[zeus umeng analytics pre init finish] " + uMengPlugin.getAnalyticsChannel());
                    preInitialized = true;
                    // register activity lifecycle listener for the UMeng plugin.
                    ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new UMengLifecycleAdapter(this));
                } else {
                    LogUtils.w(TAG, "[zeus umeng analytics pre init failed] umeng plugin init failed.");
                }
            } else {
                LogUtils.w(TAG, "[zeus umeng analytics pre init failed] params is null.");
            }
        }
    }

    // UMeng专属方法--闯关成功关卡名称
    public void finishLevel(String levelName) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng finishLevel] " + levelName);
            uMengPlugin.finishLevel(levelName);
        }
    }

    // UMeng专属方法--自定义事件带字典类型
    public void onEventObject(String eventType, Map<String, Object> params) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng onEventObject] " + eventType);
            uMengPlugin.onEventObject(ZeusSDK.getInstance().getContext(), eventType, params);
        }
    }

    // UMeng专属方法--自定义事件
    public void onEvent(String eventType) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng onEvent] " + eventType);
            uMengPlugin.onEvent(ZeusSDK.getInstance().getContext(), eventType);
        }
    }

    // UMeng专属方法--闯关开始关卡名称
    public void startLevel(String levelName) {
        if (uMengPlugin != null) {
            LogUtils.d(TAG, "[zeus umeng startLevel] " + levelName);
            uMengPlugin.startLevel(levelName);
        }
    }
}
