/*
 * Opens "gamecenter.db" at version 2 and defines the single ad-event table from the column names
 * in AdEventAnalyticsModel. onCreate and onUpgrade both run CREATE TABLE IF NOT EXISTS with the
 * same columns, so an upgrade only adds the table when it is missing and leaves an existing table
 * as it is. onOpen turns on write-ahead logging where the platform supports it.
 */
package com.zeus.gamecenter.analytics.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zeus.core.utils.LogUtils;
import com.zeus.gamecenter.analytics.AdEventAnalyticsModel;

public class GameServiceDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = GameServiceDatabaseHelper.class.getName();

    private static final String DATABASE_NAME = "gamecenter.db";

    /**
     * Raising this number triggers onUpgrade, which as written only creates a missing table, so
     * new columns would need their own ALTER statements.
     */
    private static final int DATABASE_VERSION = 2;

    public GameServiceDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public GameServiceDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public GameServiceDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The autoincrement _id is the key GameServiceDatabaseImpl uses for every update and
        // delete.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + GameServiceDatabaseImpl.AD_ANALYTICS_TABLE_NAME + "( "
                + AdEventAnalyticsModel.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AdEventAnalyticsModel.APP_Key + " VARCHAR,"
                + AdEventAnalyticsModel.PACKAGE_NAME + " VARCHAR, "
                + AdEventAnalyticsModel.AD_TYPE + " VARCHAR, "
                + AdEventAnalyticsModel.RECOMMEND_TYPE + " VARCHAR, "
                + AdEventAnalyticsModel.TIMESTAMP + " INTEGER, "
                + AdEventAnalyticsModel.INSTALL + " INTEGER, "
                + AdEventAnalyticsModel.UPLOAD + " INTEGER )");
        LogUtils.d(TAG, "created db table name = " + GameServiceDatabaseImpl.AD_ANALYTICS_TABLE_NAME);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // API 16 and up use the helper's setter, API 11 to 15 call the database directly, and
        // older versions leave logging as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The column list must stay the same as in onCreate, or upgraded and fresh installs would
        // end up with different tables.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + GameServiceDatabaseImpl.AD_ANALYTICS_TABLE_NAME + "( "
                + AdEventAnalyticsModel.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AdEventAnalyticsModel.APP_Key + " VARCHAR, "
                + AdEventAnalyticsModel.PACKAGE_NAME + " VARCHAR,"
                + AdEventAnalyticsModel.AD_TYPE + " VARCHAR, "
                + AdEventAnalyticsModel.RECOMMEND_TYPE + " VARCHAR, "
                + AdEventAnalyticsModel.TIMESTAMP + " INTEGER, "
                + AdEventAnalyticsModel.INSTALL + " INTEGER, "
                + AdEventAnalyticsModel.UPLOAD + " INTEGER )");
    }
}
