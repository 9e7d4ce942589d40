/*
 * Reads and writes rows of one SQLite table, named after the simple class name of BleDataTable,
 * keyed by device MAC, product id and key, with a text value. Each public method checks its
 * arguments, builds a parameterized where clause, gets the shared connection from openDatabase and
 * hands the call to DatabaseUtil. toContentValues turns a BleDataTable into column values before
 * insert and update. toTables turns query result maps back into BleDataTable objects.
 */
package com.huawei.hilink.framework.easyconnect.db.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.hilink.framework.easyconnect.db.HiLinkSvcDbHelper;
import com.huawei.hilink.framework.easyconnect.db.table.BleDataTable;
import com.huawei.hilink.framework.kit.utils.ObjectConvertUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;

public class BleDataManager {
    public static final String TAG = BleDataManager.class.getSimpleName();

    public static final String DATABASE_TABLE = BleDataTable.class.getSimpleName();

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_MAC = "mac";

    public static final String COLUMN_PRODUCT_ID = "proId";

    public static final String COLUMN_KEY = "key";

    public static final String COLUMN_VALUE = "value";

    /**
     * Column list used by every query here; _id is fetched but toTables does not copy it.
     */
    public static final String[] COLUMNS =
            {COLUMN_ID, COLUMN_MAC, COLUMN_PRODUCT_ID, COLUMN_KEY, COLUMN_VALUE};

    /**
     * Returned by insert and update when their argument is null.
     */
    public static final int INVALID_ID = 0;

    /**
     * Returned by the MAC-based delete methods when mac or key is null or empty, before any
     * database access.
     */
    public static final int ERROR_RESULT = -1;

    /**
     * IF NOT EXISTS makes running this statement against an existing table do nothing; _id is an
     * auto-incrementing integer key and value is unbounded text.
     */
    public static final String CREATE_TABLE_SQL = "create table IF NOT EXISTS " + DATABASE_TABLE
            + "(" + COLUMN_ID + " integer primary key autoincrement," + COLUMN_MAC
            + " NVARCHAR(128)," + COLUMN_PRODUCT_ID + " NVARCHAR(128)," + COLUMN_KEY
            + " NVARCHAR(128) ," + COLUMN_VALUE + " text)";

    /**
     * 删除mac下的所有数据
     *
     * @param mac 设备的MAC地址
     * @return 删除的数据条数
     */
    public int delete(String mac) {
        // TextUtils.isEmpty covers both null and the empty string, so neither reaches the delete.
        if (TextUtils.isEmpty(mac)) {
            return ERROR_RESULT;
        }
        String[] whereArgs = {mac};
        SQLiteDatabase db = openDatabase();
        // The MAC is bound as a where argument, so it is never spliced into the SQL text.
        return DatabaseUtil.delete(db, DATABASE_TABLE, COLUMN_MAC + " = ? ", whereArgs);
    }

