package com.zeus.core.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    /**
     * True when the array holds a string equal to str.
     */
    public static boolean contain(String[] array, String str) {
        if (array != null && str != null) {
            for (String s : array) {
                if (str.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }
}
