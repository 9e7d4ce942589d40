/*
 * Gives BaseCache subclasses the shared connection from DatabaseHelper. It returns null, after
 * logging under the subclass's tag, when the helper was never initialised or opening throws
 * SQLiteException.
 */
package com.huawei.hilink.framework.dsl.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;

/**
 * 通过 DatabaseHelper 获取数据库的缓存基类
 */
public abstract class DetailConfigBaseCache<T> extends BaseCache<T> {
    @Override
    public SQLiteDatabase getDatabase() {
        DatabaseHelper instance = DatabaseHelper.getInstance();
        if (instance == null) {
            Log.warn(true, getTag(), "DataBaseHelper not init");
            return null;
        }
        SQLiteDatabase sqLiteDatabase;
        try {
            // Each successful call raises the helper's open count, so it must be paired with
            // DatabaseHelper.closeDatabase.
            sqLiteDatabase = DatabaseHelper.getInstance().getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, getTag(), "getDatabase error");
            sqLiteDatabase = null;
        }
        return sqLiteDatabase;
    }
}
