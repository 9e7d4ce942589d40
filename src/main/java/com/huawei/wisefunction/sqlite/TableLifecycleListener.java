package com.huawei.wisefunction.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * table lifecycle listener
 */
public interface TableLifecycleListener {
    /**
     * create the data table
     *
     * @param db db
     */
    void onCreate(SQLiteDatabase db);

    /**
     * According to version number upgrade data table
     *
     * @param db         db
     * @param oldVersion old version
     * @param newVersion new version
     */
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
