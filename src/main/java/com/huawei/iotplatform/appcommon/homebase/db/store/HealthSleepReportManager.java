/*
 * Acts as a singleton cache of summed sleep reports on top of BaseCache, bound to the
 * healthSleepReport table. It gives BaseCache the entity class, table name, tag and database
 * handle, and uses the service id alone as the key. put and set add
 * !DatabaseUtil.isLimitDataBaseSave() as the extra flag, read again at each call.
 * getHealthSleepReport scans every cached entity returned by get() and returns the report list of
 * the first one with the requested service id.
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
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.DatabaseReportEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SumSleepReportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * HealthSleepReportManager
 */
public class HealthSleepReportManager extends BaseCache<DatabaseReportEntity>
{
    /**
     * TABLE_NAME
     */
    private static final String TABLE_NAME = "healthSleepReport";

    /**
     * TAG
     */
    private static final String TAG = "HealthSleepReportManager";

    /**
     * getKeyField
     */
    @Override
    public String getKeyField(DatabaseReportEntity value)
    {
        // The key is the service id alone, with no time range, so each service id names one cached
        // entity that holds the whole report list.
        return value.getServiceId();
    }

    /**
     * put value
     */
    @Override
    public void put(DatabaseReportEntity value)
    {
        // The flag is worked out again at every call, so a change in the database save limit takes
        // effect on the next put.
        put(value, !DatabaseUtil.isLimitDataBaseSave());
    }

    /**
     * put list
     */
    @Override
    public void put(List<DatabaseReportEntity> list)
    {
        Log.info(true, TAG, "put report List, !DatabaseUtil.isLimitDataBaseSave() ", !DatabaseUtil.isLimitDataBaseSave());
        put(list, !DatabaseUtil.isLimitDataBaseSave());
    }

    /**
     * Holder idiom: INSTANCE is created when this holder class is first initialised, which happens
     * on the first getInstance call, and JVM class initialisation makes that creation happen once.
     */
    public static class SleepReportManagerHolder
    {
        private static final HealthSleepReportManager INSTANCE = new HealthSleepReportManager();

        private SleepReportManagerHolder()
        {
        }
    }

    /**
     * getInstance
     *
     * @return single instance
     */
    public static HealthSleepReportManager getInstance()
    {
        return SleepReportManagerHolder.INSTANCE;
    }

    /**
     * getDataClass
     */
    @Override
    public Class<DatabaseReportEntity> getDataClass()
    {
        return DatabaseReportEntity.class;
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
     * getHealthSleepReport
     *
     * @return value
     */
    public List<SumSleepReportEntity> getHealthSleepReport(String serviceId)
    {
        Log.info(true, TAG, "getHealthSleepReport\uff0c serviceId is", CommonLibUtil.fuzzyData(serviceId));
        // An empty service id returns an empty list before the cache is read.
        if (TextUtils.isEmpty(serviceId))
        {
            return Collections.emptyList();
        }

        // Returned as an empty list when no cached entity has the requested service id.
        List<SumSleepReportEntity> sleepReportList = new ArrayList<>();
        // get() returns every cached entity, and null here is turned into an empty list.
        List<DatabaseReportEntity> valueList = get();
        if (valueList == null)
        {
            return Collections.emptyList();
        }

        Log.info(true, TAG, "sleepReport size is", valueList.size());
        for (DatabaseReportEntity value : valueList)
        {
            if (value == null)
            {
                continue;
            }

            // serviceId is known to be non-empty here, so calling equals on it handles entities
            // whose service id is null. The first match wins, and its own report list is returned
            // as it is.
            if (serviceId.equals(value.getServiceId()))
            {
                sleepReportList = value.getReportList();
                break;
            }
        }

        return sleepReportList;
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
    public void set(List<DatabaseReportEntity> list)
    {
        set(list, null, !DatabaseUtil.isLimitDataBaseSave());
    }
}
