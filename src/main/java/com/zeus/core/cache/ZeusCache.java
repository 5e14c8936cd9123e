/*
 * Wraps the private zeus_cache SharedPreferences file, which it looks up through ZeusSDK's context
 * on every call, so it works only after ZeusSDK.init. Missing keys read as null, 0 or false, and
 * every save uses apply, which updates memory at once and writes to disk in the background.
 */
package com.zeus.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.ZeusSDK;

/**
 * The SDK's key-value store (SharedPreferences).
 */
public final class ZeusCache {

    private static final ZeusCache INSTANCE = new ZeusCache();

    public static ZeusCache getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        // A stored 0 reads the same as a missing key; ZeusSDK uses 0 as its unset mark.
        return preferences().getLong(key, 0L);
    }

    public void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
