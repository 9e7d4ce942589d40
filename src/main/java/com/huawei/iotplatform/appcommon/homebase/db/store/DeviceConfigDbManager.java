/*
 * Reads and writes rows of DeviceConfigTable keyed by product id and language, through static
 * methods only, since the private constructor blocks instances. The static block builds the
 * CREATE_TABLE_SQL text. Each query, delete and update opens the database through getDatabase,
 * which gives null when there is no app context or SQLite fails. convertTable turns a result row
 * into a DeviceConfigTable, and getContentValues turns one back into column values.
 * updateDeviceConfig looks the pair up with getDeviceConfig first, then updates or inserts. A
 * separate shared-preferences flag records whether the table's columns have changed.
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
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceConfigTable;

import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;

/**
 * DeviceConfig
 *
 */
public class DeviceConfigDbManager {
    public static final String DATABASE_TABLE = "DeviceConfigTable";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_PRODUCT_ID = "productid";

    public static final String COLUMN_LANGUAGE = "language";

    public static final String COLUMN_DEVICE_VERSION = "versioncontent";

    public static final String COLUMN_DEVICE_PROFILE = "profilecontent";

    public static final String COLUMN_DEVICE_IFTTT = "iftttcontent";

    public static final String COLUMN_CHAT_MENU = "chatMenuContent";

    /**
     * A blank final that the static block below assigns exactly once; the column names it uses are
     * compile-time constants, so they are ready before that block runs.
     */
    public static final String CREATE_TABLE_SQL;

