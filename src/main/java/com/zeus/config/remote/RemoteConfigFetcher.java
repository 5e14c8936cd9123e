/*
 * Builds the request URLs for the two remote config endpoints, conditions and final key-values.
 * Each method looks up its base URL by key from RequestProxy and appends appKey, channel and the
 * cached etag as query parameters. It then sends the request through RemoteConfigRequester with an
 * empty map, and the matching callback class handles the reply. A missing URL reports failure code
 * -1 without sending anything.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.zeus.config.cache.ConditionCallback;
import com.zeus.config.cache.KeyValueCallback;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

/**
 * <br> Description: 远程参数拉取处理器
 */
public final class RemoteConfigFetcher {

    /**
     * Package-private so RemoteConfigCallback logs under the same tag.
     */
    static final String TAG = "com.zeus.config.c.d";

    public static void fetchConditions(ConditionCallback callback) {
        LogUtils.d(TAG, "[fetch remote config condition] ");
        String url = RequestProxy.getUrlByKey("load_remote_config_condition_params");
        if (!TextUtils.isEmpty(url)) {
            // The etag is cached under the decimal hashCode of the bare base URL, taken before
            // parameters are appended, so each endpoint keeps its own etag entry.
            String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode())); //缓存的版本
            if (TextUtils.isEmpty(etag)) {
                // Sends an empty etag parameter instead of the text null that concatenating a null
                // would produce.
                etag = "";
            }
            url = url + "?appKey=" + ZeusSDK.getInstance().getAppKey()
                    + "&channel=" + ZeusSDK.getInstance().getChannelName()
                    + "&etag=" + etag; // 添加当前版本到参数
            RemoteConfigRequester.request(url, new HashMap<>(), new RemoteConfigCallback(callback));
        } else if (callback != null) {
            callback.onFailed(-1, "url is null");
        }
    }

    public static void fetchKeyValues(KeyValueCallback callback) {
        LogUtils.d(TAG, "[fetch remote config key-value] ");
        String url = RequestProxy.getUrlByKey("load_remote_config_final_params");
        if (!TextUtils.isEmpty(url)) {
            // Same etag lookup as for conditions, keyed by this endpoint's base URL hash.
            String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
            if (TextUtils.isEmpty(etag)) {
                etag = "";
            }
            url = url + "?appKey=" + ZeusSDK.getInstance().getAppKey()
                    + "&channel=" + ZeusSDK.getInstance().getChannelName()
                    + "&etag=" + etag; // 添加当前版本到参数
            RemoteConfigRequester.request(url, new HashMap<>(), new RemoteKeyValueCallback(callback));
        } else if (callback != null) {
            callback.onFailed(-1, "url is null");
        }
    }
}
