/*
 * One shared SQLiteOpenHelper for the app's local database, created lazily from the application
 * context. On first open it creates the search-record table with an auto-increment id and a
 * non-null name. MyConcernDao and MySearchRecordDao reach the database through getInstance.
 */
package com.raltetor.txg.offer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库：订单搜索历史。
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "txg_offer.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_SEARCH_RECORD = "search_record";

    private static DBHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one helper. The application context
     * keeps the helper from holding an activity.
     */
    static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so ordering by _id DESC lists the newest rows first.
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_RECORD
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
