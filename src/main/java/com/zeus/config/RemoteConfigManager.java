/*
 * Resolves typed configuration values by key from two in-memory sources: condition-based items
 * built from ConfigInfo lists, and a flat key-value map. init creates the parser and evaluator,
 * then reloads both sources through CacheLoader. fetchRemoteConfig asks RemoteConfigFetcher for
 * fresh copies, and the four listener classes write the results back through refreshConfigItems
 * and keyValueCache. Every typed getter goes through getRemoteValue, which finds the item, checks
 * its rules in order against a context built from ZeusSDK state and the calendar, and falls back
 * to the item's default or to the key-value map.
 */
package com.zeus.config;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.config.cache.CacheLoader;
import com.zeus.config.condition.ConditionEvaluator;
import com.zeus.config.condition.DefaultConditionEvaluator;
import com.zeus.config.model.ConditionContext;
import com.zeus.config.model.ConditionKey;
import com.zeus.config.model.ConditionResult;
import com.zeus.config.model.ConditionRule;
import com.zeus.config.model.RemoteConfigItem;
import com.zeus.config.engine.parser.ConfigParser;
import com.zeus.config.engine.parser.DefaultConfigParser;
import com.zeus.config.remote.RemoteConfigFetcher;
import com.zeus.config.utils.CollectionUtils;
import com.zeus.config.utils.CalendarUtils;
import com.zeus.config.utils.ValueValidator;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfigManager {

    /**
     * Shared with the four listener classes so that all their log lines carry the same tag.
     */
    static final String TAG = "com.zeus.config.e";

    /**
     * Guards only the creation of the singleton; lookups and refreshes take no lock.
     */
    private static final Object lock = new Object();

    private static volatile RemoteConfigManager instance;

    // 是否已初始化完成
    private boolean initialized;
    // 远端条件配置是否已解析完成
    private boolean parsed;
    // 最后获取的键值对远程配置
    HashMap<String, String> keyValueCache;

    // 远端配置项 key -> VALUE
    private Map<String, RemoteConfigItem> configItems = new HashMap<>();

    // 广告平台
    private String adPlatform = "unknown";

    /**
     * Null until init. While it is null, refreshConfigItems stores no items at all.
     */
    private ConfigParser parser;
    /**
     * Null until init. While it is null, every rule is skipped, so a lookup returns the item's
     * default value.
     */
    private ConditionEvaluator conditionEvaluator;

    /**
     * 私有化构造方法，单例模式
     */
    private RemoteConfigManager() {
    }

    /**
     * 获取远端配置管理器单例对象
     */
    public static RemoteConfigManager getInstance() {
        // Double-checked locking; instance is volatile, so other threads see it only fully built.
        if (instance == null)
            synchronized (lock) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        return instance;
    }

    /**
     * 通过key获取远程配置值
     *
     * @param key 远程配置项key
     */
    private String getRemoteValue(String key) {
        // 找出已更新配置
        RemoteConfigItem configItem = findConfigItem(key);
        // 按照key和配置获取值
        return resolveValue(configItem, key);
    }

    /**
     * 按照key和配置获取值
     */
    private String resolveValue(RemoteConfigItem configItem, String key) {
        // Returns null until the first refreshConfigItems completes, unless key-value entries are
        // loaded.
        if (!parsed && keyValueCache == null) {
            LogUtils.w(TAG, "[remote config is parsing] " + key);
            return null;
        }
        // An item from the condition list takes priority. The key-value map is consulted only when
        // no item exists for the key, so a key-value entry with the same key as an item is never
        // returned.
        if (null != configItem) {
            LogUtils.d(TAG, "-------------------------start-------------------------");
            LogUtils.d(TAG, "[start execute remote config] " + key);

            String conditionValue = null;
            List<ConditionRule> conditionRules = configItem.getConditions();
            // 获取满足条件的条件配置
            if (!CollectionUtils.isEmpty(conditionRules)) {
                // The context is rebuilt on every lookup from live SDK values and the clock, so
                // the same key can resolve differently between calls without any refresh.
                ConditionContext conditionContext = buildConditionContext();
                for (ConditionRule conditionRule : conditionRules) {
                    if (null != conditionEvaluator) {
                        LogUtils.d(TAG, "[condition execute start] ");
                        // Rules are tried in list order and the first match wins. For example,
                        // with rules A (no match), B (match, value "1") and C (match, value "2"),
                        // the result is "1".
                        ConditionResult result = conditionEvaluator.match(
                                conditionContext, conditionRule);
                        LogUtils.d(TAG, "[condition execute end] result=" + result.matched);
                        if (result.matched) {
                            LogUtils.d(TAG, "[condition value] " + result.value);
                            // A matching rule whose value is null still stops the loop, and the
                            // check below then swaps in the default value.
                            conditionValue = result.value;
                            break;
                        }
                    }
                }
            }

            // 没有符合条件的值时使用默认值
            if (conditionValue == null) {
                // The default may itself be null. In that case null is returned from here, without
                // the not-found warning.
                conditionValue = configItem.getDefaultValue();
                LogUtils.d(TAG, "[ " + key + " remote config default value] " + configItem.getDefaultValue());
            }
            LogUtils.d(TAG, "--------------------------end--------------------------");
            return conditionValue;
        } else { // 在键值对远程配置中查找key
            HashMap<String, String> keyValueMap = this.keyValueCache;
            if (keyValueMap != null) {
                String value = keyValueMap.get(key);
                // Empty strings count as absent, so they fall through to the warning and a null
                // result.
                if (!TextUtils.isEmpty(value)) {
                    LogUtils.d(TAG, "-------------------------start-------------------------");
                    LogUtils.d(TAG, "[remote key-value config] " + key + "=" + value);
                    LogUtils.d(TAG, "--------------------------end--------------------------");
                    return value;
                }
            }
        }

        // 未在键值对中找到配置项key
        LogUtils.w(TAG, "[not found remote config] " + key);
        return null;
    }

    /**
     * 解析远程条件配置的数据
     *
     * @param conditionInfos 远端配置实体列表
     */
    void refreshConfigItems(List<ConfigInfo> conditionInfos) {
        if (!CollectionUtils.isEmpty(conditionInfos)) {
            // The map is cleared only when the new list is non-empty; a null or empty list keeps
            // the previous items. parsed is false while the rebuild runs.
            configItems.clear();

            parsed = false;
            for (ConfigInfo conditionInfo : conditionInfos) {
                // With no parser every item is skipped, leaving the map empty but parsed still
                // set to true.
                if (null != parser) {
                    RemoteConfigItem remoteConfigItem = parser.parse(conditionInfo);
                    if (null != remoteConfigItem) {
                        // If two entries parse to the same key, the later one overwrites the
                        // earlier one.
                        configItems.put(remoteConfigItem.getKey(), remoteConfigItem);
                    }
                }
            }
            // Once set, this flag stays true; neither reset nor init clears it.
            parsed = true;
        }
    }

    /**
     * 构建条件判断上下文
     */
    private ConditionContext buildConditionContext() {
        ConditionContext result = new ConditionContext();

        result.put(ConditionKey.USER_LIST, ZeusSDK.getInstance().getUserList());
        result.put(ConditionKey.USER_ID, ZeusSDK.getInstance().getUserId());
        String cityCode = ZeusSDK.getInstance().getCityCode();
        // Only the first four characters are used, so "123456" becomes "1234". A null code, or one
        // shorter than four characters, leaves POSITION unset.
        if (null != cityCode && cityCode.length() >= 4) {
            result.put(ConditionKey.POSITION, cityCode.substring(0, 4));
        }
        result.put(ConditionKey.APP_VERSION, ZeusSDK.getInstance().getAppVersionCode());
        String channel = ZeusSDK.getInstance().getChildChannel();
        // The child channel is preferred. Otherwise the channel name is used, with "_" and the
        // acid appended when both are present: "abc" and "7" give "abc_7". If all are empty, that
        // empty value is stored.
        if (TextUtils.isEmpty(channel)) {
            channel = ZeusSDK.getInstance().getChannelName();
            if (!TextUtils.isEmpty(channel)) {
                String acid = ZeusSDK.getInstance().getAcid();
                if (!TextUtils.isEmpty(acid)) {
                    channel += "_" + acid;
                }
            }
        }
        result.put(ConditionKey.CHANNEL, channel);
        // Divided by 100 as a float, so 1999 becomes 19.99.
        result.put(ConditionKey.PAY_AMOUNT, ZeusSDK.getInstance().getPayAmount() / 100f);
        // Divided by 1000 and then by 60, so 180000 becomes 3.
        result.put(ConditionKey.PLAY_DURATION, ZeusSDK.getInstance().getPlayDuration() / 1000L / 60L);
        // Stays "unknown" until setAdPlatform is called.
        result.put(ConditionKey.AD_PLATFORM, adPlatform);
        result.put(ConditionKey.GAME_NAME, ZeusSDK.getInstance().getGameName());
        result.put(ConditionKey.DATE_YEAR, CalendarUtils.getYear());
        result.put(ConditionKey.DATE_MONTH, CalendarUtils.getMonth());
        result.put(ConditionKey.DATE_DAY, CalendarUtils.getDay());
        result.put(ConditionKey.DATE_HOUR, CalendarUtils.getHour());
        result.put(ConditionKey.DATE_MINUTE, CalendarUtils.getMinute());
        result.put(ConditionKey.DATE_WEEK, CalendarUtils.getWeek());
        result.put(ConditionKey.APP_PUBLISHER, ZeusSDK.getInstance().getGamePublisher());

        return result;
    }

    void init(Context context) {
        LogUtils.d(TAG, "[zeus remote config sdk init] v1.1.2");
        // The parser and evaluator are created once per initialized period. Calling init again
        // after reset creates new ones, but the clear and the cache reloads below run on every
        // call.
        if (!initialized) {
            parser = new DefaultConfigParser();
            conditionEvaluator = new DefaultConditionEvaluator();
            initialized = true;
            LogUtils.d(TAG, "[zeus remote config sdk init finish] success.");
        }
        // The items are emptied before the cache reload, so if the cached condition list is empty
        // or fails to load, no items remain.
        configItems.clear();
        loadCachedKeyValues();
        loadCachedConditions();
    }

    /**
     * Only clears the flag; cached items and the parsed state are kept until the next init.
     */
    void reset() {
        // Only clears the flag; the items, keyValueCache and parser stay in place.
        initialized = false;
    }

    /**
     * 从缓存获取远程键值对配置
     */
    private void loadCachedKeyValues() {
        CacheLoader.load(new KeyValueCacheListener(this));
    }

    /**
     * 从缓存获取远端条件配置
     */
    private void loadCachedConditions() {
        CacheLoader.load(new ConditionCacheListener(this));
    }

    /**
     * 从远端获取配置
     */
    void fetchRemoteConfig() {
        // The two fetches are started independently and each listener updates only its own source,
        // so one can fail while the other still applies.
        RemoteConfigFetcher.fetchKeyValues(new KeyValueListener(this));
        RemoteConfigFetcher.fetchConditions(new ConditionListener(this));
    }

    /**
     * 根据key找到远端配置项
     *
     * @param key 远程配置key
     */
    private RemoteConfigItem findConfigItem(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (configItems == null || configItems.size() == 0) {
                // An empty item map triggers a cache reload on each lookup. The get below sees the
                // reloaded items only if CacheLoader delivers its callback before returning.
                loadCachedConditions();
            }
            return this.configItems.get(key);
        }
        return null;
    }

    /**
     * 设置广告平台
     *
     * @param adPlatform 广告平台
     */
    public void setAdPlatform(String adPlatform) {
        // The new value takes effect on the next lookup, because the context is rebuilt each time.
        // A null value is stored as given.
        this.adPlatform = adPlatform;
    }

    /**
     * 获取布尔型配置
     *
     * @param key 远程布尔型配置项key
     */
    public boolean getBoolean(String key) {
        // 获取渠道参数(userList)
        String userList = ZeusSDK.getInstance().getUserList();
        // key不等于"indulgence_time_switch"且key不等于indulgence_pay_switch且用户列表为whitelist时,返回true
        if (!"indulgence_time_switch".equals(key)
                && !"indulgence_pay_switch".equals(key)
                && "whitelist".equalsIgnoreCase(userList)) {
            // When the user list equals "whitelist" in any letter case, every key except the two
            // indulgence switches returns true without a lookup. For example, "WhiteList" with key
            // "x" gives true.
            LogUtils.d(TAG, "-------------------------start-------------------------");
            LogUtils.d(TAG, "[you are whitelist] " + key + " is true.");
            LogUtils.d(TAG, "--------------------------end--------------------------");
            return true;
        }
        // 根据key获取远程配置项值
        String result = getRemoteValue(key);
        // Boolean.valueOf yields true only for "true" in any case. Anything else, and a missing or
        // invalid value, gives false.
        if (!TextUtils.isEmpty(result)
                && ValueValidator.isBoolean(result)) {
            return Boolean.valueOf(result);
        }
        return false;
    }

    /**
     * 获取字节配置
     *
     * @param key 远程字节配置项key
     */
    public byte[] getBytes(String key) {
        String result = getRemoteValue(key);
        if (!TextUtils.isEmpty(result)) {
            // Uses the platform's default charset. A missing or empty value gives null rather than
            // an empty array.
            return result.getBytes();
        }
        return null;
    }

    /**
     * 获取双浮点型配置
     *
     * @param key 远程双浮点型配置项key
     */
    public double getDouble(String key) {
        String result = getRemoteValue(key);
        if (!TextUtils.isEmpty(result)
                && ValueValidator.isDouble(result)) {
            // A missing or non-numeric value returns 0, the float literal widened to double, which
            // cannot be told apart from a stored 0.
            return Double.valueOf(result);
        }
        return 0.0f;
    }

    /**
     * 获取浮点型配置
     *
     * @param key 远程浮点型配置项key
     */
    public float getFloat(String key) {
        String result = getRemoteValue(key);
        if (!TextUtils.isEmpty(result)
                && ValueValidator.isDouble(result)) {
            // Checked with isDouble and then narrowed to float, so precision can drop. A value
            // beyond float range parses to infinity.
            return Float.valueOf(result);
        }
        return 0.0f;
    }

    /**
     * 获取int型配置
     *
     * @param key 远程int型配置项key
     */
    public int getInt(String key) {
        String result = getRemoteValue(key);
        if (!TextUtils.isEmpty(result)
                && ValueValidator.isInteger(result)) {
            // A missing or non-integer value gives 0, which cannot be told apart from a stored 0.
            return Integer.valueOf(result);
        }
        return 0;
    }

    /**
     * 获取长整型配置
     *
     * @param key 远程长整型配置项key
     */
    public long getLong(String key) {
        String result = getRemoteValue(key);
        if (!TextUtils.isEmpty(result)
                && ValueValidator.isInteger(result)) {
            // Uses the same isInteger check as getInt, and parses into a long.
            return Long.valueOf(result);
        }
        return 0L;
    }

    /**
     * 获取字符串配置
     *
     * @param key 远程字符串配置项key
     */
    public String getString(String key) {
        // Returns the raw value, or null when nothing is found. An empty string can come back only
        // from a condition value or an item default, because the key-value branch rejects empty
        // values.
        return getRemoteValue(key);
    }
}
