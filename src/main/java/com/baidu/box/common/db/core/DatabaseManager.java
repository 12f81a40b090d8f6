/*
 * Holds one process-wide SQLiteOpenHelper for box.db, which init builds once and getDatabase hands
 * out. The helper's onCreate makes the index_article and duplicate_message tables that the table
 * classes use. init must run before any table call, or getDatabase throws.
 */
package com.baidu.box.common.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, made at the app's start by init; the tables create their own
 * schema through it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "box.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper helper;

    public static synchronized void init(Context context) {
        if (helper == null) {
            // The application context is kept so the static helper holds no Activity.
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null,
                    DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS index_article "
                            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, aid TEXT, value TEXT)");
                    db.execSQL("CREATE TABLE IF NOT EXISTS duplicate_message "
                            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, mid INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * @throws IllegalStateException before init
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("DatabaseManager.init has not run");
        }
        // Opens or creates the file on the first call and runs onCreate then; later calls return
        // the database that is already open.
        return helper.getWritableDatabase();
    }
}
