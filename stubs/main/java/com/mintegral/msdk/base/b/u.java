package com.mintegral.msdk.base.b;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad vendor's (Mintegral) unit table: the unit ids stored under each type.
 */
public final class u {

    private static final String KEY = "units_";
    private final i mDb;

    private u(i db) {
        mDb = db;
    }

    public static u a(i db) {
        return new u(db);
    }

    public List<String> a(int type) {
        String ids = mDb.prefs.getString(KEY + type, "");
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    public void a(String unitId, int type) {
        List<String> ids = a(type);
        if (!ids.contains(unitId)) {
            ids.add(unitId);
            mDb.prefs.edit().putString(KEY + type, TextUtils.join(",", ids)).apply();
        }
    }

    /**
     * Removes the unit from every type.
     */
    public void a(String unitId) {
        for (String key : mDb.prefs.getAll().keySet()) {
            if (key.startsWith(KEY)) {
                List<String> ids = a(Integer.parseInt(key.substring(KEY.length())));
                ids.remove(unitId);
                mDb.prefs.edit().putString(key, TextUtils.join(",", ids)).apply();
            }
        }
    }

    boolean b(String unitId) {
        for (String key : mDb.prefs.getAll().keySet()) {
            if (key.startsWith(KEY) && a(Integer.parseInt(key.substring(KEY.length()))).contains(unitId)) {
                return true;
            }
        }
        return false;
    }
}
