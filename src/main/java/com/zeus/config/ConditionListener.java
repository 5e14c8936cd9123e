/*
 * Handles the condition list fetched by RemoteConfigFetcher. A non-empty list rebuilds the
 * manager's items through refreshConfigItems. A null or empty result keeps the previous items, and
 * a failure keeps them too and is only logged.
 */
package com.zeus.config;

import com.zeus.config.cache.ConditionCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.utils.LogUtils;

import java.util.List;

/**
 * 远程条件判断监听器
 */
class ConditionListener implements ConditionCallback {

    final RemoteConfigManager owner;

    ConditionListener(RemoteConfigManager owner) {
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
        LogUtils.w(RemoteConfigManager.TAG, "[fetch remote condition config failed] code=" + code + ",msg=" + msg);
    }
}
