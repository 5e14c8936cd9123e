/*
 * Receives the condition list that CacheLoader reads back for RemoteConfigManager and passes a
 * non-empty result to refreshConfigItems. A null or empty list leaves the current items untouched,
 * and a failure is only logged under the manager's tag.
 */
package com.zeus.config;

import com.zeus.config.cache.ConditionCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.utils.LogUtils;

import java.util.List;

/**
 * 远程条件判断缓存监听器
 */
class ConditionCacheListener implements ConditionCallback {

    final RemoteConfigManager owner;

    ConditionCacheListener(RemoteConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<ConfigInfo> data) {
        if (data != null && data.size() > 0) {
            owner.refreshConfigItems(data);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        LogUtils.w(RemoteConfigManager.TAG, "[fetch remote condition config cache failed] code=" + code + ",msg=" + msg);
    }
}
