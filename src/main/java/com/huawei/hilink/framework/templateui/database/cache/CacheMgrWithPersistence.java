/*
 * Adds SQLite persistence to the decorator. Each item is stored as one row holding its key and its
 * JSON form. The in-memory cache is filled on first use by reading every row and parsing it back.
 * Writes follow memory changes through the hooks, each run as a task on ThreadPoolUtil, so they
 * complete after the in-memory call has returned. Subclasses supply the table name, the key of
 * each item and the class that the JSON is parsed into.
 */
package com.huawei.hilink.framework.templateui.database.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.database.DataBaseHelper;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 带持久化的缓存基类
 */
public abstract class CacheMgrWithPersistence<T> extends CacheManagerDecorator<T> {
    public static final String LOG_TAG = "IotPlayCMWP";


    public static final String ID_COLUMN = "_id";

    public static final String KEY_COLUMN = "key";

    public static final String VALUE_COLUMN = "value";

    /**
     * Column order used when getInitData reads all rows.
     */
    public static final String[] COLUMNS = new String[]{ID_COLUMN, KEY_COLUMN, VALUE_COLUMN};

    @Override
    public String getTag() {
        return null;
    }

    public CacheMgrWithPersistence(ICacheModify<T> delegate) {
        super(delegate);
    }

    @Override
    public boolean isSensitiveData() {
        return false;
    }

    @Override
    public void onKeyRemoved(String id) {
        // Runs on a pool thread, so the row is removed after the in-memory removal has already
        // returned.
        ThreadPoolUtil.execute(() -> deleteByKey(id));
    }

    @Override
    public void onCleared() {
        ThreadPoolUtil.execute(this::deleteAll);
    }

    @Override
    public boolean isTableEmpty() {
        // Counts rows with SELECT count(*); isEmpty reaches this only after memory reports empty.
        return countRows() <= 0;
    }

    /**
     * 从数据库读取初始数据
     */
    @Override
    public List<T> getInitData() {
        // Reached through BaseCacheManager.ensureInit on first cache use; toEntities drops any row
        // whose value column is not a string or whose parsed entity is null.
        List<Map<String, Object>> persistedData = DatabaseUtil
            .query(getDatabase2(), getTableName(), COLUMNS, null, null);

        // 转换数据
        return toEntities(persistedData);
    }

    @Override
    public void onPut(T data) {
        // 判断这条数据是否已存在
        boolean exists = isExistData(findKey(data));

        // exists is computed on the calling thread before CacheManagerDecorator.put stores the
        // item, so it tells whether the key was in memory beforehand; true leads to an update by
        // key, false to an insert.
        ThreadPoolUtil.execute(() -> upsert(data, exists));
    }

    @Override
    public void onSet(List<T> dataList) {
        // Copied on the calling thread, so later changes to the caller's list do not alter what
        // the background task writes.
        List<T> newData = new ArrayList<>(dataList);
        ThreadPoolUtil.execute(() -> this.replaceAll(newData));
    }

    @Override
    public abstract String findKey(T data);

    /**
     * 获取数据表名
     */
    public abstract String getTableName();

    /**
     * 创建表的SQL
     *
     * @return 创建表的SQL
     */
    public String getCreateTableSql() {
        // The key column has no unique constraint, so upsert relies on the exists flag to avoid a
        // second row for the same key.
        return "create table IF NOT EXISTS " + getTableName() + "(" + ID_COLUMN
            + " integer primary key autoincrement, " + KEY_COLUMN + " NVARCHAR(64), "
            + VALUE_COLUMN + " NVARCHAR(1024) not null)";
    }

    @Override
    public Class<T> getDataClass() {
        // Returns null unless a subclass overrides it; toEntity passes it to JsonUtil.parseObject
        // as the target class.
        return null;
    }

    public final T toEntity(Map<String, Object> columns) {
        T data = null;
        Object value = columns.get(VALUE_COLUMN);
        if (value instanceof String) {
            data = JsonUtil.parseObject((String)value, getDataClass());
        }
        return data;
    }

    public final ArrayList<T> toEntities(List<Map<String, Object>> list) {
        // 转换数据
        ArrayList<T> dataList = new ArrayList<>(list.size());
        for (Map<String, Object> map : list) {
            if (map == null) {
                continue;
            }
            T d = toEntity(map);
            if (d != null) {
                dataList.add(d);
            }
        }
        return dataList;
    }

    public final ContentValues toContentValues(T data) {
        // An item without a key gets no row values; replaceAll skips such items.
        if (data == null || TextUtils.isEmpty(findKey(data))) {
            return null;
        }
        String json = JsonUtil.toJsonString(data);
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_COLUMN, findKey(data));
        contentValues.put(VALUE_COLUMN, json);
        return contentValues;
    }

    public final int countRows() {
        final String query = "SELECT count(*) FROM " + getTableName();
        return DatabaseUtil.countQuery(getDatabase2(), query, null);
    }

    /**
     * Returns null when DataBaseHelper has no instance or when opening the database throws
     * SQLiteException; both cases are logged.
     */
    public final SQLiteDatabase getDatabase2() {
        SQLiteDatabase d = null;
        if (DataBaseHelper.getInstance() == null) {
            Log.warn(true, LOG_TAG, "DataBaseHelper not init");
            return null;
        }
        try {
            d = DataBaseHelper.getInstance().getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, LOG_TAG, "getDatabase error");
        }
        return d;
    }

    public final void deleteByKey(String key) {
        // 参数处理
        String where = KEY_COLUMN + " = ? ";
        String[] whereArgs = new String[]{key};
        DatabaseUtil.delete(getDatabase2(), getTableName(), where, whereArgs);
    }

    public final void deleteAll() {
        // 清空表中所有数据
        DatabaseUtil.delete(getDatabase2(), getTableName(), null, null);
    }

    public final void upsert(Object data, boolean exists) {
        ContentValues cv = toContentValues((T)data);
        if (exists) {
            String where = KEY_COLUMN + " = ? ";
            String[] whereArgs = new String[]{findKey((T)data)};
            DatabaseUtil.update(getDatabase2(), getTableName(), cv, where, whereArgs);
        } else {
            DatabaseUtil.insert(getDatabase2(), getTableName(), null, cv);
        }
    }

    public final void replaceAll(List list) {
        // Builds every row first; deleteAndInsert then clears the table and writes these rows, so
        // the table matches the given list minus the items without a key.
        ArrayList<ContentValues> cacheList = new ArrayList<>(list.size());
        for (Object object : list) {
            ContentValues contentValue = toContentValues((T)object);
            if (contentValue != null) {
                cacheList.add(contentValue);
            }
        }
        DatabaseUtil.deleteAndInsert(getDatabase2(), getTableName(), cacheList, null, null);
    }
}
