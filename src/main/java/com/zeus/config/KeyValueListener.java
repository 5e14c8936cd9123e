/*
 * Replaces the manager's keyValueCache with the map fetched by RemoteConfigFetcher. A null map or
 * a failure keeps the previous map, and failures are only logged, while an empty map clears all
 * key-value lookups.
 */
package com.zeus.config;

import com.zeus.config.cache.KeyValueCallback;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

/**
 * 远程键值对配置监听器
 */
class KeyValueListener implements KeyValueCallback {

    final RemoteConfigManager owner;

    KeyValueListener(RemoteConfigManager owner) {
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
        LogUtils.w(RemoteConfigManager.TAG, "[fetch remote key-value config failed] code=" + code + ",msg=" + msg);
    }
}
