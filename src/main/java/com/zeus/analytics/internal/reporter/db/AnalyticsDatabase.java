/*
 * SQLite store behind AnalyticsReporter, opened as version 1 of zeus_analytics.db. Log tasks
 * insert rows into log_record; queryLogs returns the oldest in insertion order and deleteLogs
 * removes given records by id. The counters in total_stats, daily_stats and round_stats are raised
 * by the add methods, which AnalyticsReporter posts to the SDK's work thread. Every public method
 * is synchronized on this helper, so a read-modify-write such as addRound or addRecharge never
 * interleaves with another call.
 */
package com.zeus.analytics.internal.reporter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zeus.analytics.common.db.entity.DailyStats;
import com.zeus.analytics.common.db.entity.RoundStats;
import com.zeus.analytics.common.db.entity.TotalStats;
import com.zeus.analytics.internal.reporter.db.entity.LogRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The internal reporter's database: the logs waiting for upload, and the daily, total and round
 * stats the logs carry.
 */
public class AnalyticsDatabase extends SQLiteOpenHelper {

    public static final String NAME = "zeus_analytics.db";

    public AnalyticsDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id gives insertion order, which queryLogs sorts by and deleteLogs
        // matches on.
        db.execSQL("CREATE TABLE log_record (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, timestamp INTEGER)");
        // date is UNIQUE, so CONFLICT_REPLACE in the add methods replaces the day's existing row
        // instead of adding a second one.
        db.execSQL("CREATE TABLE daily_stats (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT UNIQUE, today_recharge_count INTEGER,"
                + " today_recharge_money INTEGER, today_show_reward_ad_count INTEGER, timestamp INTEGER)");
        db.execSQL("CREATE TABLE total_stats (id INTEGER PRIMARY KEY, recharge_count INTEGER, recharge_money INTEGER, show_reward_ad_count INTEGER)");
        // Seeds the one total row. The add methods only UPDATE id 1 and getTotalStats only reads
        // it, so without this row the totals never grow and reads return null.
        db.execSQL("INSERT INTO total_stats VALUES (1, 0, 0, 0)");
        // round_key is the primary key, so addRound's replace keeps one row per level key.
        db.execSQL("CREATE TABLE round_stats (round_key TEXT PRIMARY KEY, round_count INTEGER, round_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insertLog(LogRecord record) {
        ContentValues values = new ContentValues();
        values.put("type", record.getType());
        values.put("content", record.getContent());
        values.put("timestamp", record.getTimestamp());
        getWritableDatabase().insert("log_record", null, values);
    }

    /**
     * The oldest stored logs, at most limit of them.
     */
    public synchronized List<LogRecord> queryLogs(int limit) {
        List<LogRecord> records = new ArrayList<>();
        // The limit goes in as a bound string. Ordering by id returns the oldest logs first, and
        // an empty table yields an empty list.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, type, content, timestamp FROM log_record ORDER BY id LIMIT ?",
                new String[]{String.valueOf(limit)});
        while (cursor.moveToNext()) {
            LogRecord record = new LogRecord();
            record.setId(cursor.getLong(0));
            record.setType(cursor.getString(1));
            record.setContent(cursor.getString(2));
            record.setTimestamp(cursor.getLong(3));
            records.add(record);
        }
        cursor.close();
        return records;
    }

    public synchronized void deleteLogs(List<LogRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        // One DELETE per record, matched by id only; an id that is already gone deletes nothing.
        for (LogRecord record : records) {
            db.delete("log_record", "id = ?", new String[]{String.valueOf(record.getId())});
        }
    }

    public synchronized TotalStats getTotalStats() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT recharge_count, recharge_money, show_reward_ad_count FROM total_stats WHERE id = 1", null);
        TotalStats stats = null;
        // Null only when the seeded row is missing.
        if (cursor.moveToFirst()) {
            stats = new TotalStats();
            stats.setRechargeCount(cursor.getInt(0));
            stats.setRechargeMoney(cursor.getInt(1));
            stats.setShowRewardAdCount(cursor.getInt(2));
        }
        cursor.close();
        return stats;
    }

    /**
     * The stats of this day, or null when nothing was counted on it.
     */
    public synchronized DailyStats getDailyStats(String date) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, today_recharge_count, today_recharge_money, today_show_reward_ad_count,"
                + " timestamp FROM daily_stats WHERE date = ?", new String[]{date});
        DailyStats stats = null;
        if (cursor.moveToFirst()) {
            stats = new DailyStats();
            stats.setRecordId(cursor.getInt(0));
            stats.setDate(date);
            stats.setRechargeCount(cursor.getInt(1));
            stats.setRechargeMoney(cursor.getInt(2));
            stats.setShowRewardAdCount(cursor.getInt(3));
            stats.setTimestamp(cursor.getLong(4));
        }
        cursor.close();
        return stats;
    }

    public synchronized RoundStats getRoundStats(String roundKey) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT round_count, round_type FROM round_stats WHERE round_key = ?",
                new String[]{roundKey});
        RoundStats stats = null;
        if (cursor.moveToFirst()) {
            stats = new RoundStats();
            stats.setRoundCount(cursor.getInt(0));
            stats.setRoundType(cursor.getString(1));
        }
        cursor.close();
        return stats;
    }

    /**
     * Counts one payment of this amount (fen) on this day and in total.
     */
    public synchronized void addRecharge(String date, int money) {
        // The total is raised in SQL, while the day's row is read, raised in Java and written
        // back. Example: a day at 1 payment and 600 fen, plus money 300, is written as 2 payments
        // and 900 fen.
        getWritableDatabase().execSQL("UPDATE total_stats SET recharge_count = recharge_count + 1, recharge_money = recharge_money + ? WHERE id = 1",
                new Object[]{money});
        DailyStats stats = getOrNewDailyStats(date);
        stats.setRechargeCount(stats.getRechargeCount() + 1);
        stats.setRechargeMoney(stats.getRechargeMoney() + money);
        getWritableDatabase().insertWithOnConflict("daily_stats", null, stats.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Counts one shown reward ad on this day and in total.
     */
    public synchronized void addShowRewardAd(String date) {
        // Same pattern as addRecharge but for one reward show: a day at 4 shows becomes 5, and the
        // total gains 1.
        getWritableDatabase().execSQL("UPDATE total_stats SET show_reward_ad_count = show_reward_ad_count + 1 WHERE id = 1");
        DailyStats stats = getOrNewDailyStats(date);
        stats.setShowRewardAdCount(stats.getShowRewardAdCount() + 1);
        getWritableDatabase().insertWithOnConflict("daily_stats", null, stats.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Counts one more start of this round.
     */
    public synchronized void addRound(String roundKey, String roundType) {
        // The read and the replace run under the same lock, so concurrent starts are not lost: no
        // row gives 1, and a row at 3 gives 4. The type is overwritten with the latest one given.
        RoundStats stats = getRoundStats(roundKey);
        ContentValues values = new ContentValues();
        values.put("round_key", roundKey);
        values.put("round_count", stats == null ? 1 : stats.getRoundCount() + 1);
        values.put("round_type", roundType);
        getWritableDatabase().insertWithOnConflict("round_stats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the stored day, or a new one carrying only the date, for the caller to raise and
     * write back.
     */
    private DailyStats getOrNewDailyStats(String date) {
        DailyStats stats = getDailyStats(date);
        if (stats == null) {
            stats = new DailyStats();
            stats.setDate(date);
        }
        return stats;
    }
}
