/*
 * Runnable that reports the start of a level by its id, sending under "yunbu_user_event" only
 * while adLogUploadEnabled is true.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * Level 开始事件任务
 *
 */

class LevelStartEventTask implements Runnable {
    private final AliyunAnalyticsReporter manager;
    private final String levelId;

    LevelStartEventTask(AliyunAnalyticsReporter manager, String levelId) {
        this.manager = manager;
        this.levelId = levelId;
    }
    /**
     * 发送 Level_start 事件
     */
    @Override
    public void run() {
        if (manager.adLogUploadEnabled) {
            // No time has passed when a level starts, so duration is fixed at 0L; the other level
            // tasks pass the duration they were built with.
            Map<String, String> levelStartParams = manager.buildLevelParams("level_start", levelId, 0L);
            manager.sendToAliyun(levelStartParams, "yunbu_user_event");
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Level Start Event] " + levelId);
        }
    }
}
