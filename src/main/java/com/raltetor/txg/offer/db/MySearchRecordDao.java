/*
 * Stores search history as rows of one name column in the shared database. Reads use the readable
 * database and writes the writable one, and lists come back newest first by insertion id.
 * addRecord inserts even when the name already exists; hasData is the way to check first.
 */
package com.raltetor.txg.offer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raltetor.txg.offer.model.SearchRecordInfo;

import java.util.ArrayList;

/**
 * 订单搜索历史：每条一个搜索词，最新的在前。
 */
public class MySearchRecordDao {

    private static MySearchRecordDao instance;
    private final DBHelper helper;

    private MySearchRecordDao(Context context) {
        helper = DBHelper.getInstance(context);
    }

    public static synchronized MySearchRecordDao getInstance(Context context) {
        if (instance == null) {
            instance = new MySearchRecordDao(context);
        }
        return instance;
    }

    /** 记录条数 */
    public int getAllCount() {
        // queryNumEntries runs a row count on the table; the long result is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DBHelper.TABLE_SEARCH_RECORD);
    }

    /** 全部记录，最新的在前 */
    public ArrayList<SearchRecordInfo> getSearchRecord() {
        ArrayList<SearchRecordInfo> list = new ArrayList<SearchRecordInfo>();
        // Only name is fetched, and "_id DESC" puts the last insert first: inserting a, b, c reads
        // back c, b, a.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_SEARCH_RECORD,
                new String[]{"name"}, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new SearchRecordInfo(cursor.getString(0)));
            }
        } finally {
            // Closed in finally so the cursor is released even if building an entry throws.
            cursor.close();
        }
        return list;
    }

    /** 是否已有这个搜索词 */
    public boolean hasData(String name) {
        // Exact, case-sensitive match through a bound argument, so quotes in the name need no
        // escaping.
        Cursor cursor = helper.getReadableDatabase().query(DBHelper.TABLE_SEARCH_RECORD,
                new String[]{"_id"}, "name = ?", new String[]{name}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void addRecord(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        helper.getWritableDatabase().insert(DBHelper.TABLE_SEARCH_RECORD, null, values);
    }

    /** 删除这个搜索词 */
    public void delteSearchRecord(String name) {
        // Removes every row with this exact name, duplicates included.
        helper.getWritableDatabase().delete(DBHelper.TABLE_SEARCH_RECORD, "name = ?", new String[]{name});
    }

    public void deleteAllSearchRecord() {
        // A null where clause deletes all rows; AUTOINCREMENT keeps counting on from the old ids.
        helper.getWritableDatabase().delete(DBHelper.TABLE_SEARCH_RECORD, null, null);
    }
}
