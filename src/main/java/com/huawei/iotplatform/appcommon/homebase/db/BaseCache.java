/*
 * Keeps an in-memory copy of one SQLite key/value table whose value column holds encrypted JSON of
 * T, keyed by the string that getKeyField returns. Writes update the memory list and map at once
 * and post the matching database work to one static handler thread. Every subclass shares that
 * thread, so posted work runs one at a time in post order. Reads that miss the cache run a query
 * as a task on that same thread and block the caller until it ends. Because of this, a query
 * always sees the writes posted before it. Subclasses supply the table name, entity class, key,
 * log tag and database.
 */
package com.huawei.iotplatform.appcommon.homebase.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.HandlerThreads;

/**
 * 基类
 *
 */
public abstract class BaseCache<T>
{

    /**
     * HandlerThread 线程name
     */
    private static final String HANDLER_THREAD_NAME = "BaseCache";

    /**
     * 列_id
     */
    private static final String COLUMN_ID = "_id";

    /**
     * key
     */
    private static final String COLUMN_KEY = "key";

    /**
     * value
     */
    private static final String COLUMN_VALUE = "value";

    /**
     * 查询的列
     */
    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_KEY, COLUMN_VALUE};

    /**
     * 用于维护内存缓存 List
     */
    private volatile List<T> mCacheList = new CopyOnWriteArrayList<>();

    /**
     * 用于维护内存缓存 Map
     */
    private volatile Map<String, T> mCacheMap = new ConcurrentHashMap<>();

    /**
     * handler
     */
    private static Handler sHandler;

    /**
     * A static field of a generic class is shared by every subclass, so all caches post to this
     * single looper.
     */
    static
    {
        HandlerThread handlerThread = HandlerThreads.startHandlerThread(HANDLER_THREAD_NAME);
        sHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 删除表中全部数据
     */
    public void delete()
    {
        Log.info(true, getTag(), "delete all");
        // The memory cache is cleared at once; the table is emptied later on the handler thread,
        // and reads that miss the cache run on that thread after it.
        getCacheList().clear();
        getCacheMap().clear();

        sHandler.post(() -> DatabaseUtil.delete(getDatabase(), getTableName(), null, null));
    }

    /**
     * 根据key获取对应数据
     *
     * @param id key
     * @return T
     */
    public T get(String id)
    {
        if (TextUtils.isEmpty(id))
        {
            Log.warn(true, getTag(), "get invalid id");
            return null;
        }
        // A cache hit skips the database. On a miss the query runs on the handler thread, after the
        // writes already posted.
        T result = getCacheMap().get(id);
        if (result != null)
        {
            return result;
        }

        // The key column is not unique, so several rows may match; only the first converted entity
        // is used.
        List<Map<String, Object>> ret = queryOnHandler(COLUMN_KEY + " = ? ", new String[] {id});
        result = CompatUtil.getFirstElement(convertToTableList(ret));

        if (result == null)
        {
            Log.info(true, getTag(), "get not exist id: ", CommonLibUtil.fuzzyData(id));
        }
        else
        {
            Log.info(true, getTag(), "get from db success, id: ", CommonLibUtil.fuzzyData(id));
            // Once this entity is cached, the cache list is no longer empty, so the no-argument
            // get() returns the cached entries and does not reload the table.
            addToCache(result);
        }
        return result;
    }

    /**
     * 获取表中数据，优先从缓存中读取
     *
     * @return List
     */
    public List<T> get()
    {
        List<T> cacheList = getCacheList();
        // A non-empty cache is treated as complete. While the cache is empty, every call reloads
        // the whole table on the handler thread, after the writes already posted.
        if (!cacheList.isEmpty())
        {
            // A copy is returned, so a caller that changes the result leaves the cache unchanged.
            return new ArrayList<>(cacheList);
        }
        initCacheAll();

        // initCacheAll assigns a new list to the field, so the field is read again here rather
        // than reusing cacheList.
        return new ArrayList<>(getCacheList());
    }

    /**
     * 批量插入，更新缓存，同时更新数据库
     *
     * @param list list
     */
    public void set(List<T> list)
    {
        set(list, null, true);
    }

    /**
     * 批量插入，更新缓存，同时更新数据库
     *
     * @param list     list
     * @param callback callback
     */
    public void set(List<T> list, BaseCallback<Object> callback)
    {
        set(list, callback, true);
    }

    /**
     * 如果存在相关的key就更新，否则就插入，同时更新数据库
     *
     * @param entity entity
     */
    public void put(T entity)
    {
        put(entity, true);
    }

    /**
     * 如果存在相关的key就更新，否则就插入, 与数据库事务操作可选
     *
     * @param entity entity
     * @param sync   与数据库事务操作可选
     */
    public void put(T entity, boolean sync)
    {
        if (entity == null)
        {
            return;
        }

        getTag();
        CommonLibUtil.fuzzyData(getKeyField(entity));
        // Memory is updated before the database write is posted, so get(id) returns the new entity
        // even while the row write is still queued.
        addToCache(entity);
        if (sync)
        {
            sHandler.post(() -> putEntity(entity));
        }
    }

    /**
     * 批量插入 列表
     *
     * @param list list
     */
    public void put(List<T> list)
    {
        put(list, true);
    }

    /**
     * 如果存在相关的key就更新，否则就插入，同时更新数据库 与数据库事务操作可选
     *
     * @param list list
     * @param sync 与数据库事务操作可选
     */
    public void put(List<T> list, boolean sync)
    {
        if (StringUtil.isEmptyList(list))
        {
            return;
        }

        boolean infoEnable = true;
        Log.info(infoEnable, getTag(), "insert number = ", list.size());
        for (T entity : list)
        {
            getTag();
            CommonLibUtil.fuzzyData(getKeyField(entity));
            addToCache(entity);
        }
        if (sync)
        {
            // A single posted task writes the whole list in order, so the handler queue gets one
            // message rather than one per entity.
            sHandler.post(() -> {
                for (T entity : list)
                {
                    putEntity(entity);
                }
            });
        }
    }

    /**
     * 批量插入，更新缓存，同时更新数据库
     *
     * @param list     list
     * @param callback callback
     * @param sync     与数据库事务操作可选
     */
    public void set(List<T> list, BaseCallback<Object> callback, boolean sync)
    {
        if (list == null)
        {
            return;
        }

        Log.info(true, getTag(), "set number = ", list.size());
        // The memory cache is replaced by this list even when sync is false, so memory and table
        // can then differ until a later synced write.
        initCacheAll(list);
        if (!sync)
        {
            return;
        }

        sHandler.post(() -> {
            // The list is copied when the task runs on the handler thread, not when set is called.
            ArrayList<T> entities = new ArrayList<>(list);
            ArrayList<ContentValues> contentValues = new ArrayList<>(entities.size());
            for (T entity : entities)
            {
                ContentValues cv = getContentValues(entity);
                // Entities with a null or empty key produce no ContentValues and are left out of
                // the table.
                if (cv != null)
                {
                    contentValues.add(cv);
                }
            }

            DatabaseUtil.deleteAndInsert(getDatabase(), getTableName(), contentValues, null, null);
            if (callback != null)
            {
                // The callback runs on the handler thread with code 0 once the write call returns.
                // It is never called when sync is false.
                callback.onResult(0, "success", null);
            }
        });
    }

    /**
     * 删除 key
     *
     * @param id id
     */
    public void delete(String id)
    {
        // The id is logged before it is checked, so an empty id is logged and then ignored.
        Log.info(true, getTag(), "delete key id = ", CommonLibUtil.fuzzyData(id));
        if (TextUtils.isEmpty(id))
        {
            return;
        }

        deleteCache(id);
        sHandler.post(() -> DatabaseUtil.delete(getDatabase(), getTableName(), COLUMN_KEY + " = ? ",
                new String[] {id}));
    }

    /**
     * 批量删除 keyList
     *
     * @param keyList id list
     */
    public void delete(List<String> keyList)
    {
        if (StringUtil.isEmptyList(keyList))
        {
            return;
        }

        boolean semaphore = true;
        Log.info(semaphore, getTag(), "delete count = ", keyList.size());

        deleteCache(keyList);
        // Each key is deleted with its own statement, all inside one posted task.
        sHandler.post(() -> {
            for (String id : keyList)
            {
                DatabaseUtil.delete(getDatabase(), getTableName(), COLUMN_KEY + " = ? ", new String[] {id});
            }
        });
    }

    /**
     * 获取表结构
     *
     * @return String
     */
    public String getCreateTableSql()
    {
        // The key column has no unique constraint, so putEntity checks for an existing row before
        // choosing update or insert.
        return "create table IF NOT EXISTS " + getTableName() + "(" + COLUMN_ID
                + " integer primary key autoincrement, " + COLUMN_KEY + " NVARCHAR(64)" + ", "
                + COLUMN_VALUE + " NVARCHAR(1024) not null)";
    }

    /**
     * 获取删除表sql
     *
     * @return String
     */
    public String getDropTableSql()
    {
        return "drop table IF EXISTS " + getTableName();
    }

    /**
     * 删除缓存中某个key
     *
     * @param id id
     */
    private void deleteCache(String id)
    {
        List<T> list = getCacheList();
        List<T> removeList = new ArrayList<>();
        // Matches are collected first and then removed with one removeAll. Every list entry with
        // this key is removed, not just the first one.
        for (T item : list)
        {
            if (item == null)
            {
                continue;
            }

            if (TextUtils.equals(id, getKeyField(item)))
            {
                removeList.add(item);
            }
        }

        list.removeAll(removeList);
        getCacheMap().remove(id);
    }

    /**
     * 批量删除缓存中的key
     *
     * @param keyList key list
     */
    private void deleteCache(List<String> keyList)
    {
        List<T> list = getCacheList();
        List<T> removeList = new ArrayList<>();
        for (T item : list)
        {
            if (item == null)
            {
                continue;
            }

            // keyList.contains is a linear scan, so this loop costs the list size times the number
            // of keys.
            if (keyList.contains(getKeyField(item)))
            {
                removeList.add(item);
            }
        }

        list.removeAll(removeList);
        Map<String, T> cacheMap = getCacheMap();
        for (String id : keyList)
        {
            cacheMap.remove(id);
        }
    }

    /**
     * 从数据库读取全部数据并重新初始化缓存
     */
    private void initCacheAll()
    {
        // A null selection reads every row. If the query fails it yields an empty list, and the
        // cache is then reset to empty.
        List<Map<String, Object>> tableList = queryOnHandler(null, null);

        ArrayList<T> list = convertToTableList(tableList);

        initCacheAll(list);
    }

    private List<Map<String, Object>> queryOnHandler(String selection, String[] selectionArgs)
    {
        FutureTask<List<Map<String, Object>>> task = new FutureTask<>(
                () -> DatabaseUtil.query(getDatabase(), getTableName(), COLUMNS, selection, selectionArgs));
        // On the handler thread itself the task is run inline. Posting it and then waiting on
        // get() would block the only thread that could run it.
        if (Looper.myLooper() == sHandler.getLooper())
        {
            task.run();
        }
        else
        {
            sHandler.post(task);
        }
        try
        {
            return task.get();
        }
        catch (InterruptedException exception)
        {
            // The interrupt flag is set again so callers up the stack can still see it.
            Thread.currentThread().interrupt();
            Log.error(true, getTag(), "query catch InterruptedException");
        }
        catch (ExecutionException exception)
        {
            Log.error(true, getTag(), "query catch ExecutionException");
        }
        // Failures return an empty list, so callers treat the key or the table as having no data.
        return new ArrayList<>();
    }

    /**
     * 初始化缓存，并且插入list数据
     *
     * @param list list
     */
    private void initCacheAll(List<T> list)
    {
        boolean infoEnable = true;

        Map<String, T> cacheMap = new ConcurrentHashMap<>(list.size());

        ArrayList<T> entities = new ArrayList<>(list);
        for (T entity : entities)
        {
            // Only null keys are skipped here, so an entity with an empty-string key still enters
            // the map, although addToCache rejects such keys.
            if (entity == null || getKeyField(entity) == null)
            {
                continue;
            }
            // With duplicate keys the map keeps the last entity and the list keeps all of them.
            // For example, [A(k1), B(k1)] gives map {k1: B} and list [A, B].
            cacheMap.put(getKeyField(entity), entity);
        }

        Log.info(infoEnable, getTag(), "initCache number = ", list.size());
        // New collections are assigned rather than clearing the old ones, so a reader holding the
        // old references keeps a whole snapshot. The two volatile writes are separate, so a reader
        // can briefly see the new list with the old map.
        mCacheList = new CopyOnWriteArrayList<>(entities);
        mCacheMap = cacheMap;
    }

    /**
     * 添加到结果集
     *
     * @param entity entity
     */
    private synchronized void addToCache(T entity)
    {
        if (entity == null)
        {
            Log.warn(true, getTag(), "addToCache invalid entity");
            return;
        }

        String primaryKey = getKeyField(entity);
        if (TextUtils.isEmpty(primaryKey))
        {
            Log.warn(true, getTag(), "addToCache invalid primary in entity");
            return;
        }

        Map<String, T> cache = getCacheMap();
        T exist = cache.get(primaryKey);
        if (exist != null)
        {
            // This runs before the map put below, because whenExistCache uses the old map entry to
            // find the list slot to overwrite.
            whenExistCache(entity);
        }
        else
        {
            getCacheList().add(entity);
        }
        cache.put(primaryKey, entity);
    }

    /**
     * 更新指定的值
     *
     * @param entity entity
     */
    private void whenExistCache(T entity)
    {
        List<T> list = getCacheList();
        if (list == null)
        {
            Log.warn(true, getTag(), "addToCache cacheList is null");
            return;
        }

        String primaryKey = getKeyField(entity);
        if (TextUtils.isEmpty(primaryKey))
        {
            Log.warn(true, getTag(), "addToCache keyField is null");
            return;
        }

        Map<String, T> cacheMap = getCacheMap();
        if (cacheMap == null)
        {
            Log.warn(true, getTag(), "addToCache cacheMap is null");
            return;
        }

        try
        {
            // indexOf matches by equals. If the old entity is not in the list, the index is -1 and
            // set throws, which is caught and logged. The list then stays as it was, while
            // addToCache still updates the map.
            list.set(list.indexOf(cacheMap.get(primaryKey)), entity);
        }
        catch (IndexOutOfBoundsException exception)
        {
            Log.error(true, getTag(), "addToCache catch IndexOutOfBoundsException");
        }
        catch (ClassCastException exception)
        {
            Log.error(true, getTag(), "addToCache catch ClassCastException");
        }
        catch (UnsupportedOperationException exception)
        {
            Log.error(true, getTag(), "addToCache catch UnsupportedOperationException");
        }
        catch (IllegalArgumentException exception)
        {
            Log.error(true, getTag(), "addToCache catch IllegalArgumentException");
        }
    }


    /**
     * 直接转换
     *
     * @param map map
     * @return T
     */
    private T convertToEntity(Map<String, Object> map)
    {
        T entity = null;

        // Only a String value is decrypted and parsed into getDataClass. Any other value, or a
        // failed parse, yields null.
        Object value = map.get(COLUMN_VALUE);
        if (value instanceof String)
        {
            String decrypt = AesCbcCryptUtils.decrypt((String) value);
            entity = JsonUtil.parseObject(decrypt, getDataClass());
        }

        return entity;
    }

    private ArrayList<T> convertToTableList(List<Map<String, Object>> list)
    {
        ArrayList<T> result = new ArrayList<>(list.size());
        for (Map<String, Object> map : list)
        {
            if (map == null)
            {
                continue;
            }

            // Rows that give no entity are dropped, so the result can be shorter than the row
            // list.
            T info = convertToEntity(map);
            if (info != null)
            {
                result.add(info);
            }
        }

        return result;
    }

    /**
     * 返回该类型数据表的缓存列表，如果缓存列表为空，则返回一个空列表
     *
     * @return List
     */
    private List<T> getCacheList()
    {
        if (mCacheList == null)
        {
            mCacheList = new CopyOnWriteArrayList<>();
        }

        return mCacheList;
    }

    /**
     * 返回该类型数据表的缓存Map，如果缓存Map为空，则返回一个空Map
     *
     * @return Map
     */
    private Map<String, T> getCacheMap()
    {
        if (mCacheMap == null)
        {
            mCacheMap = new ConcurrentHashMap<>();
        }
        return mCacheMap;
    }

    private ContentValues getContentValues(T t)
    {
        if (t == null || TextUtils.isEmpty(getKeyField(t)))
        {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, getKeyField(t));
        // Stores encrypted JSON of the entity, which convertToEntity reverses when reading.
        values.put(COLUMN_VALUE, AesCbcCryptUtils.encrypt(JsonUtil.toJsonString(t)));

        return values;
    }

    private boolean isExistInDb(String id)
    {
        // Counts the rows with this key; the count runs on the calling thread.
        String sql = "select count(*) from " + getTableName() + " where " + COLUMN_KEY + "= ?";
        int count = DatabaseUtil.countQuery(getDatabase(), sql, new String[] {id});
        return count > 0;
    }

    /**
     * 插入或更新一条数据
     *
     * @param t t
     */
    private void putEntity(T t)
    {
        if (t == null)
        {
            return;
        }

        ContentValues values = getContentValues(t);

        // This check and the write that follows run on the handler thread, so no other write
        // posted by these caches can run between them.
        if (isExistInDb(getKeyField(t)))
        {
            DatabaseUtil.update(getDatabase(), getTableName(), values, COLUMN_KEY + " = ? ",
                    new String[] {getKeyField(t)});
        }
        else
        {
            DatabaseUtil.insert(getDatabase(), getTableName(), null, values);
        }
    }

    /**
     * Used by JSON parsing to build entities from the decrypted value column.
     */
    public abstract Class<T> getDataClass();

    public abstract String getTableName();

    /**
     * 返回该类型数据库的唯一主键
     *
     * @param entity entity
     * @return String
     */
    public abstract String getKeyField(T entity);

    public abstract String getTag();

    /**
     * The result is passed straight to DatabaseUtil, which receives null if a subclass returns
     * null.
     */
    public abstract SQLiteDatabase getDatabase();

    /**
     * 统一Count
     *
     * @return int
     */
    private int getCount()
    {
        String sql = "SELECT count(*) FROM " + getTableName();
        // Runs on the calling thread, not the handler thread, so queued writes are not yet
        // counted.
        return DatabaseUtil.countQuery(getDatabase(), sql, null);
    }

    public boolean isEmpty()
    {
        // The count runs only when both memory structures are empty. For example, right after
        // delete() the memory is cleared but the row deletion may still be queued, so the count
        // can still find rows and return false.
        return getCacheList().isEmpty() && getCacheMap().isEmpty() && getCount() <= 0;
    }
}
