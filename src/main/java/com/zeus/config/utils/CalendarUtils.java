/*
 * Reads each field from a fresh Calendar.getInstance(), so two calls can straddle a minute or day
 * boundary and disagree.
 */
package com.zeus.config.utils;

import java.util.Calendar;

/**
 * Parts of the device's current local time: month 1-12, week 1 (Monday) to 7 (Sunday).
 */
public final class CalendarUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 to Saturday 7; Sunday maps to 7 and the others shift down one,
        // e.g. Monday 2 becomes 1.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }
}