    /**
     * 删除mac和key对应的数据
     *
     * @param mac 设备的MAC地址
     * @param key 根据key删除table表中的数据
     * @return 删除的数据条数
     */
    public int delete(String mac, String key) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(key)) {
            return ERROR_RESULT;
        }
        String[] whereArgs = {mac, key};
        SQLiteDatabase db = openDatabase();
        return DatabaseUtil.delete(db, DATABASE_TABLE,
                COLUMN_MAC + " = ? and " + COLUMN_KEY + " = ?", whereArgs);
    }

    /**
     * 删除table中的所有数据
     *
     * @return 删除的数据条数
     */
    public int delete() {
        SQLiteDatabase db = openDatabase();
        // A null where clause matches every row, so this clears the whole table.
        return DatabaseUtil.delete(db, DATABASE_TABLE, null, null);
    }

    /**
     * 查询某设备下的所有数据，如果传入的参数为空则返回空列表
     *
     * @param mac 设备的MAC地址
     * @return 查询设备mac的所有数据
     */
    public List<BleDataTable> getAllDataByMac(String mac) {
        // Returns a new mutable empty list without touching the database.
        if (TextUtils.isEmpty(mac)) {
            return new ArrayList<>();
        }
        String[] whereArgs = {mac};
        SQLiteDatabase db = openDatabase();
        return toTables(DatabaseUtil.query(db, DATABASE_TABLE, COLUMNS, COLUMN_MAC + " = ? ",
                whereArgs));
    }

    /**
     * 插入数据
     *
     * @param bleDataTable 被插入的数据
     * @return 主键id
     */
    public long insert(BleDataTable bleDataTable) {
        if (null == bleDataTable) {
            return INVALID_ID;
        }
        // Empty fields are left out of the values, so those columns are stored as NULL in the new
        // row.
        ContentValues cv = toContentValues(bleDataTable);
        SQLiteDatabase db = openDatabase();
        return DatabaseUtil.insert(db, DATABASE_TABLE, null, cv);
    }

    /**
     * 判断某条数据是否存在
     *
     * @param table 根据数据信息查询
     * @return 是否存在
     */
    public boolean isExist(BleDataTable table) {
        if (table == null) {
            return false;
        }
        // Only mac, productId and key are compared; value plays no part, so a row with a different
        // value still counts as existing.
        String[] whereArgs = {table.getMac(), table.getProductId(), table.getKey()};
        SQLiteDatabase db = openDatabase();
        List<Map<String, Object>>
                maps = DatabaseUtil.query(db, DATABASE_TABLE, COLUMNS,
                COLUMN_MAC + " = ? and " + COLUMN_PRODUCT_ID + " = ? and " + COLUMN_KEY
                        + " = ?", whereArgs);
        return !maps.isEmpty();
    }

    /**
     * 更新一行数据
     *
     * @param table 更新table表记录
     * @return 更新id
     */
    public long update(BleDataTable table) {
        if (null == table) {
            return INVALID_ID;
        }
        // Empty fields are left out, so update keeps the stored values of those columns instead of
        // clearing them.
        ContentValues cv = toContentValues(table);
        // Every row matching all three of mac, productId and key is updated, not just the first.
        String[] whereArgs = {table.getMac(), table.getProductId(), table.getKey()};
        SQLiteDatabase db = openDatabase();
        return DatabaseUtil
                .update(db, DATABASE_TABLE, cv, COLUMN_MAC + " = ? and " + COLUMN_PRODUCT_ID
                        + " = ? and " + COLUMN_KEY + " = ?", whereArgs);
    }

    /**
     * A null list gives an immutable empty list; null maps are skipped, so the result can be
     * shorter than the input. Each column value goes through ObjectConvertUtil.convertToString,
     * and _id is not carried over.
     */
    public final List<BleDataTable> toTables(List<Map<String, Object>> maps) {
        if (maps == null) {
            return Collections.emptyList();
        }
        ArrayList<BleDataTable> list = new ArrayList<>(maps.size());
        for (Map<String, Object> map : maps) {
            if (map == null) {
                continue;
            }
            BleDataTable ableDataTable = new BleDataTable();
            ableDataTable.setMac(ObjectConvertUtil.convertToString(map.get(COLUMN_MAC)));
            ableDataTable.setProductId(ObjectConvertUtil.convertToString(map.get(COLUMN_PRODUCT_ID)));
            ableDataTable.setKey(ObjectConvertUtil.convertToString(map.get(COLUMN_KEY)));
            ableDataTable.setValue(ObjectConvertUtil.convertToString(map.get(COLUMN_VALUE)));
            list.add(ableDataTable);
        }
        return list;
    }

    /**
     * A null row gives an empty ContentValues; null or empty strings are never put, so the result
     * holds only columns that have text.
     */
    public final ContentValues toContentValues(BleDataTable bleDataTable) {
        ContentValues cv = new ContentValues();
        if (bleDataTable == null) {
            return cv;
        }
        if (!TextUtils.isEmpty(bleDataTable.getMac())) {
            cv.put(COLUMN_MAC, bleDataTable.getMac());
        }
        if (!TextUtils.isEmpty(bleDataTable.getProductId())) {
            cv.put(COLUMN_PRODUCT_ID, bleDataTable.getProductId());
        }
        if (!TextUtils.isEmpty(bleDataTable.getKey())) {
            cv.put(COLUMN_KEY, bleDataTable.getKey());
        }
        if (!TextUtils.isEmpty(bleDataTable.getValue())) {
            cv.put(COLUMN_VALUE, bleDataTable.getValue());
        }
        return cv;
    }

    /**
     * A SQLiteException while opening is logged and null is returned; each call goes through
     * HiLinkSvcDbHelper.getDatabase and so raises its open count.
     */
    public final SQLiteDatabase openDatabase() {
        HiLinkSvcDbHelper instance =
                HiLinkSvcDbHelper.getInstance(DeviceEnvironment.getAppContext());
        if (instance == null) {
            Log.warn(TAG, "DataBaseHelper not init");
            return null;
        }
        SQLiteDatabase database = null;
        try {
            database = HiLinkSvcDbHelper.getInstance(DeviceEnvironment.getAppContext())
                    .getDatabase();
        } catch (SQLiteException e) {
            Log.error(TAG, "getDatabase error");
        }
        return database;
    }
}
