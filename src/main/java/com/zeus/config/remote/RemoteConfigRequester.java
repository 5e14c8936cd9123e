package com.zeus.config.remote;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;

import java.util.HashMap;

/**
 * Sends a remote config request (GET; the callers put their params in the url) to the SDK's
 * server.
 */
final class RemoteConfigRequester {

    /**
     * Package-private, so only code in this package can send a request through it.
     */
    static void request(String url, HashMap<String, String> params, RequestCallback callback) {
        RequestProxy.sendGetRequest(url, callback);
    }
}
