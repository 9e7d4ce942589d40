/*
 * Persists event cache records in a SQLite table keyed by identifier, with a synchronized
 * in-memory map from identifier to EventCache in front of it. save removes any earlier record for
 * the identifier from both the map and the table before it inserts. getByIdentifier reads the map
 * first and the table second, while the type and task id queries always read the table. The table
 * is created and migrated through the DatabaseHelper lifecycle dispatch, which adds the modelType
 * and taskId columns to schemas older than versions 3 and 4.
 */
package com.huawei.wisefunction.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.wisefunction.action.AppendInfoLogger;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * event cache data access interface.
 *
 */
public class EventCacheDao extends BaseDatabase {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "eventCacheTable";

    /**
     * event identifier
     */
    public static final String IDENTIFIER = "identifier";

    /**
     * 流程ID
     */
    public static final String FLOW_ID = "flowId";

    /**
     * 场景ID
     */
    public static final String SCENARIO_ID = "scenarioId";

    /**
     * 虚拟应用ID
     */
    public static final String VIRTUAL_APP_ID = "virtualAppId";

    /**
     * 事件名称
     */
    public static final String EVENT_NAME = "eventName";

    /**
     * 注册时间戳
     */
    public static final String REGISTER_TIMESTAMP = "registerTimestamp";

    /**
     * 事件摘要
     */
    public static final String EVENT_ABSTRACT = "eventAbstract";

    /**
     * 事件类型
     */
    public static final String TYPE = "type";

    /**
     * 表达式
     */
    public static final String EXPRESSION = "expression";

    /**
     * 入参事件信息
     */
    public static final String EVENT_MESSAGE = "eventMessage";

    /**
     * model type
     */
    public static final String MODEL_TYPE = "modelType";

    /**
     * task id
     */
    public static final String TASK_ID = "taskId";

    /**
     * Maps each identifier to the last saved EventCache. Every access in this class synchronizes
     * on the map itself.
     */
    public static final Map<String, EventCache> EVENT_CACHE = new HashMap<String, EventCache>();

