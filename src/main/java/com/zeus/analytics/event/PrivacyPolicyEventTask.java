/*
 * Runnable that builds SDK parameters for a privacy-policy event name, sends them under
 * "yunbu_user_event", and then logs the name.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 隐私政策事件任务
 *
 */

class PrivacyPolicyEventTask implements Runnable{

    private final AliyunAnalyticsReporter manager;
    private final String eventName;

    PrivacyPolicyEventTask(AliyunAnalyticsReporter manager, String eventName) {
        this.manager = manager;
        this.eventName = eventName;
    }

    /**
     * 发送 privacy_policy 事件
     */
    @Override
    public void run() {
        // Like the download and login tasks, it skips the adLogUploadEnabled check, so it sends
        // every time it runs.
        Map<String, String> privacyPolicyParams = manager.buildSdkParams(eventName);
        manager.sendToAliyun(privacyPolicyParams, "yunbu_user_event");
        LogUtils.d(AliyunAnalyticsReporter.TAG, "[Privacy policy Event] " + eventName);
    }
}
