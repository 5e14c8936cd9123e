/*
 * Runnable that builds parameters from an event name and its value, sends them under
 * "yunbu_user_event", and then logs the event name.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * 下载事件任务
 *
 */

class DownloadEventTask implements Runnable {

    private final AliyunAnalyticsReporter manager;
    private final String eventName;
    private final String value;

    /**
     *
     * @param manager        事件上报管理器
     * @param eventName      事件名
     * @param value          事件携带的参数值
     */
    DownloadEventTask(AliyunAnalyticsReporter manager, String eventName, String value) {
        this.manager = manager;
        this.eventName = eventName;
        this.value = value;
    }

    @Override
    public void run() {
        // Unlike the ad, custom and level tasks, this one does not check adLogUploadEnabled, so it
        // sends every time it runs.
        Map<String, String> downloadParams = manager.buildDownloadParams(eventName, value);
        manager.sendToAliyun(downloadParams, "yunbu_user_event");
        LogUtils.d(AliyunAnalyticsReporter.TAG, "[Download Event] " + eventName);
    }

}
