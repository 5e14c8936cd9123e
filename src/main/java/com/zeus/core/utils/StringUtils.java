package com.zeus.core.utils;

import android.text.TextUtils;

public final class StringUtils {

    /**
     * True for a non-empty string of letters, digits, '_', '-' and '.' only.
     */
    public static boolean isNormalStr(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[\\p{L}\\p{N}_.\\-]+");
    }
}
