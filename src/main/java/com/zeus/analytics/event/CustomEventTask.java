/*
 * Runnable that reports one custom event by name through the reporter under "yunbu_user_event",
 * but only when adLogUploadEnabled is true.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 自定义事件任务
 *
 */

class CustomEventTask implements Runnable{
    private final AliyunAnalyticsReporter manager;
    private final String eventName;

    CustomEventTask(AliyunAnalyticsReporter manager, String eventName) {
        this.manager = manager;
        this.eventName = eventName;
    }

    /**
     * 发送自定义事件
     */
    @Override
    public void run() {
        // The flag is read when the task runs, not when it is built, so a change made before the
        // task runs still applies.
        if (manager.adLogUploadEnabled) {
            Map<String, String> customParams = manager.buildCustomParams(eventName);
            manager.sendToAliyun(customParams, "yunbu_user_event");
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Custom Event] " + eventName);
        }
    }
}
