/*
 * Reads and writes the ad_event_analytics table. Each method gets the helper's writable database,
 * runs one statement and closes the database again. All public methods are synchronized on the
 * instance, so calls through one object never interleave their open and close steps. Rows are
 * turned into models by one shared cursor mapper, and the queries pick rows by install flag,
 * upload flag and an age window measured from the current time at the moment of the call.
 */
package com.zeus.gamecenter.analytics.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameServiceDatabaseImpl {

    public static final String TAG = GameServiceDatabaseImpl.class.getSimpleName();

    public static final String AD_ANALYTICS_TABLE_NAME = "ad_event_analytics";
    private Context mContext;
    private GameServiceDatabaseHelper mDatabaseOpenHelper;

    public GameServiceDatabaseImpl(Context context) {
        mContext = context;
        mDatabaseOpenHelper = new GameServiceDatabaseHelper(context);
    }

    /**
     * Columns are looked up by name, so the column order of SELECT * does not matter; the two
     * flags are true only when the stored value is 1.
     */
    private static AdEventAnalyticsModel createAdEventAnalyticsModelFromCursor(Cursor cursor) {
        AdEventAnalyticsModel model = new AdEventAnalyticsModel();
        model.setId(cursor.getInt(cursor.getColumnIndex(AdEventAnalyticsModel.ID)));
        model.setAppKey(cursor.getString(cursor.getColumnIndex(AdEventAnalyticsModel.APP_Key)));
        model.setPackageName(cursor.getString(cursor.getColumnIndex(AdEventAnalyticsModel.PACKAGE_NAME)));
        model.setAdType(cursor.getString(cursor.getColumnIndex(AdEventAnalyticsModel.AD_TYPE)));
        model.setRecommendType(cursor.getString(cursor.getColumnIndex(AdEventAnalyticsModel.RECOMMEND_TYPE)));
        model.setTimestamp(cursor.getLong(cursor.getColumnIndex(AdEventAnalyticsModel.TIMESTAMP)));
        model.setInstall(cursor.getInt(cursor.getColumnIndex(AdEventAnalyticsModel.INSTALL)) == 1);
        model.setUpload(cursor.getInt(cursor.getColumnIndex(AdEventAnalyticsModel.UPLOAD)) == 1);
        return model;
    }

    /**
     * A delete with no where clause removes every row in the table.
     */
    public synchronized void clearAdEventModel() {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        db.delete(AD_ANALYTICS_TABLE_NAME, null, null);
        db.close();
    }

    /**
     * A model that was never read back still has id 0, and that matches no row because the
     * autoincrement keys start at 1.
     */
    public synchronized void deleteAdEvent(AdEventAnalyticsModel model) {
        if (model != null) {
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
            db.delete(AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.ID + " = ? ",
                    new String[]{String.valueOf(model.getId())});
            db.close();
        }
    }

    /**
     * Uses one open and one close for the whole list instead of one per row.
     */
    public synchronized void deleteAdEvent(List<AdEventAnalyticsModel> adEventAnalyticsModels) {
        if (adEventAnalyticsModels != null && adEventAnalyticsModels.size() > 0) {
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
            for (AdEventAnalyticsModel adEventAnalyticsModel : adEventAnalyticsModels) {
                db.delete(AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.ID + " = ? ",
                        new String[]{String.valueOf(adEventAnalyticsModel.getId())});
            }
            db.close();
        }
    }

    /**
     * Returns true when SQLite reports a row id other than -1; the new id is not written back into
     * the model.
     */
    public synchronized boolean insertAdEvent(AdEventAnalyticsModel model) {
        boolean result = false;
        if (model != null) {
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
            ContentValues contentValues = model.toContentValues();
            result = db.insert(AD_ANALYTICS_TABLE_NAME, null, contentValues) != -1;
            db.close();
        }
        return result;
    }

    /**
     * Returns null when no row has this id.
     */
    public synchronized AdEventAnalyticsModel queryAdEvent(int id) {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ?",
                    AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.ID), new String[]{Integer.toString(id)});
            // On a new cursor moveToNext moves to the first row, so only one row is read.
            if (cursor.moveToNext()) {
                return createAdEventAnalyticsModelFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return null;
    }

    public synchronized List<AdEventAnalyticsModel> queryAllAdEvent() {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s", AD_ANALYTICS_TABLE_NAME), null);
            List<AdEventAnalyticsModel> adEventAnalyticsModels = new ArrayList<>();
            while (cursor.moveToNext()) {
                adEventAnalyticsModels.add(createAdEventAnalyticsModelFromCursor(cursor));
            }
            return adEventAnalyticsModels;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Pending clicks are rows with install 0 and a timestamp at or after now minus validTime.
     * Example: validTime 86,400,000 at now 100,000,000 gives a cutoff of 13,600,000, and a row
     * stamped exactly 13,600,000 is included. The string arguments are compared as numbers because
     * of the INTEGER column affinity.
     */
    public synchronized List<AdEventAnalyticsModel> queryAllAvailableClick(long validTime) {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? AND %s >= ?",
                    AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.INSTALL, AdEventAnalyticsModel.TIMESTAMP), new String[]{"0", String.valueOf(System.currentTimeMillis() - validTime)});
            List<AdEventAnalyticsModel> adEventAnalyticsModels = new ArrayList<>();
            while (cursor.moveToNext()) {
                adEventAnalyticsModels.add(createAdEventAnalyticsModelFromCursor(cursor));
            }
            return adEventAnalyticsModels;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * A limit of zero or less returns null, not an empty list; otherwise it returns up to limit
     * rows not yet uploaded, in no stated order.
     */
    public synchronized List<AdEventAnalyticsModel> queryAllNotUpload(int limit) {
        if (limit <= 0) {
            return null;
        }
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? LIMIT %s",
                    AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.UPLOAD, limit), new String[]{"0"});
            List<AdEventAnalyticsModel> adEventAnalyticsModels = new ArrayList<>();
            while (cursor.moveToNext()) {
                adEventAnalyticsModels.add(createAdEventAnalyticsModelFromCursor(cursor));
            }
            return adEventAnalyticsModels;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Returns uploaded rows that are older than the window or already installed, that is, every
     * uploaded row except clicks that are still pending. Example: with a cutoff of 13,600,000, an
     * uploaded row stamped 20,000,000 with install 0 is left out, and the same row with install 1
     * is returned.
     */
    public synchronized List<AdEventAnalyticsModel> queryAllUploadExceptAvailableClick(long validTime) {
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? AND (%s < ? OR %s = ?)",
                    AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.UPLOAD,
                    AdEventAnalyticsModel.TIMESTAMP, AdEventAnalyticsModel.INSTALL), new String[]{"1", String.valueOf(System.currentTimeMillis() - validTime), "1"});
            List<AdEventAnalyticsModel> adEventAnalyticsModels = new ArrayList<>();
            while (cursor.moveToNext()) {
                adEventAnalyticsModels.add(createAdEventAnalyticsModelFromCursor(cursor));
            }
            return adEventAnalyticsModels;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Same filter as the method above, capped by LIMIT; a limit of zero or less returns null.
     */
    public synchronized List<AdEventAnalyticsModel> queryAllUploadExceptAvailableClick(long validTime, int limit) {
        if (limit <= 0) {
            return null;
        }
        SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = ? AND (%s < ? OR %s = ?) LIMIT %s",
                    AD_ANALYTICS_TABLE_NAME, AdEventAnalyticsModel.UPLOAD,
                    AdEventAnalyticsModel.TIMESTAMP, AdEventAnalyticsModel.INSTALL, limit), new String[]{"1", String.valueOf(System.currentTimeMillis() - validTime), "1"});
            List<AdEventAnalyticsModel> adEventAnalyticsModels = new ArrayList<>();
            while (cursor.moveToNext()) {
                adEventAnalyticsModels.add(createAdEventAnalyticsModelFromCursor(cursor));
            }
            return adEventAnalyticsModels;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
    }

    /**
     * Overwrites every column except _id in the row with the model's id; toContentValues may first
     * set a zero timestamp to the current time.
     */
    public synchronized void updateAdEvent(AdEventAnalyticsModel model) {
        if (model != null) {
            SQLiteDatabase db = mDatabaseOpenHelper.getWritableDatabase();
            db.update(AD_ANALYTICS_TABLE_NAME, model.toContentValues(), AdEventAnalyticsModel.ID + " = ? ",
                    new String[]{String.valueOf(model.getId())});
            db.close();
        }
    }
}
