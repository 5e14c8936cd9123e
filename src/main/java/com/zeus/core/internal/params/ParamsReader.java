/*
 * Every numeric read goes through getLong or getDouble on the trimmed string form, and the
 * narrower types are casts of those two results.
 */
package com.zeus.core.internal.params;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Typed reads of the SDK settings. A missing or unreadable value gives the type's default.
 */
public class ParamsReader {

    private final JSONObject params;

    public ParamsReader(JSONObject params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.getString(key);
    }

    public boolean getBoolean(String key) {
        // Only the text "true", in any letter case, gives true; values such as "1" or "yes" give
        // false.
        return Boolean.parseBoolean(getString(key));
    }

    public byte getByte(String key) {
        // The cast keeps only the low bits: a setting of 300 reads as 44 here, because 300 is
        // 0x12C.
        return (byte) getLong(key);
    }

    public short getShort(String key) {
        return (short) getLong(key);
    }

    public int getInt(String key) {
        // A value outside the int range wraps instead of failing, as with the byte and short
        // casts.
        return (int) getLong(key);
    }

    public long getLong(String key) {
        try {
            String value = getString(key);
            // A value with a decimal point, such as "1.5", fails Long.parseLong and reads as 0.
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    public double getDouble(String key) {
        try {
            String value = getString(key);
            return TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
