/*
 * Game round log: round type, key, count and duration go into the BaseLog JSON; duration is a long
 * written as a JSON integer, so fractions of its unit are lost.
 */
package com.zeus.analytics.internal.reporter.log;

public class RoundLog extends BaseLog {

    public void setRoundType(String roundType) {
        put("round_type", roundType);
    }

    public void setRoundKey(String roundKey) {
        put("round_key", roundKey);
    }

    public void setRoundCount(int roundCount) {
        put("round_count", roundCount);
    }

    /**
     * @param duration in seconds
     */
    public void setDuration(long duration) {
        put("duration", duration);
    }
}
