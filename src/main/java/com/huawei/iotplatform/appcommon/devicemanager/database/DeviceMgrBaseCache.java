/*
 * Base class for caches stored in the shared DataBaseHelper database. It supplies getDatabase to
 * BaseCache subclasses and returns null when DataBaseHelper has not been initialized or when
 * opening the database throws SQLiteException.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;

/**
 * abstract class DeviceMgrBaseCache
 * @param <T> <T>
 */
public abstract class DeviceMgrBaseCache<T> extends BaseCache<T>
{
    
    @Override
    public SQLiteDatabase getDatabase()
    {
        DataBaseHelper dbHelper = DataBaseHelper.getInstance();
        if (null == dbHelper)
        {
            Log.warn(true, getTag(), "DataBaseHelper not init.");
            return null;
        }
        try
        {
            return DataBaseHelper.getInstance().getDatabase();
        }
        catch (SQLiteException exception)
        {
            Log.error(true, getTag(), "getDatabase error.");
        }
        return null;
    }
    
}
