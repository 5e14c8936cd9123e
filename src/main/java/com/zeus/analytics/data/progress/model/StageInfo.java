package com.zeus.analytics.data.progress.model;

/**
 * The stage the player is in and the level in it; the level is -1 when not a number.
 */
public class StageInfo {

    private final String stage;
    /**
     * -1 whenever the stored level id is unset or not a whole number.
     */
    private final int stageLevel;

    public StageInfo(String stage, int stageLevel) {
        this.stage = stage;
        this.stageLevel = stageLevel;
    }

    public String getStage() {
        return stage;
    }

    public int getStageLevel() {
        return stageLevel;
    }
}
