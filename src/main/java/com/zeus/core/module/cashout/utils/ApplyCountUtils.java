package com.zeus.core.module.cashout.utils;

import com.zeus.core.cache.ZeusCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's cash-out applications (the dialog allows 5 a day).
 */
public final class ApplyCountUtils {

    private static String cacheKey() {
        return "core_cash_out_apply_count_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getApplyCount() {
        return (int) ZeusCache.getInstance().getLong(cacheKey());
    }

    public static void addApplyCount() {
        ZeusCache.getInstance().saveLong(cacheKey(), getApplyCount() + 1);
    }
}
