/*
 * Runnable that reports an abandoned level with its id and duration, sending under
 * "yunbu_user_event" only while adLogUploadEnabled is true.
 */
package com.zeus.analytics.event;

import com.zeus.core.utils.LogUtils;

import java.util.Map;

/**
 * Level 放弃事件任务
 *
 */

class LevelGiveUpEventTask implements Runnable {

    private final AliyunAnalyticsReporter manager;
    private final String levelId;
    private final long duration;

    LevelGiveUpEventTask(AliyunAnalyticsReporter manager, String levelId, long duration) {
        this.manager = manager;
        this.levelId = levelId;
        this.duration = duration;
    }

    /**
     * 发送 Level_giveup 事件
     */
    @Override
    public void run() {
        if (manager.adLogUploadEnabled) {
            // The event name is "level_give_up", with an underscore between give and up, while the
            // class name and the log text use GiveUp.
            Map<String, String> giveUpParams = manager.buildLevelParams("level_give_up", levelId, duration);
            manager.sendToAliyun(giveUpParams, "yunbu_user_event");
            LogUtils.d(AliyunAnalyticsReporter.TAG, "[Level GiveUp Event] " + levelId);
        }

    }

}