    public EventCacheDao() {
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static EventCacheDao getInstance() {
        // Delegates to the nested holder, whose INSTANCE is created on first use and then returned
        // on every call.
        return EventCacheDaoHolder.getInstance();
    }

    /**
     * 存储事件信息
     * <p>
     * 存在则更新，不存在则插入
     * </p>
     *
     * @param eventCache 事件缓存信息
     */
    public void save(EventCache eventCache) {
        // identifier, flowId, scenarioId and eventName must be non-empty. The other fields may be
        // null and are stored as given.
        String identifier = eventCache.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            Logger.error("FGC_TAG", "illegal identifier");
            return;
        }
        String flowId = eventCache.getFlowId();
        if (TextUtils.isEmpty(flowId)) {
            Logger.error("FGC_TAG", "illegal flowId");
            return;
        }
        String scenarioId = eventCache.getScenarioId();
        if (TextUtils.isEmpty(scenarioId)) {
            Logger.error("FGC_TAG", "illegal scenarioId");
            return;
        }
        String eventName = eventCache.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            Logger.error("FGC_TAG", "illegal eventName");
            return;
        }
        // Deleting first keeps at most one row per identifier through this path. The map is set
        // before the write, so getByIdentifier can return this object without a query.
        deleteByIdentifier(identifier);
        putToCache(eventCache);
        SQLiteDatabase db = getWritableDb();
        ContentValues values = new ContentValues();
        values.put(IDENTIFIER, identifier);
        values.put(FLOW_ID, flowId);
        values.put(SCENARIO_ID, scenarioId);
        values.put(EVENT_NAME, eventName);
        values.put(VIRTUAL_APP_ID, eventCache.getVirtualAppId());
        values.put(REGISTER_TIMESTAMP, eventCache.getRegisterTimestamp());
        values.put(EVENT_ABSTRACT, eventCache.getEventAbstract());
        values.put(TYPE, eventCache.getEventType());
        values.put(EXPRESSION, eventCache.getEventExpression());
        values.put(EVENT_MESSAGE, eventCache.getEventMessage());
        values.put(MODEL_TYPE, eventCache.getModelType());
        values.put(TASK_ID, eventCache.getTaskId());
        AppendInfoLogger.appendEncodedAndLogInfo(identifier, new StringBuilder("insert eventCache record, identifier#"),
                "FGC_TAG");
        try {
            // An SQLException is logged, not rethrown, and the map entry written above is kept in
            // either case.
            long result = db.insert(TABLE_NAME, null, values);
            Logger.info("FGC_TAG", "insert eventCache result: " + result);
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "insert eventCache error, SQLException");
        }
    }

    public final void putToCache(EventCache eventCache) {
        String identifier = eventCache.getIdentifier();
        synchronized (EVENT_CACHE) {
            EVENT_CACHE.put(identifier, eventCache);
        }
    }

    /**
     * 查询数据
     *
     * @param identifier event cache identifier
     * @return event cache info
     */
    public EventCache getByIdentifier(String identifier) {
        // Only a map hit skips the query. Rows read from the table are not added to the map.
        EventCache eventCache = getFromCache(identifier);
        if (eventCache != null) {
            return eventCache;
        }
        // With no matching row, this empty EventCache is returned instead of null, so callers see
        // unset fields.
        eventCache = new EventCache();
        try {
            SQLiteDatabase db = getReadableDb();
            try (Cursor cursor = db.query(TABLE_NAME, null, IDENTIFIER + "=?", new String[] {identifier},
                    null, null, REGISTER_TIMESTAMP + " desc")) {
                // Every row overwrites the same object. With several rows, the last one read wins,
                // which under the descending order is the oldest registerTimestamp.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        fillEventCacheInfo(eventCache, cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryEventCache failed, SQLException");
        }
        return eventCache;
    }

    /**
     * 查询事件信息
     *
     * @param type 事件类型
     * @return 事件信息列表
     */
    public Map<String, EventCache> queryByType(String type) {
        // Keys are identifiers. If rows share an identifier, the later row read, which is the
        // older one, replaces the earlier one in the map.
        Map<String, EventCache> eventCacheInfoList = new HashMap<String, EventCache>();
        try {
            SQLiteDatabase db = getReadableDb();
            try (Cursor cursor = db.query(TABLE_NAME, null, TYPE + "=?", new String[] {type},
                    null, null, REGISTER_TIMESTAMP + " desc")) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        EventCache eventCache = new EventCache();
                        fillEventCacheInfo(eventCache, cursor);
                        eventCacheInfoList.put(eventCache.getIdentifier(), eventCache);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryEventCache failed, SQLException");
        }
        return eventCacheInfoList;
    }

    /**
     * 根据taskId获取eventCache数据
     *
     * @param preTaskId 任务ID
     * @return 事件缓存
     */
    public EventCache queryByTaskIds(String preTaskId) {
        EventCache eventCache = new EventCache();
        // taskId is either the whole column value or one entry of a comma separated list
        String whereCondition = "taskId LIKE ? OR taskId LIKE ? OR taskId LIKE ? OR " + TASK_ID + "=?";
        try {
            SQLiteDatabase db = getReadableDb();
            // The four arguments match X in the middle, at the start, at the end and as the whole
            // value. With taskId "a,b,c", X = "b" matches the first pattern, "a" the second and
            // "c" the third, while "b" does not match "a,bb".
            try (Cursor cursor = db.query(TABLE_NAME, null, whereCondition,
                    new String[] {"%," + preTaskId + ",%", preTaskId + ",%", "%," + preTaskId, preTaskId},
                    null, null, REGISTER_TIMESTAMP + " desc")) {
                // As in getByIdentifier, rows overwrite one object, leaving the oldest match. No
                // match returns an empty EventCache.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        fillEventCacheInfo(eventCache, cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryEventCache failed, SQLException");
        }
        return eventCache;
    }

    /**
     * 根据taskId获取eventCache数据
     *
     * @param preTaskId 任务ID
     * @return 事件缓存
     */
    public EventCache queryByTaskId(String preTaskId) {
        EventCache eventCache = new EventCache();
        try {
            SQLiteDatabase db = getReadableDb();
            // Matches only the whole taskId column, so a row that lists several ids is not found
            // here, unlike queryByTaskIds.
            try (Cursor cursor = db.query(TABLE_NAME, null, TASK_ID + "=?", new String[] {preTaskId},
                    null, null, REGISTER_TIMESTAMP + " desc")) {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        fillEventCacheInfo(eventCache, cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "queryEventCache failed, SQLException");
        }
        return eventCache;
    }

    /**
     * 删除记录
     *
     * @param identifier 事件标识
     */
    public void deleteByIdentifier(String identifier) {
        // The map entry goes first, so even when the delete throws and is only logged, the next
        // getByIdentifier reads the table.
        removeFromCache(identifier);
        Logger.info("FGC_TAG", "delete eventCache record, identifier#"
                + StringUtils.maskSensitive(identifier));
        SQLiteDatabase db = getWritableDb();
        try {
            db.delete(TABLE_NAME, IDENTIFIER + "=?", new String[] {identifier});
        } catch (Exception e) {
            Logger.error("FGC_TAG", "delete eventCache record error!");
        }
    }

    private void removeFromCache(String identifier) {
        synchronized (EVENT_CACHE) {
            EVENT_CACHE.remove(identifier);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("FGC_TAG", "start to create event cache table");
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger.info("FGC_TAG", "onUpgrade EventCacheTable, oldVer#" + oldVersion + " newVer#" + newVersion);
        // For oldVersion 1, the table is created with all current columns if it does not exist
        // yet.
        if (oldVersion == DatabaseHelper.VERSION_1) {
            createTable(db);
        }
        // Worked case: from version 2 both ALTER statements run, and from version 3 only the
        // taskId one runs. From version 1, if createTable just made the table, both columns
        // already exist, so both ALTERs raise SQLException, which is caught and logged.
        if (oldVersion < DatabaseHelper.VERSION_3) {
            try {
                String sql = "Alter table " + TABLE_NAME + " add column " + MODEL_TYPE + " TEXT ";
                db.execSQL(sql);
            } catch (SQLException e) {
                Logger.error("FGC_TAG", "upgrade eventCacheTable sql error#SQLException");
            }
        }
        if (oldVersion < DatabaseHelper.VERSION_4) {
            try {
                String sql = "Alter table " + TABLE_NAME + " add column " + TASK_ID + " TEXT ";
                db.execSQL(sql);
            } catch (SQLException e) {
                Logger.error("FGC_TAG", "upgrade eventCacheTable sql error#SQLException");
            }
        }
    }

    /**
     * modelType and taskId come last, the same columns the upgrade path appends. eventAbstract is
     * an integer column.
     */
    private void createTable(SQLiteDatabase db) {
        String sql = "create table if not exists " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + " " + IDENTIFIER + " text," + FLOW_ID + " text," + SCENARIO_ID + " text," + EVENT_NAME + " text,"
                + VIRTUAL_APP_ID + " text," + REGISTER_TIMESTAMP + " integer," + EVENT_ABSTRACT + " integer," + TYPE
                + " text," + EXPRESSION + " text," + EVENT_MESSAGE + " text,"
                + MODEL_TYPE + " text,"
                + TASK_ID + " text"
                + ")";
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.error("FGC_TAG", "create eventCacheTable sql error#SQLException");
        }
    }

    public final EventCache getFromCache(String identifier) {
        synchronized (EVENT_CACHE) {
            return EVENT_CACHE.get(identifier);
        }
    }

    /**
     * Columns are read by name, so a table built by createTable and one extended by ALTER give the
     * same result. registerTimestamp is read as text and parsed to long, and eventAbstract is read
     * as int.
     */
    public final void fillEventCacheInfo(final EventCache eventCache, Cursor cursor) {
        eventCache.setIdentifier(cursor.getString(cursor.getColumnIndex(IDENTIFIER)));
        eventCache.setFlowId(cursor.getString(cursor.getColumnIndex(FLOW_ID)));
        eventCache.setScenarioId(cursor.getString(cursor.getColumnIndex(SCENARIO_ID)));
        eventCache.setEventName(cursor.getString(cursor.getColumnIndex(EVENT_NAME)));
        eventCache.setVirtualAppId(cursor.getString(cursor.getColumnIndex(VIRTUAL_APP_ID)));
        eventCache.setRegisterTimestamp(Long.parseLong(cursor.getString(cursor.getColumnIndex(REGISTER_TIMESTAMP))));
        eventCache.setEventAbstract(cursor.getInt(cursor.getColumnIndex(EVENT_ABSTRACT)));
        eventCache.setEventType(cursor.getString(cursor.getColumnIndex(TYPE)));
        eventCache.setEventExpression(cursor.getString(cursor.getColumnIndex(EXPRESSION)));
        eventCache.setEventMessage(cursor.getString(cursor.getColumnIndex(EVENT_MESSAGE)));
        eventCache.setModelType(cursor.getString(cursor.getColumnIndex(MODEL_TYPE)));
        eventCache.setTaskId(cursor.getString(cursor.getColumnIndex(TASK_ID)));
    }

    public static final class EventCacheDaoHolder {
        public static final EventCacheDao INSTANCE = new EventCacheDao();

        public static EventCacheDao getInstance() {
            return EventCacheDaoHolder.INSTANCE;
        }
    }
}
