/*
 * Builds a round log from a round key, event and duration, adds the round count and type stored
 * for that key, and saves it as a round_log record without starting an upload.
 */
package com.zeus.analytics.internal.reporter;

import android.text.TextUtils;

import com.zeus.analytics.common.db.entity.RoundStats;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;
import com.zeus.analytics.internal.reporter.log.RoundLog;
import com.zeus.core.utils.DateUtils;

import org.json.JSONObject;

class RoundLogTask implements Runnable {

    final AnalyticsReporter owner;
    final String event;
    final String roundKey;
    final long durationMillis;

    RoundLogTask(AnalyticsReporter owner, String roundKey, String event, long durationMillis) {
        this.owner = owner;
        this.roundKey = roundKey;
        this.event = event;
        this.durationMillis = durationMillis;
    }

    @Override
    public void run() {
        // Count 0 and an empty type are sent when there is no database or no stats for this key.
        int currRoundCount = 0;
        String roundType = "";
        if (owner.database != null) {
            RoundStats roundStats = owner.database.getRoundStats(roundKey);
            if (roundStats != null) {
                currRoundCount = roundStats.getRoundCount();
                roundType = roundStats.getRoundType();
            }
        }

        RoundLog roundLog = new RoundLog();
        owner.buildCommonFields(roundLog);
        roundLog.setEvent(event);
        roundLog.setRoundType(TextUtils.isEmpty(roundType) ? "" : roundType);
        // The key is sent as given, even when no stats row matched it.
        roundLog.setRoundKey(roundKey);
        roundLog.setRoundCount(currRoundCount);
        // Integer division truncates to whole seconds: 2999 ms becomes 2, and anything under 1000
        // ms becomes 0.
        roundLog.setDuration((durationMillis / 1000));
        JSONObject roundLogJson = roundLog.toJson();
        if (roundLogJson == null || owner.database == null) {
            return;
        }

        String report = roundLogJson.toString();
        if (TextUtils.isEmpty(report)) {
            return;
        }

        LogRecord persistEntity = new LogRecord();
        persistEntity.setType("round_log");
        persistEntity.setContent(report);

        long timestamp = DateUtils.getStandardTime();
        persistEntity.setTimestamp(timestamp <= 0 ? System.currentTimeMillis() : timestamp);
        // Only stored here; a later upload elsewhere has to send it.
        owner.database.insertLog(persistEntity);
    }
}
