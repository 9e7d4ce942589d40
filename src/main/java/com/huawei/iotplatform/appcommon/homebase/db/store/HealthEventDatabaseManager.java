/*
 * Stores health service events in one SQLite table and reads them back as HealthEventTable
 * objects. Writes go through getContentValues, which keeps only the fields that are set, and then
 * through updateHealthEventDatabase, which inserts when no row has the eventId and otherwise
 * updates just those columns. Reads query through DatabaseUtil and turn each row map back into an
 * object with convertHealthEventTable, decrypting the device id and the detail. Each call fetches
 * the database again through getDatabase, and the static LOCK keeps each existence check and its
 * following write together.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.db.table.HealthEventTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.DeviceEnvironment;

/**
 * HealthEventDatabaseManager
 */
public class HealthEventDatabaseManager
{
    /**
     * database table name
     */
    public static final String DATABASE_TABLE = "healthServiceEvent";

    /**
     * CREATE_TABLE_SQL
     */
    public static final String CREATE_TABLE_SQL = "create " + "table " + " IF NOT EXISTS " + DATABASE_TABLE + "(" + "eventId"
        + " NVARCHAR(64) primary key not null," + "deviceId" + " NVARCHAR(64) not null," + "serviceId" + " NVARCHAR(64) "
        + "not null," + "occurTime" + " long," + "eventType" + " NVARCHAR(32)," + "roomId" + " NVARCHAR(64)," + "active"
        + " integer," + "status" + " integer," + "readFlag" + " integer," + "eventDetail" + " NVARCHAR(1024))";

    private static final String COLUMN_EVENT_ID = "eventId";

    private static final String COLUMN_DEVICE_ID = "deviceId";

    private static final String COLUMN_SERVICE_ID = "serviceId";

    private static final String COLUMN_OCCUR_TIME = "occurTime";

    private static final String COLUMN_EVENT_TYPE = "eventType";

    private static final String COLUMN_ROOM_ID = "roomId";

    private static final String COLUMN_ACTIVE = "active";

    private static final String COLUMN_STATUS = "status";

    private static final String COLUMN_READ_FLAG = "readFlag";

    private static final String COLUMN_EVENT_DETAIL = "eventDetail";

    /**
     * Projection used by both queries; convertHealthEventTable looks values up by these same
     * names, so a column left out here comes back as null or INVALID_VALUE.
     */
    private static final String[] COLUMNS =
        {COLUMN_EVENT_ID, COLUMN_DEVICE_ID,
            COLUMN_SERVICE_ID, COLUMN_OCCUR_TIME, COLUMN_EVENT_TYPE, COLUMN_ROOM_ID, COLUMN_ACTIVE, COLUMN_STATUS,
            COLUMN_READ_FLAG, COLUMN_EVENT_DETAIL};

    /**
     * Marks an int field as unset: getContentValues skips it, convertHealthEventTable fills it in
     * for missing values, and the public methods return it for rejected input.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Joins equality placeholders in getQueryEventSelection, so each use adds one "column = ?"
     * term.
     */
    private static final String SQL_AND_LOGIC = " = ? and ";

    /**
     * Class-wide monitor held across the lookup and the write in updateHealthEventDatabase, so two
     * calls through this class cannot interleave between finding no row and inserting one.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "HealthEventDatabaseManager";

    private HealthEventDatabaseManager()
    {
    }

    /**
     * Builds a partial row holding only the fields that are set, so an update leaves other columns
     * unchanged. For example, status 2 with readFlag -1 produces values containing status only.
     */
    private static ContentValues getContentValues(HealthEventTable healthEventTable)
    {
        ContentValues contentValues = new ContentValues();
        // A null event yields empty values, which inserts or updates nothing useful.
        if (healthEventTable == null)
        {
            return contentValues;
        }

        if (!TextUtils.isEmpty(healthEventTable.getEventId()))
        {
            contentValues.put(COLUMN_EVENT_ID, healthEventTable.getEventId());
        }

        if (!TextUtils.isEmpty(healthEventTable.getDeviceId()))
        {
            // deviceId and eventDetail are stored through AesCbcCryptUtils.encrypt. Any reader must
            // pass them through AesCbcCryptUtils.decrypt, as convertHealthEventTable does.
            contentValues.put(COLUMN_DEVICE_ID, AesCbcCryptUtils.encrypt(healthEventTable.getDeviceId()));
        }

        if (!TextUtils.isEmpty(healthEventTable.getServiceId()))
        {
            contentValues.put(COLUMN_SERVICE_ID, healthEventTable.getServiceId());
        }

        // A time of 0 counts as unset and is never written: on update the column keeps its old
        // value, and on insert it stays null.
        if (healthEventTable.getOccurTime() != 0L)
        {
            contentValues.put(COLUMN_OCCUR_TIME, healthEventTable.getOccurTime());
        }

        if (!TextUtils.isEmpty(healthEventTable.getEventType()))
        {
            contentValues.put(COLUMN_EVENT_TYPE, healthEventTable.getEventType());
        }

        if (!TextUtils.isEmpty(healthEventTable.getRoomId()))
        {
            contentValues.put(COLUMN_ROOM_ID, healthEventTable.getRoomId());
        }

        if (healthEventTable.getActive() != INVALID_VALUE)
        {
            contentValues.put(COLUMN_ACTIVE, healthEventTable.getActive());
        }

        if (healthEventTable.getStatus() != INVALID_VALUE)
        {
            contentValues.put(COLUMN_STATUS, healthEventTable.getStatus());
        }

        if (healthEventTable.getReadFlag() != INVALID_VALUE)
        {
            contentValues.put(COLUMN_READ_FLAG, healthEventTable.getReadFlag());
        }

        if (!TextUtils.isEmpty(healthEventTable.getEventDetail()))
        {
            // The detail is encrypted before storage, so the stored text length differs from the
            // plain detail length.
            contentValues.put(COLUMN_EVENT_DETAIL, AesCbcCryptUtils.encrypt(healthEventTable.getEventDetail()));
        }

        return contentValues;
    }

