package com.zeus.analytics.data.progress;

import com.zeus.analytics.data.progress.model.ProgressInfo;
import com.zeus.analytics.data.progress.model.StageInfo;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;

/**
 * The player's progress, fed by the launch, level and unlock calls and kept in the cache so it
 * lasts across runs.
 */
public class ProgressProvider {

    private static final String CACHE_LAUNCH_TIMES = "analytics_launch_times";
    private static final String CACHE_UNLOCK_LEVEL = "analytics_unlock_level";
    private static final String CACHE_STAGE = "analytics_stage";
    private static final String CACHE_STAGE_ID = "analytics_stage_id";

    public ProgressInfo getProgressInfo() {
        ZeusCache cache = ZeusCache.getInstance();
        // the player level the game reports is not passed to analytics
        return new ProgressInfo(String.valueOf(ZeusSDK.getInstance().getUserId()), 0,
                cache.getString(CACHE_UNLOCK_LEVEL), cache.getString(CACHE_STAGE_ID),
                ZeusSDK.getInstance().getFirstLaunchedTime(), (int) cache.getLong(CACHE_LAUNCH_TIMES));
    }

    public StageInfo getStageInfo() {
        int stageLevel;
        try {
            // parseInt throws NumberFormatException for null as well as for text. An unset or
            // non-numeric level id both give -1.
            stageLevel = Integer.parseInt(ZeusCache.getInstance().getString(CACHE_STAGE_ID));
        } catch (NumberFormatException e) {
            stageLevel = -1;
        }
        return new StageInfo(ZeusCache.getInstance().getString(CACHE_STAGE), stageLevel);
    }

    /**
     * Counts one more launch and returns the count.
     */
    public int addLaunch() {
        // Read, add one, then save. For example, 4 stored becomes 5, which is saved and returned.
        long times = ZeusCache.getInstance().getLong(CACHE_LAUNCH_TIMES) + 1;
        ZeusCache.getInstance().saveLong(CACHE_LAUNCH_TIMES, times);
        return (int) times;
    }

    public void setUnlockLevel(String stage) {
        // Replaces the stored unlock stage; only the latest one is kept.
        ZeusCache.getInstance().saveString(CACHE_UNLOCK_LEVEL, stage);
    }

    public void setStage(String stage, String levelId) {
        // Stage and level id are saved together, so getStageInfo and getProgressInfo see the same
        // start.
        ZeusCache.getInstance().saveString(CACHE_STAGE, stage);
        ZeusCache.getInstance().saveString(CACHE_STAGE_ID, levelId);
    }
}
