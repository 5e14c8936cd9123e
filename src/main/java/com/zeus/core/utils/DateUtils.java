package com.zeus.core.utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device's time zone.
 */
public final class DateUtils {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static long serverTime;
    private static long serverTimeElapsed;

    /**
     * Keeps the server's time (ms) of its last answer (its Date header), against the time since
     * boot; 0 (no header) keeps nothing.
     */
    public static synchronized void setServerTime(long time) {
        if (time > 0) {
            serverTime = time;
            // Kept against time since boot, so changing the device clock doesn't move the server
            // time.
            serverTimeElapsed = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The server's time now (ms), or 0 before its first answer: then callers use the device clock.
     */
    public static synchronized long getStandardTime() {
        // E.g. the server said 1000000 at boot time 5000; at boot time 8000 this gives 1003000.
        return serverTime > 0 ? serverTime + SystemClock.elapsedRealtime() - serverTimeElapsed : 0;
    }

    /**
     * The day of this time as yyyyMMdd, e.g. 20240131.
     */
    public static int getDateOfYearMonthDay(long time) {
        return Integer.parseInt(getDateStringOfYearMonthDay(time));
    }

    public static String getDateStringOfYearMonthDay(long time) {
        // A new format on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /**
     * How many calendar days lie between the two times: 0 on the same day, 1 on the next.
     */
    public static int getSameGroupDay(long firstTime, long time) {
        // half a day absorbs a daylight-saving hour
        return (int) ((startOfDay(time) - startOfDay(firstTime) + DAY_MILLIS / 2) / DAY_MILLIS);
    }

    private static long startOfDay(long time) {
        // Local midnight in the device's zone; the calendar uses the default zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
