package com.zeus.config.cache;

import java.util.HashMap;

/**
 * Receives the key-value config, from the server or from the cache.
 */
public interface KeyValueCallback {

    void onSuccess(HashMap<String, String> data);

    /**
     * -1 comes from the cache or from a parse failure. A failed request passes its own code.
     */
    void onFailed(int code, String msg);
}
