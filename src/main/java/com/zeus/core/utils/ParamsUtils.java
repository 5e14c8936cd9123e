/*
 * Static accessors for typed configuration values, each delegating to the reader returned by
 * ParamsManager. The reader is fetched again on every call. When there is none, each method
 * returns its type's default: false, 0, or null for strings. A stored zero or false therefore
 * looks the same as a missing key or a missing reader, so callers that need to tell them apart
 * should check contains first.
 */
package com.zeus.core.utils;

import com.zeus.core.internal.params.ParamsReader;
import com.zeus.core.internal.params.ParamsManager;

public final class ParamsUtils {

    /**
     * Returns false both when the key is absent and when no reader is available.
     */
    public static boolean contains(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.contains(key);
        }
        return false;
    }

    public static boolean getBoolean(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getBoolean(key);
        }
        return false;
    }

    /**
     * getByte, getShort, getInt and getLong all return 0 without a reader, and getDouble and
     * getFloat return 0.0.
     */
    public static byte getByte(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getByte(key);
        }
        return 0;
    }

    public static double getDouble(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getDouble(key);
        }
        return 0d;
    }

    public static float getFloat(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getFloat(key);
        }
        return 0f;
    }

    public static int getInt(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getInt(key);
        }
        return 0;
    }

    public static long getLong(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getLong(key);
        }
        return 0L;
    }

    public static short getShort(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getShort(key);
        }
        return 0;
    }

    /**
     * Returns null without a reader, which is the only default here that callers must null-check.
     */
    public static String getString(String key) {
        ParamsReader paramsReader = ParamsManager.getParamsReader();
        if (paramsReader != null) {
            return paramsReader.getString(key);
        }
        return null;
    }
}
