package com.huawei.wisefunction.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * database operation entry
 */
public abstract class BaseDatabase implements TableLifecycleListener {
    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Both accessors go through the single DatabaseHelper instance, so the first call may run
     * onCreate or onUpgrade.
     */
    public final SQLiteDatabase getWritableDb() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    public final SQLiteDatabase getReadableDb() {
        return DatabaseHelper.getInstance().getReadableDatabase();
    }
}
