/*
 * Builds flat string maps of analytics events and hands them to an Aliyun analytics plugin, each
 * under a named log store. init must run first: it stores the context and providers, creates the
 * trace id, loads the parameters and looks up the plugin. Every build method starts from
 * buildCommonParams, which reads the shared context, trace id and progress provider, then adds a
 * category, an event name and event-specific keys. Most track methods check their input and post a
 * task holding this instance to the SDK; trackRecommend and trackLaunch instead build and send on
 * the caller's thread. sendToAliyun is the single exit that calls the plugin and filters on the
 * configured log stores.
 */
package com.zeus.analytics.event;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.aliyun.api.plugin.IAliyunAnalytics;
import com.zeus.analytics.api.LaunchType;
import com.zeus.analytics.api.entity.AnalyticsParams;
import com.zeus.analytics.api.plugin.IZeusAnalytics;
import com.zeus.analytics.data.progress.ProgressProvider;
import com.zeus.analytics.data.progress.model.ProgressInfo;
import com.zeus.analytics.data.progress.model.StageInfo;
import com.zeus.analytics.data.trace.provider.TraceIdProvider;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.entity.LoginEventInfo;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.report.aliyun.config.AnalyticsParamsLoader;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.internal.source.UserSourceHelper;
import com.zeus.core.internal.user.UserIdHelper;
import com.zeus.core.plugin.ZeusPluginFactory;
import com.zeus.core.utils.DateUtils;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide singleton; the constructor is private, so getInstance is the only way to get one,
 * and all events share its trace id, providers and plugin.
 */
public class AliyunAnalyticsReporter {

    static final String TAG = "com.zeus.analytics.b.a.l";
    private static AliyunAnalyticsReporter instance;
    private static final Object instanceLock = new Object();

    /**
     * Set to true in init when the channel name appears in the configured list, and never set back
     * to false here.
     */
    boolean adLogUploadEnabled;

    private Context context;

    private ProgressProvider progressProvider;

    /**
     * Created once per successful init and copied into the trace_id key of every event, so events
     * from one run can be grouped.
     */
    private String traceId;

    /**
     * Null until init finds the plugin; sendToAliyun logs and drops events while it is null.
     */
    private IAliyunAnalytics aliyunAnalytics;

    /**
     * Becomes true only after the plugin is found and initialised; until then each init call
     * repeats the setup and makes a new trace id.
     */
    private boolean initialized;

    private TraceIdProvider traceIdProvider;

