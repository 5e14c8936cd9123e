/*
 * One round_stats row: how many times a level key was started and the stage name given with its
 * latest start.
 */
package com.zeus.analytics.common.db.entity;

/**
 * 每个回合(关卡)的统计。
 */
public class RoundStats {

    // 已开始的次数
    private int roundCount;
    private String roundType;

    public int getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public String getRoundType() {
        return roundType;
    }

    public void setRoundType(String roundType) {
        this.roundType = roundType;
    }
}
