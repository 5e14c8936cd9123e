/*
 * Runnable that reports a failed level with its id and duration, sending under "yunbu_user_event"
 * only while adLogUploadEnabled is true.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * Level 失败事件任务
 *
 */

class LevelFailedEventTask implements Runnable{
    private final AliyunAnalyticsReporter manager;
    private final String levelId;
    private final long duration;

    LevelFailedEventTask(AliyunAnalyticsReporter manager, String levelId, long duration) {
        this.manager = manager;
        this.levelId = levelId;
        this.duration = duration;
    }

    /**
     * 发送 Level_failed 事件
     */
    @Override
    public void run() {
        if (manager.adLogUploadEnabled) {
            // The shared buildLevelParams learns the outcome from the fixed name "level_failed";
            // the start, finish and give-up tasks pass their own names to the same builder.
            Map<String, String> levelFailedParams = manager.buildLevelParams("level_failed", levelId, duration);
            manager.sendToAliyun(levelFailedParams, "yunbu_user_event");
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Level Failed Event] " + levelId);
        }
    }
}