    /**
     * Gathers the keys every event carries: app, channel, device and user identity, plus progress
     * fields that keep their defaults when there is no provider or it returns no progress.
     */
    private Map<String, String> buildCommonParams() {
        String cpUserId = String.valueOf(UserIdHelper.getCpUserId(context));
        String channelUserId = UserIdHelper.getChannelUserId(context);
        String userId = "";
        String unlockLevelSegment = "0";
        String stageId = "";
        int userLevel = 0;
        String newUser = "0";
        int sameGroupDay = 0;

        ProgressProvider provider = progressProvider;
        // The provider is copied into a local once, so the null check and the call use the same
        // reference.
        ProgressInfo progressInfo = provider != null ? provider.getProgressInfo() : null;
        if (progressInfo != null) {
            userId = progressInfo.getUserId();
            userLevel = progressInfo.getUserLevel();
            unlockLevelSegment = progressInfo.getUnlockLevelSegment();
            stageId = progressInfo.getStageId();

            long time = progressInfo.getTime();
            // A time of 0 or less means no progress time is known, so new_user stays "0" and
            // same_group_day stays 0.
            if (time > 0) {
                long standardTime = DateUtils.getStandardTime();
                // A server time of 0 or less falls back to the device clock; the same rule is used
                // for occur_time.
                standardTime = standardTime > 0 ? standardTime : System.currentTimeMillis();
                // Only the calendar day is compared, so a progress time from earlier the same day
                // still counts as a new user.
                if (DateUtils.getDateOfYearMonthDay(standardTime) == DateUtils.getDateOfYearMonthDay(time)) {
                    //表示新用户
                    newUser = "1";
                }
                sameGroupDay = DateUtils.getSameGroupDay(time, standardTime);
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("trace_id", traceId);//traceId

        long standardTime = DateUtils.getStandardTime();
        standardTime = standardTime > 0 ? standardTime : System.currentTimeMillis();
        //时间戳
        params.put("occur_time", String.valueOf(standardTime / 1000));
        //游戏id
        params.put("app_key", ZeusSDK.getInstance().getAppKey());
        String channelName = ZeusSDK.getInstance().getChannelName();
        params.put("channel", TextUtils.isEmpty(channelName) ? "unknown" : channelName);//cannel渠道号
        params.put("channel_tag", ZeusSDK.getInstance().getChannelNameTag());
        params.put("version", ZeusSDK.getInstance().getAppVersionName());//versionName
        params.put("zeus_sdk_version", ZeusSDK.getInstance().getZeusSdkVersionName());//zeus sdkVersionName
        params.put("network_type", NetworkUtils.getNetworkType(context));//网络类型
        params.put("operator", NetworkUtils.getOperatorType(context));//运营商
        String device = DeviceUtils.getAndroidId(context);
        // An empty Android id is replaced by a new random UUID on each call, so such events do not
        // share one device id; the same value fills both device_id and android_id.
        if (TextUtils.isEmpty(device)) {
            device = "unknown_" + UUID.randomUUID().toString();
        }
        params.put("device_id", device);//device_id
        params.put("android_id", device);//安卓设备Id
        params.put("oaid", DeviceUtils.getOaid());//OAid
        params.put("imei", DeviceUtils.getIMEI(context));//手机Id
        String manufacture = DeviceUtils.getManufacture();
        params.put("manufacture", TextUtils.isEmpty(manufacture) ? "unknown" : manufacture);//手机厂商
        String model = DeviceUtils.getModel();
        params.put("model", TextUtils.isEmpty(model) ? "unknown" : model);//手机型号
        params.put("os", DeviceUtils.getOSVersion());//手机系统版本
        params.put("user_id", userId);//用户登录id
        params.put("cp_user_id", cpUserId);//cpUserId
        params.put("channel_user_id", channelUserId);//渠道用户id
        params.put("new_user", newUser);//新用户
        params.put("user_lv", String.valueOf(userLevel));//user_lv用户等级
        params.put("vip", String.valueOf(0));//vip会员
        // Empty progress strings are sent as "-1" so the keys are always present.
        params.put("unlock_level_segment", TextUtils.isEmpty(unlockLevelSegment) ? "-1" : unlockLevelSegment);//解锁进度
        params.put("stage_id", TextUtils.isEmpty(stageId) ? "-1" : stageId);//关卡
        params.put("pay_amount", String.valueOf(ZeusSDK.getInstance().getPayAmount()));//充值金额
        params.put("user_source", String.valueOf(UserSourceHelper.getUserSource()));
        String adId = ZeusCache.getInstance().getString("analytics_user_adid");
        // user_adId is added only when the cache holds a non-empty value, so the key may be
        // missing.
        if (!TextUtils.isEmpty(adId)) {
            params.put("user_adId", adId);
        }
        params.put("same_group_day", String.valueOf(sameGroupDay));
        return params;
    }

    /**
     * Adds category and event_name to the common keys; the sdk and user builders below follow the
     * same pattern with their own category.
     */
    final Map<String, String> buildCustomParams(String eventName) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "custom");
        params.put("event_name", eventName);
        return params;
    }

