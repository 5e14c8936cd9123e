/*
 * Forwards the app's ad, login, pay and custom events to an analytics plugin that
 * ZeusPluginFactory creates, using one lazily created shared instance. start stores the context
 * and runs initCsj at once. On Android 6.0 and later without READ_PHONE_STATE, it instead sets
 * waitingPermission and posts a DelayedInitTask 30 seconds later. initCsj loads the asset params,
 * checks the publish channel list, creates and initializes the plugin and then reports a register.
 * Each report path checks csjPlugin and drops its event with a warning while it is null, so
 * nothing sent before initialization is queued.
 */
package com.zeus.analytics.channel.csj;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.csj.api.plugin.ICsjActionAnalytics;
import com.zeus.analytics.channel.csj.params.CsjParams;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CsjAnalytics {

    static final String TAG = "com.zeus.analytics.d.a.c";
    private static final Object lock = new Object();
    private static CsjAnalytics instance = null;

    /**
     * Set by start and read by LoginReportTask, which may call initCsj with it before the delayed
     * task runs.
     */
    Context context;
    /**
     * Becomes true only after the plugin is created and initialized, so an attempt that returns
     * early can be retried by a later initCsj call.
     */
    private boolean initialized;
    /**
     * Stays null until the factory returns a plugin; every reporting path tests it before use.
     */
    ICsjActionAnalytics csjPlugin;
    /**
     * True between a deferred start and the next initCsj call, which clears it first thing, even
     * when it then returns because it is already initialized.
     */
    boolean waitingPermission;

    private CsjAnalytics() {
    }

    /**
     * Sent once, right after a successful init; registerSuccess is always true from the only
     * caller shown.
     */
    private void reportRegister(String channelNameTag, boolean registerSuccess) {
        if (csjPlugin != null) {
            LogUtils.d(TAG, "[zeus csj analytics onRegister] ");
            csjPlugin.onRegister(channelNameTag, registerSuccess);
        }
    }

    /**
     * Package-private so LoginReportTask can run it early. Order matters: params must be loaded
     * before the channel check, and the plugin must be initialized before the register report.
     */
    final void initCsj(Context context) {
        waitingPermission = false;
        LogUtils.d(TAG, "[zeus csj analytics init] ");
        if (initialized) {
            return;
        }

        // 加载配置到内存
        CsjParams.load(context);

        // 从内存获取配置
        final AnalyticsParams params = CsjParams.getParams();
        if (params == null) {
            LogUtils.w(TAG, "[zeus csj analytics init failed] params is null.");
            return;
        }

        String channelName = ZeusSDK.getInstance().getChannelName();
        String channelList = params.getString("PublishChannelList");
        // An empty or missing list enables every channel. Otherwise the test is a substring match
        // on the raw list string, so with the list "a,b" the channel "a" passes.
        if (!TextUtils.isEmpty(channelList) && !channelList.contains(channelName)) {
            LogUtils.w(TAG, "[zeus csj analytics init failed] current channel close csj.");
            return;
        }

        csjPlugin = (ICsjActionAnalytics) ZeusPluginFactory.getInstance().create(100);
        if (csjPlugin == null) {
            LogUtils.w(TAG, "[zeus csj analytics init failed] csj plugin init failed.");
            return;
        }

        csjPlugin.init(context, params);
        LogUtils.d(TAG, "[zeus csj analytics init finish] " + csjPlugin.getAnalyticsChannel());

        // Set before reportRegister, so a repeat call returns early even while the register report
        // is still being sent.
        initialized = true;
        reportRegister(ZeusSDK.getInstance().getChannelNameTag(), true);
    }

    /**
     * Double-checked creation under lock; after the first call, later calls return the same object
     * without locking.
     */
    public static CsjAnalytics getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CsjAnalytics();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context;

        // Below Android 6.0, permissions are granted at install time, so no runtime check is
        // needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // 未授予读取手机状态权限时，延迟初始化
                waitingPermission = true;
                ZeusSDK.getInstance().runOnMainThread(new DelayedInitTask(this), 30000);
            } else {
                initCsj(context);
            }
        } else {
            initCsj(context);
        }
    }

    public void onAdEvent(AdEvent adEvent) {
        if (adEvent == null) {
            return;
        }

        // Only SHOW and CLICK are reported; every other ad event type returns without sending
        // anything.
        if (adEvent.getAdEvent() != AdEvent.AdEventType.SHOW
                && adEvent.getAdEvent() != AdEvent.AdEventType.CLICK) {
            return;
        }

        AdEvent.AdEventType adEventType = adEvent.getAdEvent();
        String adType = adEvent.getAdType();

        // The platform falls back from the extra platform to the ad platform and then to
        // "unknown".
        String adPlatform = adEvent.getExtraAdPlat();
        if (TextUtils.isEmpty(adPlatform)) {
            adPlatform = adEvent.getAdPlatform();
        }
        if (TextUtils.isEmpty(adPlatform)) {
            adPlatform = "unknown";
        }

        // ad_show, ad_click
        String eventName = "ad_" + (adEventType == AdEvent.AdEventType.SHOW ? "show" : "click");

        Map<String, Object> params = new HashMap<>();
        params.put("ad_platform", adPlatform);

        String realAdType = adType;
        params.put("ad_type", adType);
        // Folds the many ad type names into a few groups. For example, "rewardVideo" is sent as
        // ad_type rewardVideo and real_ad_type video, while an unlisted type such as "feed" is
        // sent unchanged in both fields.
        if ("banner".equals(adType)) {
            realAdType = "banner";
        } else if ("video".equals(adType) || "rewardVideo".equals(adType)) {
            realAdType = "video";
        } else if ("splash".equals(adType)) {
            realAdType = "splash";
        } else if ("native".equals(adType) || "nativeInterstitial".equals(adType)
                || "rewardNativeInterstitial".equals(adType) || "nativeBanner".equals(adType)) {
            realAdType = "native";
        } else if ("interstitial".equals(adType) || "rewardInterstitial".equals(adType)) {
            realAdType = "interstitial";
        } else if ("interstitialVideo".equals(adType)) {
            realAdType = "interstitialVideo";
        }
        params.put("real_ad_type", realAdType);

        onEvent(eventName, params);
    }

    /**
     * Only LOGIN_SUCCESS is reported, 8 seconds later on the main thread through LoginReportTask.
     */
    public void onLogin(LoginEventInfo loginEventInfo) {
        if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_SUCCESS) {
            ZeusSDK.getInstance().runOnMainThread(new LoginReportTask(this, loginEventInfo), 8000);
        }
    }

    public void onPay(PayEvent payEvent) {
        if (payEvent == null) {
            return;
        }

        if (payEvent.getPayEvent() != PayEvent.PayEventType.CHANNEL_SUCCESS) {
            return;
        }

        if (csjPlugin != null) {
            String category = payEvent.getProductCategory();
            String productName = payEvent.getProductName();
            String productId = payEvent.getProductId();
            String payPlat = payEvent.getPayPlatform();

            String currencyName = "CNY";
            // Integer division by 100 drops the remainder: a price of 650 gives 6, and 99 gives 0.
            int money = payEvent.getPrice() / 100;

            // An empty category is replaced by the product name, so the plugin still gets a
            // category value.
            if (TextUtils.isEmpty(category)) {
                category = productName;
            }
            LogUtils.d(TAG, "[zeus csj analytics onPurchase] productCategory=" + category +
                    ",productName=" + productName + ",productId=" + productId + ",payPlat=" + payPlat +
                    ",currency=" + currencyName + ",money=" + money);
            // Each purchase is reported as a count of 1 in CNY with the success flag set.
            csjPlugin.onPurchase(category, productName, productId, 1, payPlat, currencyName, true, money);
        } else {
            LogUtils.w(TAG, "[zeus csj analytics failed] csj plugin is null.");
        }
    }
    
    public void trackEvent(String eventName) {
        onEvent(eventName, null);
    }

    public void onEvent(String eventName, Map<String, Object> params) {
        LogUtils.d(TAG, "[zeus csj analytics onEvent] " + eventName);
        if (csjPlugin != null) {
            csjPlugin.onEvent(eventName, params);
        } else {
            LogUtils.w(TAG, "[zeus csj analytics failed] csj plugin is null.");
        }
    }

    /**
     * Only forwards teardown to the plugin; initialized and csjPlugin keep their values.
     */
    public void destroy() {
        if (csjPlugin != null) {
            csjPlugin.destroy();
        }
    }
}
