/*
 * Holds device entities in one eagerly created singleton cache over the DeviceTable table, keyed
 * by device id. The one-argument set and put overloads write to the database only when
 * DatabaseUtil.isLimitDataBaseSave() is false; memory is updated either way. The set(list,
 * callback) and put(entity, sync) overloads are not overridden and keep the base behaviour.
 * getDatabase returns null when there is no app context or when opening the database throws
 * SQLiteException.
 */
package com.huawei.iotplatform.appcommon.homebase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

import unnamed.BaseDeviceEnvironment;

/**
 * DeviceManager class
 *
 */
public class DeviceManager extends BaseCache<HiLinkDeviceEntity>
{

    private static final String TAG = "DeviceManager";

    /**
     * 缓存以及操作数据库表名
     */
    private static final String TABLE_NAME = "DeviceTable";

    /**
     * instance object.
     */
    private static DeviceManager sInstance = new DeviceManager();

    /**
     * constructor
     */
    private DeviceManager()
    {
    }

    /**
     * 获取设备缓存管理实例
     *
     * @return DeviceManager
     */
    public static DeviceManager getInstance()
    {
        return sInstance;
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public Class<HiLinkDeviceEntity> getDataClass()
    {
        return HiLinkDeviceEntity.class;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public String getKeyField(HiLinkDeviceEntity entity)
    {
        if (entity == null)
        {
            // An empty key makes addToCache and getContentValues reject a null entity.
            return "";
        }
        // A null device id is skipped when initCacheAll builds the map and is rejected by
        // addToCache.
        return entity.getDeviceId();
    }

    @Override
    public void set(List<HiLinkDeviceEntity> list)
    {
        set(list, null, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public void put(HiLinkDeviceEntity entity)
    {
        put(entity, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public void put(List<HiLinkDeviceEntity> list)
    {
        put(list, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public SQLiteDatabase getDatabase()
    {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null)
        {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return null;
        }

        SQLiteDatabase database = null;
        try
        {
            // A SQLiteException from opening the database is logged, and null is returned.
            database = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        }
        catch (SQLiteException exception)
        {
            Log.error(true, TAG, "getDatabase error");
        }
        return database;
    }
}
