/*
 * Runnable that reports a finished level with its id and the duration it was given, sending under
 * "yunbu_user_event" only while adLogUploadEnabled is true.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * Level 结束事件任务
 *
 */

class LevelFinishEventTask implements Runnable {
    private final AliyunAnalyticsReporter manager;
    private final String levelId;
    private final long duration;

    LevelFinishEventTask(AliyunAnalyticsReporter manager, String levelId, long duration) {
        this.manager = manager;
        this.levelId = levelId;
        this.duration = duration;
    }

    /**
     * 发送 Level_finish 事件
     */
    @Override
    public void run() {
        if (manager.adLogUploadEnabled) {
            // This is the same builder the other level tasks use; only the "level_finish" name and
            // the passed duration set this event apart from them.
            Map<String, String> levelFinishParams = manager.buildLevelParams("level_finish", levelId
                    , duration);
            manager.sendToAliyun(levelFinishParams, "yunbu_user_event");
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Level Finish Event] " + levelId);
        }
    }

}
