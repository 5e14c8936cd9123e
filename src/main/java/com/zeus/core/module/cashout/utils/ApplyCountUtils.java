/*
 * Keeps one counter per calendar day, under a key that contains the date, so each new day starts
 * again from 0.
 */
package com.zeus.core.module.cashout.utils;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DateUtils;

/**
 * Counts today's cash-out applications (the dialog allows 5 a day).
 */
public final class ApplyCountUtils {

    private static String cacheKey() {
        // Uses the device clock, not DateUtils.getStandardTime, so changing the device date
        // changes which day's counter is used.
        return "core_cash_out_apply_count_" + DateUtils.getDateStringOfYearMonthDay(System.currentTimeMillis());
    }

    public static int getApplyCount() {
        return (int) ZeusCache.getInstance().getLong(cacheKey());
    }

    public static void addApplyCount() {
        ZeusCache.getInstance().saveLong(cacheKey(), getApplyCount() + 1);
    }
}
