/*
 * Writes the key-value map that CacheLoader reads back straight into the manager's keyValueCache
 * field. Only null is skipped, so an empty map still replaces earlier entries and lets lookups get
 * past the parsing check.
 */
package com.zeus.config;

import com.zeus.config.cache.KeyValueCallback;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

/**
 * 远程键值对配置缓存监听器
 */
class KeyValueCacheListener implements KeyValueCallback {

    final RemoteConfigManager owner;

    KeyValueCacheListener(RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(HashMap<String, String> data) {
        if (data != null) {
            owner.keyValueCache = data;
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(RemoteConfigManager.TAG, "[fetch remote key-value config cache failed] code=" + code + ",msg=" + msg);
    }
}
