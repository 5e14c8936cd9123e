package com.zeus.config.remote;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a remote config request (GET, params added to the query) to the SDK's server.
 */
final class RemoteConfigRequester {

    static void request(String url, HashMap<String, String> params, RequestCallback callback) {
        StringBuilder builder = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(builder.indexOf("?") < 0 ? '?' : '&')
                    .append(param.getKey()).append('=').append(param.getValue());
        }
        RequestProxy.sendGetRequest(builder.toString(), callback);
    }
}
