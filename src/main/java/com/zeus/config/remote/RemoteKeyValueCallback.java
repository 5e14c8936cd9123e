/*
 * Handles the key-value response: a non-empty body is decrypted with key type A, parsed by
 * fastjson into a string map, delivered, and then cached still encrypted through CacheLoader, so a
 * later load decrypts it the same way. Empty bodies, decrypt or parse errors and request failures
 * go to onFailed; a null callback is allowed and only skips delivery.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zeus.config.cache.CacheLoader;
import com.zeus.config.cache.KeyValueCallback;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

/**
 * Turns the raw response into the key-value map for a KeyValueCallback, as RemoteConfigCallback
 * does for the conditions.
 */
final class RemoteKeyValueCallback implements RequestCallback {

    final KeyValueCallback callback;

    RemoteKeyValueCallback(KeyValueCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config key-value success] data = " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                String json = ZeusSDK.getInstance().decryption(data, KeyType.TYPE_A);
                LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config key-value success] " + json);
                HashMap<String, String> map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
                });
                // A body that parses to null reaches neither the callback nor the cache, and the
                // caller gets no onFailed either.
                if (map != null) {
                    if (callback != null) {
                        callback.onSuccess(map);
                    }
                    // Saved only after a successful parse and delivery; if onSuccess throws, the
                    // catch reports onFailed and the cache keeps its previous body.
                    CacheLoader.saveKeyValues(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed(-1, "parse json error");
                }
            }
        } else if (callback != null) {
            callback.onFailed(-1, "data is null");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
