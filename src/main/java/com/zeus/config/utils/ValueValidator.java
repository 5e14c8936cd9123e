/*
 * Checks the text form of config values, not their range; each check returns false for null.
 */
package com.zeus.config.utils;

import java.util.regex.Pattern;

/**
 * Checks the form of a config value (not its range).
 */
public final class ValueValidator {

    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    /**
     * Optional sign, then digits with an optional fraction or a leading-dot fraction, then an
     * optional exponent: 3., .5 and -2e10 pass, a lone dot does not.
     */
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");

    public static boolean isBoolean(String value) {
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    public static boolean isInteger(String value) {
        return value != null && INTEGER.matcher(value).matches();
    }

    public static boolean isDouble(String value) {
        return value != null && DOUBLE.matcher(value).matches();
    }
}
