/*
 * Stores one row per trigger firing (flow id, scenario id, event name and trigger time) in a
 * SQLite table, and answers time-window queries over those rows. Every method gets its database
 * from the shared DatabaseHelper instance, and onCreate creates the table. insertTrigger writes
 * rows. The two query methods walk matching rows newest-first and stop at the first row older than
 * the window. deleteByTraceId removes rows by scenario id, and clearAll removes all of them.
 */
package com.huawei.wisefunction.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.wisefunction.exception.TipIllegalArgumentException;
import com.huawei.wisefunction.trigger.bean.TriggerInfo;
import com.huawei.wisefunction.util.ApiRegexValidator;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 触发事件表：记录事件的触发时间，可按时间窗口查询触发时间
 */
public class TriggerRecordDao extends BaseDatabase {

    public static final String TABLE_NAME = "triggerTable";

    public static final String FLOW_ID = "flowId";

    public static final String SCENARIO_ID = "scenarioId";

    public static final String EVENT_NAME = "eventName";

    public static final String TIMESTAMP = "timestamp";

    public TriggerRecordDao() {
        super();
    }

    public static TriggerRecordDao getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holds the single DAO in a static field that is set when the holder class loads, so
     * getInstance returns the same object on every call.
     */
    public static final class SingletonHolder {
        public static final TriggerRecordDao INSTANCE = new TriggerRecordDao();

        public static TriggerRecordDao getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void clearAll() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.info("FGC_TAG", "begin to create trigger table");
        try {
            // "if not exists" keeps a repeated onCreate from failing on a table that already
            // exists. timestamp is an integer column, so the queries below sort it numerically. A
            // failure is only logged, so nothing tells the caller that the table is missing.
            sqLiteDatabase.execSQL("create table if not exists " + TABLE_NAME +
                    "(_id integer primary key autoincrement, "
                    + FLOW_ID + " text,"
                    + SCENARIO_ID + " text,"
                    + EVENT_NAME + " text,"
                    + TIMESTAMP + " integer)");
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "create sql error#SQLException");
        }
    }

    /**
     * Each of the three ids must be non-empty (TextUtils.isEmpty treats null and "" alike). The
     * first empty one is logged and the record is dropped without an exception. The trigger time
     * is not checked.
     */
    public void insertTrigger(TriggerInfo triggerInfo) {
        String flowId = triggerInfo.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "illegal flowId");
            return;
        }
        String scenarioId = triggerInfo.getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "illegal scenarioId");
            return;
        }
        String eventName = triggerInfo.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_TAG", "illegal eventName");
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SCENARIO_ID, scenarioId);
        values.put(FLOW_ID, flowId);
        values.put(EVENT_NAME, eventName);
        values.put(TIMESTAMP, triggerInfo.getTriggerTime());
        try {
            // insert returns the new row id, or -1 when it fails without throwing; either result
            // is only logged.
            long res = db.insert(TABLE_NAME, null, values);
            Logger.info("FGC_TAG", "insert trigger result: " + res);
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "insert trigger error, SQLException");
        }
    }

    /**
     * Returns the timestamps for one flow and event name that fall within the last timeInterval
     * milliseconds, newest first. Example: now = 10000, timeInterval = 3000 and stored rows 9500,
     * 8000, 6000 give [9500, 8000], because 6000 < 7000 ends the scan. No match gives an empty
     * list.
     */
    public List<Long> queryTimestamps(String flowId, String eventName, long timeInterval) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        try (
                Cursor cursor = db.query(TABLE_NAME, null, FLOW_ID + "=?" + " and " + EVENT_NAME + "=?",
                        new String[]{flowId, eventName}, null, null, TIMESTAMP + " desc")
        ) {
            // moveToFirst is false for an empty result, which falls through to the empty list at
            // the end.
            if (cursor != null && cursor.moveToFirst()) {
                List<Long> timestamps = new ArrayList<>();
                do {
                    long timestamp = cursor.getLong(cursor.getColumnIndex(TIMESTAMP));
                    // The rows are sorted descending, so the first row past the cutoff means every
                    // later row is older too, and the method returns early. The cutoff is
                    // recomputed from the clock on each row. A row exactly at the cutoff is kept,
                    // because the test is strictly less-than.
                    if (timestamp < System.currentTimeMillis() - timeInterval) {
                        return timestamps;
                    }
                    timestamps.add(timestamp);
                } while (cursor.moveToNext());
                return timestamps;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Removes every trigger row whose scenario id equals the argument. A value the common-string
     * validator rejects is logged and nothing is deleted.
     */
    public void deleteByTraceId(String scenarioId) {
        try {
            ApiRegexValidator.REG_STRING_COMMON.validate(scenarioId);
        } catch (TipIllegalArgumentException ex) {
            Logger.error("FGC_TAG", "scenarioId is invalid");
            return;
        }

        Logger.info("FGC_TAG", "delete trigger records, scenarioId# " + StringUtils.maskSensitive(scenarioId));
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.delete(TABLE_NAME, SCENARIO_ID + "=?", new String[]{scenarioId});

    }

    /**
     * Runs the same windowed, newest-first scan as queryTimestamps, but across all event names of
     * one flow, so rows from different events are merged into a single descending list.
     */
    public List<Long> queryTimestampsByFlow(String flowId, long interval) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        try (
                Cursor cursor = db.query(TABLE_NAME, null, FLOW_ID + "=?"
                        , new String[]{flowId}, null, null, TIMESTAMP + " desc")
        ) {
            if (cursor != null && cursor.moveToFirst()) {
                List<Long> timestamps = new ArrayList<>();
                do {
                    long timestamp = cursor.getLong(cursor.getColumnIndex(TIMESTAMP));
                    if (timestamp < System.currentTimeMillis() - interval) {
                        return timestamps;
                    }
                    timestamps.add(timestamp);
                } while (cursor.moveToNext());
                return timestamps;
            }
        }
        return new ArrayList<>();
    }
}