    /**
     * Projection for getDeviceConfig in this order; _id is fetched but convertTable does not copy
     * it.
     */
    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_PRODUCT_ID, COLUMN_LANGUAGE, COLUMN_DEVICE_VERSION,
        COLUMN_DEVICE_PROFILE, COLUMN_DEVICE_IFTTT, COLUMN_CHAT_MENU};

    private static final String DEVICE_CONFIG_COLUMN_CHANGED = "device_config_column_changed";

    private static final String TAG = DeviceConfigDbManager.class.getSimpleName();

    /**
     * Returned, widened to long where needed, for a null config, missing app context or empty
     * product id, so callers treat any negative result as failure.
     */
    private static final int ERROR_CODE = -1;

    /**
     * DeviceConfigDbManager
     */
    private DeviceConfigDbManager() {
    }

    static {
        // Produces "create table  IF NOT EXISTS DeviceConfigTable(_id integer primary key
        // autoincrement,productid NVARCHAR(64) not null,language NVARCHAR(10) not
        // null,versioncontent NVARCHAR(128),profilecontent NTEXT,iftttcontent
        // NTEXT,chatMenuContent NTEXT)"; IF NOT EXISTS lets the statement run again on an existing
        // table without error.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("create table ");
        strBuilder.append(" IF NOT EXISTS ");
        strBuilder.append(DATABASE_TABLE);
        strBuilder.append("(");
        strBuilder.append(COLUMN_ID);
        strBuilder.append(" integer primary key autoincrement,");
        strBuilder.append(COLUMN_PRODUCT_ID);
        strBuilder.append(" NVARCHAR(64) not null,");
        strBuilder.append(COLUMN_LANGUAGE);
        strBuilder.append(" NVARCHAR(10) not null,");
        strBuilder.append(COLUMN_DEVICE_VERSION);
        strBuilder.append(" NVARCHAR(128),");
        strBuilder.append(COLUMN_DEVICE_PROFILE);
        strBuilder.append(" NTEXT,");
        strBuilder.append(COLUMN_DEVICE_IFTTT);
        strBuilder.append(" NTEXT,");
        strBuilder.append(COLUMN_CHAT_MENU);
        strBuilder.append(" NTEXT)");
        CREATE_TABLE_SQL = strBuilder.toString();
    }

    /**
     * convertTable
     *
     * @param objMap Map
     * @return DeviceConfig
     */
    private static DeviceConfigTable convertTable(Map<String, Object> objMap) {
        // A null map gives a null config, so getDeviceConfig returns null when the lookup yields
        // no first row.
        if (objMap == null) {
            return null;
        }
        DeviceConfigTable config = new DeviceConfigTable();
        // Values are looked up by the same column names listed in COLUMNS, so a renamed column
        // must change in both places.
        config.setProductId(ObjectConvertUtil.convertToString(objMap.get(COLUMN_PRODUCT_ID)));
        config.setLanguage(ObjectConvertUtil.convertToString(objMap.get(COLUMN_LANGUAGE)));
        config.setVersionContent(ObjectConvertUtil.convertToString(objMap.get(COLUMN_DEVICE_VERSION)));
        config.setProfileContent(ObjectConvertUtil.convertToString(objMap.get(COLUMN_DEVICE_PROFILE)));
        config.setIftttContent(ObjectConvertUtil.convertToString(objMap.get(COLUMN_DEVICE_IFTTT)));
        config.setChatMenuContent(ObjectConvertUtil.convertToString(objMap.get(COLUMN_CHAT_MENU)));
        return config;
    }

    /**
     * 删除表内所有数据
     *
     * @return 负数为失败
     */
    public static int deleteAll() {
        if (DeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }
        // A null where clause and null args delete every row in the table.
        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, null, null);
    }

    /**
     * 删除指定产品和语言的设备配置
     *
     * @return 负数为失败
     */
    public static int deleteDeviceConfig(String productId, String language) {
        // Only productId is checked; language goes unchecked into the second placeholder.
        if (TextUtils.isEmpty(productId)) {
            return ERROR_CODE;
        }
        if (DeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }
        StringBuilder whereClause = new StringBuilder();
        // Builds "productid = ? and language = ? ", binding both values as arguments rather than
        // splicing them into the SQL text.
        whereClause.append(COLUMN_PRODUCT_ID).append(" = ? and ").append(COLUMN_LANGUAGE).append(" = ? ");
        String[] whereArgs = new String[] {productId, language};
        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, whereClause.toString(), whereArgs);
    }

    /**
     * 获取数据信息
     *
     * @param config 数据库对象
     * @return android.content.ContentValues
     */
    private static ContentValues getContentValues(DeviceConfigTable config) {
        ContentValues cv = new ContentValues();
        // A null config gives an empty ContentValues.
        if (config == null) {
            return cv;
        }

        // Null or empty fields are left out, so an update keeps the stored value of such a column,
        // and an insert leaves it unset.
        if (!TextUtils.isEmpty(config.getProductId())) {
            cv.put(COLUMN_PRODUCT_ID, config.getProductId());
        }

        if (!TextUtils.isEmpty(config.getLanguage())) {
            cv.put(COLUMN_LANGUAGE, config.getLanguage());
        }

        if (!TextUtils.isEmpty(config.getProfileContent())) {
            cv.put(COLUMN_DEVICE_PROFILE, config.getProfileContent());
        }

        if (!TextUtils.isEmpty(config.getVersionContent())) {
            cv.put(COLUMN_DEVICE_VERSION, config.getVersionContent());
        }

        if (!TextUtils.isEmpty(config.getIftttContent())) {
            cv.put(COLUMN_DEVICE_IFTTT, config.getIftttContent());
        }
        if (!TextUtils.isEmpty(config.getChatMenuContent())) {
            cv.put(COLUMN_CHAT_MENU, config.getChatMenuContent());
        }
        return cv;
    }

    /**
     * 获取当前数据库
     *
     * @return 返回的数据库
     */
    private static SQLiteDatabase getDatabase() {
        // Same rule as elsewhere: null when the app context is missing or SQLiteException is
        // raised, logged in both cases.
        SQLiteDatabase database = null;
        Context appContext = DeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.error(true, TAG, "Base util app context is null.");
            return database;
        }
        try {
            database = HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext)
                .getDatabase();
        } catch (SQLiteException ex) {
            Log.error(true, TAG, "SQLite exception.");
            return null;
        }
        return database;
    }

    /**
     * 获得数据信息
     *
     * @return 对应产品和语言的设备配置，没有时为null
     */
    public static DeviceConfigTable getDeviceConfig(String productId, String language) {
        // Both keys must be non-empty, so a row cannot be looked up by product id alone.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(language)) {
            return null;
        }
        if (DeviceEnvironment.getAppContext() == null) {
            return null;
        }

        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_PRODUCT_ID).append(" = ? and ").append(COLUMN_LANGUAGE).append(" = ? ");
        String[] whereArgs = new String[] {productId, language};
        List<Map<String, Object>> resultList = DatabaseUtil.query(getDatabase(),
            DATABASE_TABLE, COLUMNS, whereClause.toString(), whereArgs);
        // Only the first row of the result list is converted, even if several rows share the pair.
        Map<String, Object> firstObject = CompatUtil.getFirstElement(resultList);
        return convertTable(firstObject);
    }

    /**
     * 表的列是否已变更
     *
     * @return boolean
     */
    public static boolean isColumnChanged() {
        // Defaults to false when the flag has never been stored.
        return SharedPreferencesUtil.getBoolean(DEVICE_CONFIG_COLUMN_CHANGED, false);
    }

    /**
     * 设置表的列是否已变更
     *
     * @param changed boolean
     */
    public static void setColumnChanged(boolean changed) {
        // Persisted in shared preferences, so the flag survives restarts until it is set again.
        SharedPreferencesUtil.setBoolean(DEVICE_CONFIG_COLUMN_CHANGED, changed);
    }

    /**
     * 更新数据信息
     *
     * @param config 需要更新的数据
     * @return 更新结果
     */
    public static long updateDeviceConfig(DeviceConfigTable config) {
        if (config == null) {
            return ERROR_CODE;
        }
        if (DeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }
        String productId = config.getProductId();
        // An empty product id returns ERROR_CODE before any database work.
        if (TextUtils.isEmpty(config.getProductId())) {
            return ERROR_CODE;
        }
        // 将数据存入数据库的ContentValues封装对象
        ContentValues cv = getContentValues(config);
        // 构建更新条件语句
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(COLUMN_PRODUCT_ID).append(" = ? and ").append(COLUMN_LANGUAGE).append(" = ? ");
        // Same clause and argument order as getDeviceConfig, so the update targets the row that
        // lookup found.
        String[] whereArgs = new String[] {productId, config.getLanguage()};
        // 实施数据更新
        SQLiteDatabase database = getDatabase();
        // Update when the pair exists, otherwise insert. The lookup opens the database again
        // through getDatabase. With an empty language, getDeviceConfig returns null, so the insert
        // branch runs.
        if (getDeviceConfig(productId, config.getLanguage()) != null) {
            return DatabaseUtil.update(database, DATABASE_TABLE, cv, whereClause.toString(), whereArgs);
        } else {
            return DatabaseUtil.insert(database, DATABASE_TABLE, null, cv);
        }
    }
}
