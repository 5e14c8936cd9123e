/*
 * Stores the remote config bodies as received and replays them later: the save methods write the
 * encrypted strings to ZeusCache under two fixed keys, and each load reads its key, decrypts it
 * with key type A, parses it with fastjson and hands the result to its callback. A missing or
 * empty entry, or an exception while decrypting or parsing, is logged where thrown and ends in
 * onFailed(-1, "cache is null").
 */
package com.zeus.config.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Keeps the last remote config bodies, still encrypted as received, so a restart serves them.
 * Loads run on the work thread; callbacks come on the main thread.
 */
public final class CacheLoader {

    private static final String TAG = "com.zeus.config.cache.CacheLoader";
    /**
     * Fixed keys: each save replaces the previous body, so only the latest body of each kind is
     * kept.
     */
    private static final String CACHE_CONDITION = "config_remote_condition_cache";
    private static final String CACHE_KEY_VALUE = "config_remote_key_value_cache";

    /**
     * 缓存远端条件配置(加密数据)
     */
    public static void saveConditions(String data) {
        // Stored exactly as passed; read decrypts it, so callers must pass the encrypted body, not
        // decoded JSON.
        ZeusCache.getInstance().saveString(CACHE_CONDITION, data);
    }

    /**
     * 缓存远端键值对配置(加密数据)
     */
    public static void saveKeyValues(String data) {
        ZeusCache.getInstance().saveString(CACHE_KEY_VALUE, data);
    }

    public static void load(final KeyValueCallback callback) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> data = null;
                try {
                    String json = read(CACHE_KEY_VALUE);
                    if (json != null) {
                        // A parse error or a body that parses to null leaves data null, which the
                        // main-thread step reports through onFailed.
                        data = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
                        });
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "[load key-value cache exception] " + e.getMessage());
                }
                // Copied into a final local so the main-thread Runnable can capture it.
                final HashMap<String, String> result = data;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            // The same code and message also cover a parse failure, so callers
                            // cannot tell an empty cache from a corrupt one.
                            callback.onFailed(-1, "cache is null");
                        }
                    }
                });
            }
        });
    }

    public static void load(final ConditionCallback callback) {
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<ConfigInfo> data = null;
                try {
                    String json = read(CACHE_CONDITION);
                    if (json != null) {
                        // Each array element becomes a ConfigInfo with its key, default value and
                        // rules.
                        data = JSON.parseArray(json, ConfigInfo.class);
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, "[load condition cache exception] " + e.getMessage());
                }
                final List<ConfigInfo> result = data;
                ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(-1, "cache is null");
                        }
                    }
                });
            }
        });
    }

    /**
     * The cached body under this key, decrypted, or null.
     */
    private static String read(String key) {
        String data = ZeusCache.getInstance().getString(key);
        // Missing and empty entries both yield null without calling decryption, so load reports
        // them as no cache.
        return TextUtils.isEmpty(data) ? null : ZeusSDK.getInstance().decryption(data, KeyType.TYPE_A);
    }
}
