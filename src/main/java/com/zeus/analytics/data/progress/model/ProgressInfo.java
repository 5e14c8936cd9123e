package com.zeus.analytics.data.progress.model;

/**
 * The player's progress as the events report it.
 */
public class ProgressInfo {

    private final String userId;
    /**
     * ProgressProvider always passes 0.
     */
    private final int userLevel;
    // the last stage the player unlocked
    private final String unlockLevelSegment;
    // the level the player last started
    private final String stageId;
    // when the player first started the game (ms)
    private final long time;
    // how many times the game has been launched
    private final int eventTimes;

    /**
     * The argument order is user, level, unlock stage, stage id, first-launch time, launch count.
     * Several adjacent parameters share a type, so an order mistake still compiles.
     */
    public ProgressInfo(String userId, int userLevel, String unlockLevelSegment, String stageId, long time, int eventTimes) {
        this.userId = userId;
        this.userLevel = userLevel;
        this.unlockLevelSegment = unlockLevelSegment;
        this.stageId = stageId;
        this.time = time;
        this.eventTimes = eventTimes;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUnlockLevelSegment() {
        return unlockLevelSegment;
    }

    public String getStageId() {
        return stageId;
    }

    public long getTime() {
        return time;
    }

    public int getEventTimes() {
        return eventTimes;
    }
}
