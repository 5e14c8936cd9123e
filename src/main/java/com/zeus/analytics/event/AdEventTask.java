/*
 * Runnable that, when the reporter's adLogUploadEnabled flag is true at run time, builds ad
 * parameters from one AdEvent and sends them under "yunbu_ad_event"; otherwise it does nothing.
 */
package com.zeus.analytics.event;

import com.zeus.analytics.entity.AdEvent;

import java.util.Map;

/**
 * 广告事件任务
 *
 */

class AdEventTask implements Runnable {
    private final AliyunAnalyticsReporter manager;
    private final AdEvent event;

    AdEventTask(AliyunAnalyticsReporter manager, AdEvent event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        if (manager.adLogUploadEnabled) {
            Map<String, String> adParams = manager.buildAdParams(event);
            manager.sendToAliyun(adParams, "yunbu_ad_event");
        }
    }
}