    final Map<String, String> buildSdkParams(String eventName) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "sdk");
        params.put("event_name", eventName);
        return params;
    }

    final Map<String, String> buildUserParams(String eventName) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "user");
        params.put("event_name", eventName);
        return params;
    }

    /**
     * Adds order, product and amount keys for a payment; payEvent must not be null, as its getters
     * are called without a check.
     */
    final Map<String, String> buildPayEventParams(String eventName, PayEvent payEvent) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "pay");
        params.put("event_name", eventName);
        params.put("order_id", payEvent.getZeusOrderId());
        String productCategory = payEvent.getProductCategory();
        // Empty or abnormal categories, as judged by StringUtils.isNormalStr, are all reported as
        // "unknown".
        if (TextUtils.isEmpty(productCategory) || !StringUtils.isNormalStr(productCategory)) {
            productCategory = "unknown";
        }
        params.put("recharge_category", productCategory);
        params.put("recharge_point", payEvent.getProductId());
        // The amount is unit price times quantity, e.g. price 6 and buyNum 3 give 18.
        params.put("recharge_amount", String.valueOf(payEvent.getPrice() * payEvent.getBuyNum()));
        int eventTimes = 0;
        long payTime = DateUtils.getStandardTime();
        payTime = payTime > 0 ? payTime : System.currentTimeMillis();
        if (progressProvider != null) {
            ProgressInfo progressInfo = progressProvider.getProgressInfo();
            if (progressInfo != null) {
                eventTimes = progressInfo.getEventTimes();
                // When progress info exists, its time replaces the current time as the pay time,
                // even when that time is 0.
                payTime = progressInfo.getTime();
            }
        }
        params.put("event_times", String.valueOf(eventTimes));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        long firstLaunchedTime = ZeusSDK.getInstance().getFirstLaunchedTime();
        // Uses the first launch time only when it is set and earlier than the pay time, otherwise
        // the pay time itself.
        long firstDay = firstLaunchedTime > 0 && firstLaunchedTime < payTime ? firstLaunchedTime : payTime;
        String payFirstDay = format.format(new Date(firstDay));
        // "1" only when today's local date matches that chosen day; a pay time of 0 picks the
        // epoch day, which gives "0".
        params.put("recharge_first_day", (format.format(new Date()).equals(payFirstDay) ? "1" : "0"));
        // 关卡进度
        if (progressProvider != null) {
            StageInfo stageProgressInfo = progressProvider.getStageInfo();
            if (stageProgressInfo != null) {
                String stage = stageProgressInfo.getStage();
                int stageLevel = stageProgressInfo.getStageLevel();
                // Sent only with a non-empty stage and a level of zero or more, e.g. stage "main"
                // and level 3 become "main_3".
                if (!TextUtils.isEmpty(stage) && stageLevel >= 0) {
                    params.put("recharge_stage", stage + "_" + stageLevel);
                }
            }
        }
        // The failure detail is attached only to pay_failed events.
        if ("pay_failed".equals(eventName) && !TextUtils.isEmpty(payEvent.getDetail())) {
            params.put("detail", payEvent.getDetail());
        }
        return params;
    }

    final Map<String, String> buildLevelParams(String eventName, String levelId, long levelTime) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "game_level");
        params.put("event_name", eventName);
        params.put("level_id", levelId);
        // The duration is sent in whole seconds by integer division, e.g. 2500 ms becomes "2".
        params.put("level_duration", String.valueOf(levelTime / 1000));
        return params;
    }

    final Map<String, String> buildAdParams(AdEvent adEvent) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "ad");
        // Any event type not matched below keeps the name "unknown" and is still built.
        String eventName = "unknown";
        if (adEvent.getAdEvent() == AdEvent.AdEventType.CHANNEL_REQUEST) {
            eventName = "ad_get";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.CHANNEL_RETURN) {
            eventName = "ad_get_success";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.SHOW) {
            eventName = "ad_show";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.CLICK) {
            eventName = "ad_click";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.SUCCESS) {
            eventName = "ad_success";
        } else if (adEvent.getAdEvent() == AdEvent.AdEventType.CHANNEL_RETURN_FAILED) {
            eventName = "ad_get_failed";
        }
        params.put("event_name", eventName);
        params.put("ad_plat", adEvent.getAdPlatform());
        params.put("ad_type", adEvent.getAdType());
        // Null position and scene ids are sent as empty strings, so both keys are always present.
        params.put("ad_pos_id", adEvent.getPosId() == null ? "" : adEvent.getPosId());
        params.put("ad_scene", adEvent.getScene() == null ? "" : adEvent.getScene());
        String target = adEvent.getTarget();
        if (!TextUtils.isEmpty(target)) {
            params.put("event_target", target);
        }

        String detail = adEvent.getDetail();
        if (!TextUtils.isEmpty(detail)) {
            params.put("detail", detail);
        }

        AdEvent.AdCloseBtnPos closeBtnPos = adEvent.getCloseBtnPos();
        // The five close-button keys are sent together, and only when a close position is set.
        if (closeBtnPos != null) {
            //关闭按钮位置
            params.put("ad_close_pos", closeBtnPos.getValue());
            //关闭按钮是否延时显示
            params.put("ad_close_delayed", String.valueOf(adEvent.getCloseBtnDelayed()));
            //是否点击关闭按钮退出广告
            params.put("ad_close_click", adEvent.isCloseBtnClick() ? "1" : "0");
            //是否是特殊的关闭按钮
            params.put("ad_special_close", adEvent.isSpecialCloseBtn() ? "1" : "0");
            //是否全屏点击
            params.put("ad_screen_click", adEvent.isFullScreenClick() ? "1" : "0");
        }
        return params;
    }

    final Map<String, String> buildDownloadParams(String eventName, String target) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "download");
        params.put("event_name", eventName);
        params.put("event_target", target);
        return params;
    }

    private Map<String, String> buildGameCenterParams(String eventName, Map<String, String> data) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "gamecenter");
        params.put("event_name", eventName);
        // Caller entries are copied after category and event_name, so a caller key with the same
        // name replaces a common key; pairs with an empty key or value are skipped.
        if (data != null && data.size() > 0) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    private Map<String, String> buildPlayParams(String eventName, String startFrom, boolean isUpgrade, int loadTimes) {
        Map<String, String> params = buildCommonParams();
        params.put("category", "play");
        params.put("event_name", eventName);
        // event_times, start_from and is_upgrade are added only for the launch event; other names
        // get the common keys plus category and name.
        if ("launch".equals(eventName)) {
            params.put("event_times", String.valueOf(loadTimes));
            params.put("start_from", startFrom);
            params.put("is_upgrade", String.valueOf(isUpgrade ? 1 : 0));
        }
        return params;
    }

    /**
     * Lazy creation; the second null check inside the lock stops two threads from each creating an
     * instance.
     */
    public static AliyunAnalyticsReporter getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AliyunAnalyticsReporter();
                }
            }
        }
        return instance;
    }

    private AliyunAnalyticsReporter() {
    }

    /**
     * The context and both providers are replaced on every call, even after setup is done, so
     * later events use the newest ones.
     */
    public void init(Context context, TraceIdProvider traceIdProvider, ProgressProvider progressProvider) {
        LogUtils.d(TAG, "[zeus aliyun analytics init] ");
        this.context = context;
        this.traceIdProvider = traceIdProvider;
        this.progressProvider = progressProvider;

        // Once setup has succeeded, repeat calls stop here and keep the existing trace id and
        // plugin.
        if (initialized) {
            return;
        }
        // traceIdProvider must be non-null here, as it is used without a check.
        traceId = this.traceIdProvider.generateTraceId();
        AnalyticsParamsLoader.load(context);
        AnalyticsParams params = AnalyticsParamsLoader.getParams();
        // Without loaded parameters, setup stops before the plugin is looked up, so initialized
        // stays false and the next call retries.
        if (params == null) {
            LogUtils.w(TAG, "[zeus aliyun analytics init failed] params is null.");
            return;
        }

        String channelName = ZeusSDK.getInstance().getChannelName();
        String adChannelList = params.getString("aliyun_ad_log_upload_channel_list");
        // A substring check on the configured list, made only for a set channel name; a short name
        // can match inside a longer entry.
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(adChannelList) && adChannelList.contains(channelName)) {
            adLogUploadEnabled = true;
        }

        // 6 is the plugin type of the aliyun analytics plugin
        aliyunAnalytics = (IAliyunAnalytics) ZeusPluginFactory.getInstance().getPlugin(6);
        if (aliyunAnalytics != null) {
            // The plugin gets the same parameters that were used for the channel check above.
            aliyunAnalytics.init(context, params);
            initialized = true;
            LogUtils.d(TAG, "[zeus aliyun analytics init finish] " + aliyunAnalytics.getAnalyticsChannel());
        } else {
            LogUtils.w(TAG, "[zeus aliyun analytics init failed] aliyun plugin init failed.");
        }
    }

    /**
     * Ad events lacking a platform, type or event type are dropped before any task is posted.
     */
    public void trackAd(AdEvent adEvent) {
        if (adEvent == null ||
                TextUtils.isEmpty(adEvent.getAdPlatform()) ||
                TextUtils.isEmpty(adEvent.getAdType()) ||
                adEvent.getAdEvent() == null) {
            return;
        }
        ZeusSDK.getInstance().post(new AdEventTask(this, adEvent));
    }

    public void trackLogin(LoginEventInfo loginEventInfo) {
        if (loginEventInfo == null) {
            return;
        }
        String eventName;
        // Only the six listed login states are reported; any other value, including null, is
        // ignored.
        if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN) {
            eventName = "login";
        } else if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_SUCCESS) {
            eventName = "login_success";
        } else if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_FAILED) {
            eventName = "login_failed";
        } else if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_CHANNEL_SUCCESS) {
            eventName = "login_channel_success";
        } else if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGIN_CHANNEL_FAILED) {
            eventName = "login_channel_failed";
        } else if (loginEventInfo.getLoginEvent() == LoginEventInfo.LoginEvent.LOGOUT) {
            eventName = "logout";
        } else {
            return;
        }
        postLoginEvent(eventName, loginEventInfo);
    }

    public void trackPay(PayEvent payEvent) {
        // Posted without a null check, so a null payEvent still reaches the task.
        ZeusSDK.getInstance().post(new PayEventTask(this, payEvent));
    }

    public void trackCustomEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ZeusSDK.getInstance().post(new CustomEventTask(this, eventName));
    }

    /**
     * Each level method drops an empty level id and defers work to a posted task.
     */
    public void trackLevelFailed(String levelId, long duration) {
        if (TextUtils.isEmpty(levelId)) {
            return;
        }
        ZeusSDK.getInstance().post(new LevelFailedEventTask(this, levelId, duration));
    }

    public void trackDownload(String event, String target) {
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(target)) {
            return;
        }
        ZeusSDK.getInstance().post(new DownloadEventTask(this, event, target));
    }

    /**
     * Builds and sends on the caller's thread to the yunbu_recommend store; the values map may be
     * null or empty.
     */
    public void trackRecommend(String event, Map<String, String> values) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        Map<String, String> params = buildGameCenterParams(event, values);
        if (params != null) {
            sendToAliyun(params, "yunbu_recommend");
        }
    }

    public void trackLaunch(boolean isUpgrade, int loadTimes) {
        // Always reports a desktop launch to the yunbu_user_event store, on the caller's thread.
        sendToAliyun(buildPlayParams("launch", LaunchType.DESKTOP.getType(), isUpgrade, loadTimes), "yunbu_user_event");
    }

    /**
     * Passes the call on to the plugin when one was found; nothing is done if init never found it.
     */
    public void destroy() {
        IZeusAnalytics analytics = aliyunAnalytics;
        if (analytics != null) {
            analytics.destroy();
        }
    }

    /**
     * Used by trackLogin once it has chosen the event name.
     */
    private void postLoginEvent(String event, LoginEventInfo loginEventInfo) {
        ZeusSDK.getInstance().post(new LoginEventTask(this, event, loginEventInfo));
    }

    public void trackPrivacyPolicy(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ZeusSDK.getInstance().post(new PrivacyPolicyEventTask(this, event));
    }

    public void trackLevelFinish(String levelId, long duration) {
        if (TextUtils.isEmpty(levelId)) {
            return;
        }
        ZeusSDK.getInstance().post(new LevelFinishEventTask(this, levelId, duration));
    }

    public void trackLevelStart(String levelId) {
        if (TextUtils.isEmpty(levelId)) {
            return;
        }
        ZeusSDK.getInstance().post(new LevelStartEventTask(this, levelId));
    }

    public void trackLevelGiveUp(String levelId, long duration) {
        if (TextUtils.isEmpty(levelId)) {
            return;
        }
        ZeusSDK.getInstance().post(new LevelGiveUpEventTask(this, levelId, duration));
    }

    /**
     * Delivery point for events; the log store name picks where the plugin files the event.
     */
    final void sendToAliyun(Map<String, String> params, String logStore) {
        if (aliyunAnalytics != null) {
            String storeStr = ZeusConfig.getInstance().getString("aliyun_log_store");
            // An empty aliyun_log_store setting lets every store through; otherwise the name must
            // appear as a substring, e.g. "yunbu_user_event,yunbu_recommend" lets both of those
            // through and rejects others.
            if (!TextUtils.isEmpty(storeStr) && !storeStr.contains(logStore)) {
                LogUtils.w(TAG, "[zeus aliyun analytics failed,not found logStore] " + logStore);
                return;
            }
            aliyunAnalytics.event(params, logStore);
        } else {
            LogUtils.w(TAG, "[zeus aliyun analytics failed] aliyun plugin is null.");
        }
    }
}
