/*
 * Adds storage in an SQLite table to the decorated cache. Each item becomes one row whose key
 * column holds findKey(item) and whose value column holds the item as JSON, encrypted through
 * EncryptUtil when isSensitiveData is true. On first access the inner cache loads itself through
 * getInitData, which reads and decodes every row. After that, put, set and the deletes update
 * memory on the calling path and hand the matching table write to TaskRunner.execute, while
 * subclasses supply the table name, the key and the data class.
 */
package com.huawei.hilink.framework.controlcenter.data.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.database.DataBaseHelper;
import com.huawei.hilink.framework.controlcenter.util.DatabaseUtil;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TaskRunner;

/**
 * 基础缓存类 + 持久化操作
 * 持久化操作为数据库操作
 */
public abstract class CacheMgrWithPersistence<T> extends CacheManagerDecorator<T> {
    private static final String TAG = "IotPlayCMWP";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_KEY = "key";

    private static final String COLUMN_VALUE = "value";

    /**
     * Column order used by the query in getInitData; convertToEntity reads only the value column.
     */
    private static final String[] COLUMNS = new String[] {COLUMN_ID, COLUMN_KEY, COLUMN_VALUE};

    public CacheMgrWithPersistence(ICacheModify<T> iCacheModify) {
        super(iCacheModify);
    }

    /**
     * 数据库对象转换
     *
     * @param dataMap 参数值
     * @return 包装后的对象
     */
    private T convertToEntity(Map<String, Object> dataMap) {
        T data = null;
        Object value = dataMap.get(COLUMN_VALUE);
        // A row whose value is not a String gives null and is skipped by convertToTableList;
        // parsing uses getDataClass(), which is null here unless a subclass overrides it.
        if (value instanceof String) {
            String valueStr = (String) value;
            if (isSensitiveData()) {
                valueStr = EncryptUtil.decrypt(valueStr);
            }
            data = JsonUtil.parseObject(valueStr, getDataClass());
        }
        return data;
    }

    /**
     * 返回对象集合
     *
     * @param tableData 数据表
     * @return ArrayList<T>
     */
    private ArrayList<T> convertToTableList(List<Map<String, Object>> tableData) {
        // The result can be shorter than the table: from three rows of which one holds a
        // non-string value, two items come back.
        ArrayList<T> dataList = new ArrayList<>(tableData.size());
        for (Map<String, Object> deviceMap : tableData) {
            if (deviceMap == null) {
                continue;
            }
            T data = convertToEntity(deviceMap);
            if (data == null) {
                continue;
            }
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * 获取插入数据库的contentValues
     *
     * @param data 数据
     * @return ContentValues
     */
    private ContentValues getContentValues(T data) {
        // Returns null for null data or an empty key, and setEnhance leaves such items out of the
        // rewritten table.
        if (data == null || TextUtils.isEmpty(findKey(data))) {
            return null;
        }
        String dataString = JsonUtil.toJsonString(data);
        if (isSensitiveData()) {
            dataString = EncryptUtil.encrypt(dataString);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, findKey(data));
        values.put(COLUMN_VALUE, dataString);
        return values;
    }

    /**
     * 获取数量
     *
     * @return int
     */
    private int getCount() {
        String countQuery = "SELECT count(*) FROM " + getTableName();
        return DatabaseUtil.countQuery(getDatabase(), countQuery, null);
    }

    /**
     * 获取SQLiteDatabase数据库
     *
     * @return SQLiteDatabase数据库
     */
    private SQLiteDatabase getDatabase() {
        // Returns null when the helper has not been created or when opening the database throws
        // SQLiteException; callers pass the result on to DatabaseUtil as it is.
        if (DataBaseHelper.getInstance() == null) {
            LogUtil.warn(TAG, "DataBaseHelper not init");
            return null;
        }
        SQLiteDatabase db;
        try {
            db = DataBaseHelper.getInstance().getDatabase();
        } catch (SQLiteException ex) {
            LogUtil.error(TAG, "getDatabase error");
            db = null;
        }
        return db;
    }

    @Override
    public void deleteByIdEnhance(String key) {
        TaskRunner.execute(() -> {
            String whereId = "key = ? ";
            DatabaseUtil.delete(getDatabase(), getTableName(), whereId, new String[] {key});
        });
    }

    @Override
    public void deleteEnhance() {
        // A null where clause and null arguments are passed, which targets every row of the table.
        TaskRunner.execute(() -> DatabaseUtil.delete(getDatabase(), getTableName(), null, null));
    }

    @Override
    public abstract String findKey(T data);

    /**
     * 获取创建表的sql
     *
     * @return sql create table string
     */
    public String getCreateTableSql() {
        // SQLite does not enforce the declared NVARCHAR lengths, so longer keys or JSON values are
        // still stored.
        return "create table IF NOT EXISTS " + getTableName()
                + "(_id integer primary key autoincrement, key NVARCHAR(64), value NVARCHAR(1024) not null)";
    }

    @Override
    public Class<T> getDataClass() {
        return null;
    }

    @Override
    public List<T> getInitData() {
        List<Map<String, Object>> data = DatabaseUtil.query(getDatabase(), getTableName(), COLUMNS, null, null);
        return convertToTableList(data);
    }

    /**
     * 获取表名
     *
     * @return tableName
     */
    public abstract String getTableName();

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isEmptyEnhance() {
        // Counts rows directly, so isEmpty is true only when the table is empty as well as the
        // memory cache.
        return getCount() <= 0;
    }

    @Override
    public boolean isSensitiveData() {
        return false;
    }

    @Override
    public void putEnhance(T data) {
        // The check runs on the calling path before the task is queued. Because the decorator
        // calls putEnhance before the inner put, it reflects the cache before this item: a new key
        // inserts a row, and a known key updates the row with that key.
        final boolean isExist = isExistData(findKey(data));
        TaskRunner.execute(() -> {
            ContentValues value = getContentValues(data);
            if (isExist) {
                String whereId = "key = ? ";
                DatabaseUtil.update(getDatabase(), getTableName(), value, whereId, new String[] {findKey(data)});
            } else {
                DatabaseUtil.insert(getDatabase(), getTableName(), null, value);
            }
        });
    }

    @Override
    public void setEnhance(List<T> dataList) {
        // The list is copied before queuing so that later changes to the caller's list do not
        // change what is written.
        final List<T> list = new ArrayList<>(dataList);
        TaskRunner.execute(() -> {
            ArrayList<ContentValues> listValues = new ArrayList<ContentValues>(list.size());
            for (T data : list) {
                ContentValues values = getContentValues(data);
                if (values != null) {
                    listValues.add(values);
                }
            }
            DatabaseUtil.deleteAndInsert(getDatabase(), getTableName(), listValues, null, null);
        });
    }
}
