/*
 * Reports device registration, login, ad shows and clicks, payment start and completion, and
 * custom events to a plugin taken from the plugin factory, gated by a channel list in the asset
 * parameters. init loads ReyunParamsCache, checks PublishChannelList, fetches and initializes the
 * plugin, then registers the device. Every other method reads the reyunPlugin field and only logs
 * a warning while it is null.
 */
package com.zeus.analytics.reyun;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.reyun.params.ReyunParamsCache;
import com.zeus.analytics.reyun.api.plugin.IReyunAnalytics;
import com.zeus.core.ZeusSDK;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.LogUtils;

public class ReyunAnalytics {
    private static final String TAG = "com.zeus.analytics.g.a.a";

    private static ReyunAnalytics instance;

    /**
     * Set only once the plugin exists and has been initialized, so init can be retried after a
     * blocked channel, missing parameters or a missing plugin.
     */
    private boolean initialized;

    private IReyunAnalytics reyunPlugin;

    private static final Object LOCK = new Object();

    private ReyunAnalytics() {
    }

    public static ReyunAnalytics getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ReyunAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from init, right after the plugin has been initialized; it reports the
     * registration with a null argument.
     */
    private void registerDevice() {
        if (reyunPlugin != null) {
            LogUtils.d(TAG, "[zeus reyun analytics onRegister] ");
            reyunPlugin.onRegister(null);
        }
    }

    // 销毁函数
    public void destroy() {
        if (reyunPlugin != null) {
            reyunPlugin.destroy();
        }
    }

    // 初始化函数
    public void init(Context context) {
        LogUtils.d(TAG, "[zeus reyun analytics init] ");
        if (!initialized) {
            ReyunParamsCache.load(context);
            AnalyticsParams params = ReyunParamsCache.getParams();
            if (params != null) {
                String curChannel = ZeusSDK.getInstance().getChannelName();
                String publishChannel = params.getString("PublishChannelList");
                // An empty list allows all channels; otherwise the channel name must appear as a
                // substring. A blocked channel returns before the plugin is fetched, so
                // reyunPlugin stays null and every later report only warns.
                if (!TextUtils.isEmpty(publishChannel) && !publishChannel.contains(curChannel)) {
                    LogUtils.w(TAG, "[zeus reyun analytics init failed] current channel close reyun.");
                    return;
                }
                // The cast assumes the plugin the factory returns for type 9 implements
                // IReyunAnalytics.
                reyunPlugin = (IReyunAnalytics) ZeusPluginFactory.getInstance().getPlugin(9);
                if (reyunPlugin != null) {
                    reyunPlugin.init(context, params);
                    LogUtils.d(TAG, "[zeus reyun analytics init finish] " + reyunPlugin.getAnalyticsChannel());
                    initialized = true;
                    // Runs after initialized is set, so registration happens once for each
                    // successful init.
                    registerDevice();
                } else {
                    LogUtils.w(TAG, "[zeus reyun analytics init failed] reyun plugin init failed.");
                }
            } else {
                LogUtils.w(TAG, "[zeus reyun analytics init failed] params is null.");
            }
        }
    }

    // 广告函数
    public void onAd(AdEvent event) {
        if (event != null) {
            // Only SHOW and CLICK are reported; other ad event types fall through without any log.
            if (event.getAdEvent() == AdEvent.AdEventType.SHOW || event.getAdEvent() == AdEvent.AdEventType.CLICK) {
                // Platform and position each prefer the extra value, then the base value, then
                // "unknown". For example, an empty extra platform with base platform "p1" yields
                // "p1", and both empty yields "unknown".
                String adPlatform = event.getExtraAdPlat();
                if (TextUtils.isEmpty(adPlatform)) {
                    adPlatform = event.getAdPlatform();
                }
                if (TextUtils.isEmpty(adPlatform)) {
                    adPlatform = "unknown";
                }
                String posId = event.getExtraAdPosId();
                if (TextUtils.isEmpty(posId)) {
                    posId = event.getPosId();
                }
                if (TextUtils.isEmpty(posId)) {
                    posId = "unknown";
                }
                if (reyunPlugin != null) {
                    if (event.getAdEvent() == AdEvent.AdEventType.SHOW) {
                        LogUtils.d(TAG, "[zeus reyun analytics onAdShow] adPlatform=" + adPlatform + ",posId=" + posId);
                        reyunPlugin.onAdShow(adPlatform, posId);
                    } else if (event.getAdEvent() == AdEvent.AdEventType.CLICK) {
                        LogUtils.d(TAG, "[zeus reyun analytics onAdClick] adPlatform=" + adPlatform + ",posId=" + posId);
                        reyunPlugin.onAdClick(adPlatform, posId);
                    }
                } else {
                    LogUtils.w(TAG, "[zeus reyun analytics failed] reyun plugin is null.");
                }
            }
        }
    }

    // 登录函数
    public void onLogin(LoginEventInfo info) {
        // Only a successful login is forwarded, carrying the event's user id.
        if (info.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_SUCCESS) {
            if (reyunPlugin != null) {
                LogUtils.d(TAG, "[zeus reyun analytics onLogin] userId=" + info.getUserId());
                reyunPlugin.onLogin(info.getUserId());
            } else {
                LogUtils.w(TAG, "[zeus reyun analytics failed] reyun plugin is null.");
            }
        }
    }

    // 支付函数
    public void onPay(PayEvent event) {
        if (event != null) {
            // CHANNEL_SUCCESS is reported as a completed purchase and CHECKOUT_ZEUS as a started
            // payment. Both use the Zeus order id as the transaction id and a fixed CNY currency;
            // other pay event types are ignored.
            if (event.getPayEvent() == PayEvent.PayEventType.CHANNEL_SUCCESS) {
                if (reyunPlugin != null) {
                    String transId = event.getZeusOrderId();
                    String payPlatform = event.getPayPlatform();
                    String currency = "CNY";
                    // The price is divided by 100 as a float, so 600 becomes 6.0 and 99 becomes
                    // 0.99.
                    float price = event.getPrice() / 100.0f;
                    LogUtils.d(TAG, "[zeus reyun analytics onPurchase] orderId=" + transId + ",payPlat=" + payPlatform + ",currency=" + currency + ",money=" + price);
                    reyunPlugin.onPurchase(transId, payPlatform, currency, price);
                } else {
                    LogUtils.w(TAG, "[zeus reyun analytics failed] reyun plugin is null.");
                }
            } else if (event.getPayEvent() == PayEvent.PayEventType.CHECKOUT_ZEUS) {
                if (reyunPlugin != null) {
                    String transId = event.getZeusOrderId();
                    String payPlatform = event.getPayPlatform();
                    String currency = "CNY";
                    float price = event.getPrice() / 100.0f;
                    LogUtils.d(TAG, "[zeus reyun analytics onStartPay] orderId=" + transId + ",payPlat=" + payPlatform + ",currency=" + currency + ",money=" + price);
                    reyunPlugin.onStartPay(transId, payPlatform, currency, price);
                } else {
                    LogUtils.w(TAG, "[zeus reyun analytics failed] reyun plugin is null.");
                }
            }
        }
    }

    // 事件函数
    public void onEvent(String eventId) {
        // The event id is forwarded unchanged; before a successful init only a warning is logged.
        if (reyunPlugin != null) {
            LogUtils.d(TAG, "[zeus reyun analytics event] eventId=" + eventId);
            reyunPlugin.event(eventId);
        } else {
            LogUtils.w(TAG, "[zeus reyun analytics failed] reyun plugin is null.");
        }
    }
}