    /**
     * Returns null when there is no app context or when the helper throws SQLiteException. Only
     * the batch update checks for this; other callers hand the result straight to DatabaseUtil.
     */
    private static SQLiteDatabase getDatabase()
    {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null)
        {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return null;
        }

        try
        {
            return HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext).getDatabase();
        }
        catch (SQLiteException ex)
        {
            Log.error(true, TAG, "getDatabase error.");
            return null;
        }
    }

    /**
     * Four placeholders, bound in order as serviceId, eventType, start and end. Both time bounds
     * are inclusive, so start 100 and end 200 match rows with occurTime 100 and 200.
     */
    private static String getQueryEventSelection()
    {
        String selection =
            COLUMN_SERVICE_ID + SQL_AND_LOGIC + COLUMN_EVENT_TYPE + SQL_AND_LOGIC + COLUMN_OCCUR_TIME
                + " >= ? and " + COLUMN_OCCUR_TIME + " <= ? ";
        return selection;
    }

    /**
     * get health event report
     *
     * @param eventId eventId
     * @return health event report
     */
    public static HealthEventTable getHealthEventTable(String eventId)
    {
        // An empty id returns null, the same result as an id with no row, so callers cannot tell
        // the two apart.
        if (TextUtils.isEmpty(eventId))
        {
            Log.warn(true, TAG, "eventId param invalid");
            return null;
        }

        String[] selectionArgs = {eventId};
        // eventId is the primary key, so the query returns at most one row, and getFirstElement
        // takes it.
        Map<String, Object> serviceValueMap =
            CompatUtil.getFirstElement(
                DatabaseUtil.query(getDatabase(), DATABASE_TABLE, COLUMNS, COLUMN_EVENT_ID + " = ?", selectionArgs));
        return convertHealthEventTable(serviceValueMap);
    }

    /**
     * get health event report by conditions
     *
     * @param serviceId serviceId
     * @param eventType eventType
     * @param startTime startTime
     * @param endTime endTime
     * @return List HealthEventTable
     */
    public static List<HealthEventTable> getHealthEventTable(String serviceId, String eventType, long startTime,
        long endTime)
    {
        // Both text filters are required; the time range on its own is not a valid query.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(eventType))
        {
            Log.warn(true, TAG, "getHealthEventTable param invalid");
            return Collections.emptyList();
        }

        // The time bounds are bound as text through String.valueOf because selection arguments are
        // strings.
        String[] selectionArgs = {serviceId, eventType, String.valueOf(startTime), String.valueOf(endTime)};
        List<Map<String, Object>> serviceValueList =
            DatabaseUtil.query(getDatabase(), DATABASE_TABLE, COLUMNS, getQueryEventSelection(), selectionArgs);
        return convertHealthEventTableList(serviceValueList);
    }

    /**
     * Reverses getContentValues for one row map. A null map gives null, which the list conversion
     * drops.
     */
    private static HealthEventTable convertHealthEventTable(Map<String, Object> eventValueMap)
    {
        if (eventValueMap == null)
        {
            Log.warn(true, TAG, "convertHealthEventTable map invalid");
            return null;
        }

        HealthEventTable healthEventTable = new HealthEventTable();

        healthEventTable.setEventId(ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_EVENT_ID)));

        healthEventTable.setDeviceId(AesCbcCryptUtils.decrypt(
            ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_DEVICE_ID))));

        healthEventTable.setServiceId(ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_SERVICE_ID)));

        // occurTime is read as a Long through convertToGenerics and not through the int helper, so
        // millisecond values are not narrowed.
        healthEventTable.setOccurTime(
            ObjectConvertUtil.convertToGenerics(eventValueMap.get(COLUMN_OCCUR_TIME), Long.class));

        healthEventTable.setEventType(ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_EVENT_TYPE)));

        healthEventTable.setRoomId(ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_ROOM_ID)));

        // Missing int columns become INVALID_VALUE, matching the skip in getContentValues, so a
        // field left unset stays unset after a write and a read.
        healthEventTable.setActive(CompatUtil.convertToInt(eventValueMap.get(COLUMN_ACTIVE), INVALID_VALUE));

        healthEventTable.setStatus(CompatUtil.convertToInt(eventValueMap.get(COLUMN_STATUS), INVALID_VALUE));

        healthEventTable.setReadFlag(CompatUtil.convertToInt(eventValueMap.get(COLUMN_READ_FLAG), INVALID_VALUE));

        healthEventTable.setEventDetail(AesCbcCryptUtils.decrypt(
            ObjectConvertUtil.convertToString(eventValueMap.get(COLUMN_EVENT_DETAIL))));

        return healthEventTable;
    }

    private static List<HealthEventTable> convertHealthEventTableList(List<Map<String, Object>> serviceValueList)
    {
        // Both null and empty results give an immutable empty list, so callers must not add to it.
        if (serviceValueList == null || serviceValueList.isEmpty())
        {
            Log.warn(true, TAG, "convertHealthEventTableList map invalid");
            return Collections.emptyList();
        }

        List<HealthEventTable> healthEventTableList = new ArrayList<HealthEventTable>();
        for (Map<String, Object> eventValueMap : serviceValueList)
        {
            final HealthEventTable eventProTable = convertHealthEventTable(eventValueMap);
            if (eventProTable != null)
            {
                healthEventTableList.add(eventProTable);
            }
        }
        return healthEventTableList;
    }

    /**
     * delete all health event
     *
     * @return delete count
     */
    public static int deleteAll()
    {
        // A null where clause and null arguments delete every row; the result is the number
        // removed.
        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, null, null);
    }

    /**
     * delete health event by eventId
     *
     * @param eventId eventId
     * @return delete count
     */
    public static int deleteHealthEventTable(String eventId)
    {
        // An empty id returns -1, which is distinct from 0, the result when no row matches.
        if (TextUtils.isEmpty(eventId))
        {
            Log.warn(true, TAG, "deleteHealthEventTable fail");
            return INVALID_VALUE;
        }

        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, COLUMN_EVENT_ID + " = ? ", new String[] {eventId});
    }

    /**
     * update batch health event report
     *
     * @param healthEventTableList HealthEventTable List
     */
    public static void updateBatchHealthEventTable(List<HealthEventTable> healthEventTableList)
    {
        // A null or empty list does nothing and logs nothing.
        if (healthEventTableList != null && !healthEventTableList.isEmpty())
        {
            SQLiteDatabase database = getDatabase();
            if (database == null)
            {
                Log.warn(true, TAG, "updateBatchHealthEventTable database invalid");
                return;
            }

            // All entries commit together. An exception from any entry skips
            // setTransactionSuccessful, so endTransaction rolls back the whole batch.
            database.beginTransaction();
            try
            {
                for (HealthEventTable healthEventTable : healthEventTableList)
                {
                    // Null entries are skipped, and the rest of the batch still runs.
                    if (healthEventTable == null)
                    {
                        continue;
                    }

                    ContentValues contentValues = getContentValues(healthEventTable);
                    // An entry whose eventId is empty finds no existing row and therefore goes to
                    // insert.
                    updateHealthEventDatabase(database, healthEventTable.getEventId(), contentValues);
                }

                database.setTransactionSuccessful();
            }
            finally
            {
                database.endTransaction();
            }
        }
    }

    /**
     * Returns the insert row id from DatabaseUtil.insert or the affected count from
     * DatabaseUtil.update, depending on which branch runs.
     */
    private static long updateHealthEventDatabase(SQLiteDatabase database, String eventId, ContentValues contentValues)
    {
        synchronized (LOCK)
        {
            // The lookup goes through getHealthEventTable, which fetches its own database handle
            // instead of using the one passed in, and this result chooses between insert and
            // update.
            if (getHealthEventTable(eventId) == null)
            {
                return DatabaseUtil.insert(database, DATABASE_TABLE, null, contentValues);
            }
            else
            {
                // Only the columns present in contentValues change, so unset fields keep their
                // stored values.
                return DatabaseUtil.update(database, DATABASE_TABLE, contentValues, COLUMN_EVENT_ID + " = ? ",
                    new String[] {eventId});
            }
        }
    }

    /**
     * update health event report
     *
     * @param healthEventTable report
     * @return long update id
     */
    public static long updateHealthEventTable(HealthEventTable healthEventTable)
    {
        // Returns -1 for a null event or an empty id; otherwise it returns the row id from an
        // insert or the affected count from an update, as chosen in updateHealthEventDatabase.
        if (healthEventTable == null)
        {
            return INVALID_VALUE;
        }

        String eventId = healthEventTable.getEventId();
        if (TextUtils.isEmpty(eventId))
        {
            return INVALID_VALUE;
        }

        ContentValues contentValues = getContentValues(healthEventTable);
        return updateHealthEventDatabase(getDatabase(), eventId, contentValues);
    }
}
