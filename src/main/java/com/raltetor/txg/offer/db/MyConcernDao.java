/*
 * A single process-wide DAO holding the shared DBHelper. getInstance creates it on the first call
 * with whatever context is given and returns that same object afterwards.
 */
package com.raltetor.txg.offer.db;

import android.content.Context;

/**
 * 关注（店铺）的本地数据访问，整个应用一个实例，共用 {@link DBHelper} 的数据库。
 */
public class MyConcernDao {

    private static MyConcernDao instance;
    private final DBHelper helper;

    /**
     * DBHelper.getInstance itself switches to the application context, so the passed context is
     * not kept.
     */
    private MyConcernDao(Context context) {
        helper = DBHelper.getInstance(context);
    }

    public static synchronized MyConcernDao getInstance(Context context) {
        if (instance == null) {
            instance = new MyConcernDao(context);
        }
        return instance;
    }
}
