package com.zeus.config.cache;

import com.zeus.config.entity.ConfigInfo;

import java.util.List;

/**
 * Receives the condition config items, from the server or from the cache.
 */
public interface ConditionCallback {

    void onSuccess(List<ConfigInfo> data);

    /**
     * The cache reports -1 with a message when nothing usable is stored.
     */
    void onFailed(int code, String msg);
}
