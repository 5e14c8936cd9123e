/*
 * Handles the response to the condition-config request. A non-empty body is decrypted with key
 * type A, parsed as a ConfigInfo array and handed to the ConditionCallback, and then the body is
 * cached. An empty body, any exception while decrypting or parsing, and request failures all end
 * in onFailed, with code -1 for local errors. The wrapped callback may be null, and every call to
 * it is guarded.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.config.cache.CacheLoader;
import com.zeus.config.cache.ConditionCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.util.List;

final class RemoteConfigCallback implements RequestCallback {

    final ConditionCallback callback;

    RemoteConfigCallback(ConditionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config condition success] data = " + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                String json = ZeusSDK.getInstance().decryption(data, KeyType.TYPE_A);
                LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config condition success] " + json);
                List<ConfigInfo> infos = JSON.parseArray(json, ConfigInfo.class);
                // If parsing yields null, neither callback method runs and nothing is cached.
                if (infos != null) {
                    if (callback != null) {
                        callback.onSuccess(infos);
                    }
                    // Caches the received encrypted body, not the decrypted JSON, and only after
                    // delivery.
                    CacheLoader.saveConditions(data);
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
