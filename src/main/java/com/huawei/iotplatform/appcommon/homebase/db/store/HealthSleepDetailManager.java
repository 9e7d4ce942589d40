/*
 * Acts as a singleton cache of sleep detail records on top of BaseCache, bound to the
 * healthSleepDetail table. It gives BaseCache the entity class, table name, tag and database
 * handle, plus a key made from service id, serial number and time range. put and set add
 * !DatabaseUtil.isLimitDataBaseSave() as the extra flag, read again at each call.
 * getHealthSleepDetail scans every cached entity returned by get() and returns the detail list of
 * the first one whose key matches.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.DatabaseSleepDetailEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepDetailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * HealthSleepDetailManager
 */
public class HealthSleepDetailManager extends BaseCache<DatabaseSleepDetailEntity>
{
    /**
     * TABLE_NAME
     */
    private static final String TABLE_NAME = "healthSleepDetail";

    /**
     * TAG
     */
    private static final String TAG = "HealthSleepDetailManager";

    /**
     * getKeyField
     */
    @Override
    public String getKeyField(DatabaseSleepDetailEntity value)
    {
        // A null entity gives an empty key.
        if (value == null)
        {
            return "";
        }
        return getKeyFieldAssemble(value.getServiceId(), value.getSerialNo(), value.getStartTime(), value.getEndTime());
    }

    /**
     * put value
     */
    @Override
    public void put(DatabaseSleepDetailEntity value)
    {
        // The flag is worked out again at every call, so a change in the database save limit takes
        // effect on the next put.
        put(value, !DatabaseUtil.isLimitDataBaseSave());
    }

    /**
     * put list
     */
    @Override
    public void put(List<DatabaseSleepDetailEntity> list)
    {
        Log.info(true, TAG, "put report List, !DatabaseUtil.isLimitDataBaseSave() ", !DatabaseUtil.isLimitDataBaseSave());
        put(list, !DatabaseUtil.isLimitDataBaseSave());
    }

    /**
     * Holder idiom: INSTANCE is created when this holder class is first initialised, which happens
     * on the first getInstance call, and JVM class initialisation makes that creation happen once.
     */
    public static class SleepDetailManagerHolder
    {
        private static final HealthSleepDetailManager INSTANCE = new HealthSleepDetailManager();

        private SleepDetailManagerHolder()
        {
        }
    }

    /**
     * getInstance
     *
     * @return single instance
     */
    public static HealthSleepDetailManager getInstance()
    {
        return SleepDetailManagerHolder.INSTANCE;
    }

    /**
     * assemble key field
     *
     * @return key
     */
    private String getKeyFieldAssemble(String serviceId, String serialNo, long startTime, long endTime)
    {
        // Both text parts are required; if either is empty the key is "". Otherwise the four parts
        // are joined without a separator. For example, serviceId "s1", serialNo "n2", start 10 and
        // end 20 give "s1n21020".
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serialNo))
        {
            return "";
        }
        return serviceId + serialNo + startTime + endTime;
    }

    /**
     * getDataClass
     */
    @Override
    public Class<DatabaseSleepDetailEntity> getDataClass()
    {
        return DatabaseSleepDetailEntity.class;
    }

    /**
     * getDatabase
     */
    @Override
    public SQLiteDatabase getDatabase()
    {
        // Returns null when no app context is set or when opening the database throws
        // SQLiteException.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null)
        {
            Log.warn(true, TAG, "context invalid");
            return null;
        }

        try
        {
            return HomeBaseDbHelper.getInstance(context).getDatabase();
        }
        catch (SQLiteException ex)
        {
            Log.error(true, TAG, "getDatabase error");
            return null;
        }
    }

    /**
     * getHealthSleepDetail
     *
     * @return value
     */
    public List<SleepDetailEntity.SleepDetail> getHealthSleepDetail(String serviceId, String serialNo, long startTime,
        long endTime)
    {
        Log.info(true, TAG, "getHealthSleepReport\uff0c serviceId is", CommonLibUtil.fuzzyData(serviceId));
        // Service id and serial number are both required; without either, an empty list is
        // returned before the cache is read.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(serialNo))
        {
            return Collections.emptyList();
        }

        // get() returns every cached entity, and null here is turned into an empty list.
        List<DatabaseSleepDetailEntity> valueList = get();
        if (valueList == null)
        {
            return Collections.emptyList();
        }

        Log.info(true, TAG, "sleepReport size is", valueList.size());

        // Stays an empty list when no entity matches the requested key.
        List<SleepDetailEntity.SleepDetail> detailList = new ArrayList<>(1);
        // The key is built the same way as getKeyField, so a match means service id, serial number
        // and both times are all equal.
        String key = getKeyFieldAssemble(serviceId, serialNo, startTime, endTime);
        for (DatabaseSleepDetailEntity value : valueList)
        {
            if (value == null)
            {
                continue;
            }
            String valueKey =
                getKeyFieldAssemble(value.getServiceId(), value.getSerialNo(), value.getStartTime(), value.getEndTime());
            // The first match wins, and the entity's own detail list is returned as it is.
            if (TextUtils.equals(key, valueKey))
            {
                detailList = value.getReportDetailList();
                break;
            }
        }
        return detailList;
    }

    /**
     * getTag
     *
     * @return tag
     */
    @Override
    public String getTag()
    {
        return TAG;
    }

    /**
     * getTableName
     *
     * @return name
     */
    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * set
     *
     * @param list list
     */
    @Override
    public void set(List<DatabaseSleepDetailEntity> list)
    {
        set(list, null, !DatabaseUtil.isLimitDataBaseSave());
    }
}
