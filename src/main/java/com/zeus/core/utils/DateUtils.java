package com.zeus.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device's time zone.
 */
public final class DateUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * The server's time (ms), or 0 when it is not known: the SDK's server gives none, so callers
     * use the device clock.
     */
    public static long getStandardTime() {
        return 0;
    }

    /**
     * The day of this time as yyyyMMdd, e.g. 20240131.
     */
    public static int getDateOfYearMonthDay(long time) {
        return Integer.parseInt(getDateStringOfYearMonthDay(time));
    }

    public static String getDateStringOfYearMonthDay(long time) {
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
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
