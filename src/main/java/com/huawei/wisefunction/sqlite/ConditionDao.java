/*
 * Stores condition records in a SQLite table and keeps a process-wide two-level map of them, keyed
 * by traceId and then by conditionId. insert checks the ConditionInfo fields and writes a row. It
 * then caches the entry only when the pair has exactly one row. queryByTraceAndCondition serves
 * from that map first and otherwise reads the table, newest first. The delete methods drop the
 * matching map entries before they remove rows. The table is built when DatabaseHelper dispatches
 * onCreate to this class as a TableLifecycleListener.
 */
package com.huawei.wisefunction.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.wisefunction.condition.bean.ConditionInfo;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * condition data access interface.
 */
public class ConditionDao extends BaseDatabase {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "conditionTable";

    /**
     * 场景ID
     */
    public static final String SCENARIO_ID = "scenarioId";

    /**
     * Flow ID
     */
    public static final String FLOW_ID = "flowId";

    /**
     * 事件名称
     */
    public static final String EVENT_NAME = "eventName";

    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "timestamp";

    /**
     * condition id
     */
    public static final String CONDITION_ID = "conditionId";

    /**
     * 链路ID
     */
    public static final String TRACE_ID = "traceId";

    // 结果
    public static final String RESULT = "result";

    /**
     * Maps each traceId to a map from conditionId to the cached ConditionInfo. Being static, it is
     * shared by every ConditionDao instance, and it is filled through putToCache.
     */
    public static final Map<String, Map<String, ConditionInfo>> CONDITION_CACHE = new HashMap<>();

