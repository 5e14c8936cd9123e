package com.zeus.core.utils;

import android.text.TextUtils;

public final class StringUtils {

    /**
     * True for a non-empty string of letters, digits, '_', '-' and '.' only.
     */
    public static boolean isNormalStr(String str) {
        // \p{L} and \p{N} accept any Unicode letter or digit. "a.b-1" passes; "a b" and "" fail.
        return !TextUtils.isEmpty(str) && str.matches("[\\p{L}\\p{N}_.\\-]+");
    }

    /**
     * True when the array holds a string equal to str.
     */
    public static boolean contain(String[] array, String str) {
        if (array != null && str != null) {
            for (String s : array) {
                // Calling equals on str means null array elements are simply skipped.
                if (str.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
