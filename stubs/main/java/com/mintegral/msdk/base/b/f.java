package com.mintegral.msdk.base.b;

import android.os.SystemClock;

/**
 * Stand-in for the ad vendor's (Mintegral) load record: when each unit last loaded, and whether a
 * unit is due: 1 when it never loaded or loaded at least timeLimit ms ago, 0 when it loaded
 * since, -1 when the unit is no longer in the unit table.
 */
public final class f {

    private static final String KEY = "load_";
    private final i mDb;

    private f(i db) {
        mDb = db;
    }

    public static f a(i db) {
        return new f(db);
    }

    public int a(String unitId, long timeLimit) {
        if (!u.a(mDb).b(unitId)) {
            return -1;
        }
        long last = mDb.prefs.getLong(KEY + unitId, -1);
        long now = SystemClock.elapsedRealtime();
        return last < 0 || now < last || now - last >= timeLimit ? 1 : 0;
    }

    public void b(String unitId) {
        mDb.prefs.edit().putLong(KEY + unitId, SystemClock.elapsedRealtime()).apply();
    }
}