    public ConditionDao() {
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static ConditionDao getInstance() {
        // Delegates to the nested holder, whose INSTANCE is created when the holder class is first
        // initialized, so repeated calls return the same object.
        return ConditionDaoHolder.getInstance();
    }

    /**
     * insert condition info
     *
     * @param conditionInfo condition info
     */
    public void insert(ConditionInfo conditionInfo) {
        // ConditionInfo fields are reused for this table: name holds flowId, expression holds
        // scenarioId, type holds eventName, endpoint holds conditionId and resource holds traceId.
        // Any empty one stops the insert with an error log and no write.
        String flowId = conditionInfo.getName();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "illegal flowId");
            return;
        }
        String scenarioId = conditionInfo.getExpression();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "illegal scenarioId");
            return;
        }
        String eventName = conditionInfo.getType();
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_TAG", "illegal eventName");
            return;
        }
        String conditionId = conditionInfo.getEndpoint();
        if (TextUtils.isEmpty(conditionId)) {
            Logger.error("FGC_TAG", "illegal conditionId");
            return;
        }
        String traceId = conditionInfo.getResource();
        if (TextUtils.isEmpty(traceId)) {
            Logger.error("FGC_TAG", "illegal traceId");
            return;
        }
        // The entry is cached only after a successful write, and only while the table holds a
        // single row for the traceId/conditionId pair, since the table has no unique key on the pair.
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        values.put(SCENARIO_ID, scenarioId);
        values.put(FLOW_ID, flowId);
        values.put(EVENT_NAME, eventName);
        // timeout becomes the timestamp column that both queries sort on, and isAsync is stored as
        // 1 or 0 in the result column.
        values.put(TIMESTAMP, conditionInfo.getTimeout());
        values.put(CONDITION_ID, conditionId);
        values.put(TRACE_ID, conditionInfo.getResource());
        values.put(RESULT, conditionInfo.isAsync() ? 1 : 0);
        try {
            // SQLiteDatabase.insert returns -1 on failure, and in that case the cache is left as
            // it was.
            long result = db.insert(TABLE_NAME, null, values);
            Logger.info("FGC_TAG", "insert result: " + result);
            if (result != -1) {
                cacheIfSingleRow(db, conditionInfo);
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "insert condition error, SQLException");
        }
    }

    /**
     * query condition info by condition id
     *
     * @param traceId     trace id
     * @param conditionId condition id
     * @return condition info list
     */
    public List<ConditionInfo> queryByTraceAndCondition(String traceId, String conditionId) {
        List<ConditionInfo> results = new ArrayList<>();
        // A cache hit returns that one entry without reading the table; insert caches a pair only
        // while the table holds a single row for it.
        ConditionInfo conditionInfo = getFromCache(traceId, conditionId);
        if (conditionInfo != null) {
            results.add(conditionInfo);
            return results;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDb();
            // Rows for the pair come back newest timestamp first. No match, or an SQLException,
            // yields an empty list, never null.
            cursor = db.query(TABLE_NAME, null, TRACE_ID + "=? and " + CONDITION_ID + "=?",
                    new String[] {traceId, conditionId}, null, null,
                    TIMESTAMP + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    results.add(fromCursor(cursor));
                } while (cursor.moveToNext());
                return results;
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryConditionInfo failed, SQLException");
        } finally {
            // The cursor is closed on every path, including the early return from the loop branch.
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * query all data
     *
     * @return data list
     */
    public List<ConditionInfo> queryAll() {
        SQLiteDatabase db = getReadableDb();
        List<ConditionInfo> results = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads the whole table newest timestamp first, without consulting or refilling the
            // cache.
            cursor = db.query(TABLE_NAME, null, null, null, null, null,
                    TIMESTAMP + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    results.add(fromCursor(cursor));
                } while (cursor.moveToNext());
                return results;
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryAllConditionInfo failed, SQLException");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * delete all data
     */
    public void deleteAll() {
        // Clears CONDITION_CACHE along with the table, so later lookups fall through to the table.
        CONDITION_CACHE.clear();
        SQLiteDatabase db = getWritableDb();
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * delete condition info by traceId
     *
     * @param traceId 整体链路ID
     */
    public void deleteByTraceId(String traceId) {
        // The whole cache map for this traceId goes first, so every conditionId under it misses
        // the cache even when the delete below throws and is only logged.
        removeFromCache(traceId);
        Logger.info("FGC_TAG", "delete condition records, traceId# " + StringUtils.maskSensitive(traceId));
        SQLiteDatabase db = getWritableDb();
        try {
            db.delete(TABLE_NAME, TRACE_ID + "=?", new String[] {traceId});
        } catch (Exception e) {
            Logger.error("FGC_TAG", "delete records error!");
        }
    }

    /**
     * Runs from the create dispatch. There is no onUpgrade override here, so the empty
     * BaseDatabase version leaves this table unchanged on upgrades.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("FGC_TAG", "begin to create condition table");
        createTable(db);
    }

    public final void createTable(SQLiteDatabase db) {
        // With "if not exists", a repeat call does nothing. _id is the only key, so several rows
        // may share a traceId and conditionId. SQL errors are logged, not thrown.
        String sql = "create table if not exists " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + " " + FLOW_ID + " text," + SCENARIO_ID + " text," + EVENT_NAME + " text,"
                + TIMESTAMP + " integer," + CONDITION_ID + " text," + TRACE_ID + " text,"
                + RESULT + " integer)";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "create sql error#SQLException");
        }
    }

    public static final class ConditionDaoHolder {
        public static final ConditionDao INSTANCE = new ConditionDao();

        public static ConditionDao getInstance() {
            return ConditionDaoHolder.INSTANCE;
        }
    }

    /**
     * Columns are looked up by name, so column order in the table does not matter. The timestamp
     * is read as text and parsed to long, and a result of 1 maps to async true while any other
     * value maps to false.
     */
    public final ConditionInfo fromCursor(Cursor cursor) {
        ConditionInfo conditionInfo = new ConditionInfo();
        conditionInfo.setName(cursor.getString(cursor.getColumnIndex(FLOW_ID)));
        conditionInfo.setExpression(cursor.getString(cursor.getColumnIndex(SCENARIO_ID)));
        conditionInfo.setType(cursor.getString(cursor.getColumnIndex(EVENT_NAME)));
        conditionInfo.setTimeout(Long.parseLong(cursor.getString(cursor.getColumnIndex(TIMESTAMP))));
        conditionInfo.setEndpoint(cursor.getString(cursor.getColumnIndex(CONDITION_ID)));
        conditionInfo.setResource(cursor.getString(cursor.getColumnIndex(TRACE_ID)));
        conditionInfo.setAsync(cursor.getInt(cursor.getColumnIndex(RESULT)) == 1);
        return conditionInfo;
    }

    public final void putToCache(ConditionInfo conditionInfo) {
        String traceId = conditionInfo.getResource();
        String conditionId = conditionInfo.getEndpoint();
        Map<String, ConditionInfo> conditionInfoMap = CONDITION_CACHE.get(traceId);
        if (conditionInfoMap == null) {
            conditionInfoMap = new HashMap<>();
        }
        // The inner map is created on first use of a traceId, and a later entry with the same
        // conditionId replaces the earlier one.
        conditionInfoMap.put(conditionId, conditionInfo);
        CONDITION_CACHE.put(traceId, conditionInfoMap);
    }

    public final ConditionInfo getFromCache(String traceId, String conditionId) {
        // Returns null when either the traceId or the conditionId is absent, which sends the
        // caller on to the table.
        Map<String, ConditionInfo> conditionInfoMap = CONDITION_CACHE.get(traceId);
        if (conditionInfoMap == null) {
            return null;
        }
        return conditionInfoMap.get(conditionId);
    }

    public final void removeFromCache(String traceId) {
        CONDITION_CACHE.remove(traceId);
    }

    /**
     * Removing the old entry before counting keeps a stale entry from surviving once the count is
     * no longer 1. Worked case: the first insert of pair (t1, c1) counts 1 row and is cached. A
     * second insert of the same pair removes that entry, counts 2 rows and caches nothing, so
     * later lookups read both rows from the table.
     */
    private void cacheIfSingleRow(SQLiteDatabase db, ConditionInfo conditionInfo) {
        String traceId = conditionInfo.getResource();
        String conditionId = conditionInfo.getEndpoint();
        Map<String, ConditionInfo> conditionInfoMap = CONDITION_CACHE.get(traceId);
        if (conditionInfoMap != null) {
            conditionInfoMap.remove(conditionId);
        }
        long rows = DatabaseUtils.queryNumEntries(db, TABLE_NAME, TRACE_ID + "=? and " + CONDITION_ID + "=?",
                new String[] {traceId, conditionId});
        if (rows == 1) {
            putToCache(conditionInfo);
        }
    }
}
