/*
 * Keeps remote device credentials in one SQLite table, where each credential is a JSON object with
 * a "devId" string. The key column holds the device id and the other column holds the whole object
 * as text. A single static MySqliteHelper is created by openCredentialStorage, dropped by
 * closeCredentialStorage and shared by every operation. Each operation reads that field under
 * INSTANCE_LOCK and then works on the writable database outside the lock. Until the store is
 * opened, add returns false, query returns an empty string and the deletes do nothing.
 */
package com.huawei.hichain.inner.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContextHolder;
import unnamed.AuthLogger;
import unnamed.LogHolder;

/**
 * Local database helper.
 */
public final class LocalDatabaseHelper {
    private static final String TAG = "LocalDatabaseHelper";
    private static final Object INSTANCE_LOCK = new Object();
    private static final String KEY_DEVICE_ID = "devId";
    /**
     * Null while the store is closed and written only while holding INSTANCE_LOCK; the public
     * operations test it to decide whether to proceed.
     */
    private static MySqliteHelper sMySqliteHelper = null;

    /**
     * 打开本地数据库
     *
     * @return true 打开成功，false 打开失败
     */
    public static boolean openCredentialStorage() {
        LogHolder.log.debug("DeviceAuthSDK", "LocalDatabaseHelper : enter openCredentialStorage");
        synchronized (INSTANCE_LOCK) {
            // A repeated open keeps the existing helper and returns true, so calling it more than
            // once is harmless.
            if (sMySqliteHelper != null) {
                return true;
            }
            // Without an application context no helper can be built, so the store stays closed and
            // false is returned.
            Context context = AppContextHolder.SingletonHolder.INSTANCE.context;
            if (context == null) {
                AuthLogger.e(TAG, "context is null!");
                return false;
            }
            // Building the helper does not open the file; the database is opened on the first
            // getWritableDatabase call made by an operation.
            sMySqliteHelper = new MySqliteHelper(context);
        }
        return true;
    }

    /**
     * 关闭本地数据库
     */
    public static void closeCredentialStorage() {
        synchronized (INSTANCE_LOCK) {
            if (sMySqliteHelper != null) {
                // Closing releases any open database, and the null makes later operations treat
                // the store as closed until it is opened again.
                sMySqliteHelper.close();
                sMySqliteHelper = null;
            }
        }
    }

    /**
     * 增加或者修改指定远端信任设备列表到数据库
     *
     * @param credentials 需要增加或者修改到数据库的远端信任设备列表
     * @return true 添加或者修改成功，false 添加或者修改失败
     */
    public static boolean addOrUpdateCredentials(String credentials) {
        // Null or "" fails before the database is touched. "[]" passes here but stores nothing, so
        // it ends with false.
        if (credentials == null || credentials.isEmpty()) {
            AuthLogger.e(TAG, "addOrUpdateCredentials: credentials is empty!");
            return false;
        }
        SQLiteDatabase database = getSQLiteDatabase();
        if (database == null) {
            AuthLogger.e(TAG, "addOrUpdateCredentials: database is null!");
            return false;
        }
        // A parse failure leaves jsonArray null, which the next check turns into a false result.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(credentials);
        } catch (JSONException e) {
            AuthLogger.e(TAG, "addOrUpdateCredentials: Illegal format of credentials!");
        }
        if (jsonArray == null) {
            AuthLogger.e(TAG, "addOrUpdateCredentials: jsonArray is null!");
            return false;
        }
        return doAddOrUpdateCredentials(database, jsonArray);
    }

    /**
     * 从数据库通过deviceId删除指定远端信任设备列表
     *
     * @param deviceIds 用于删除远端信任设备的deviceId
     */
    public static void deleteCredentialsByDeviceId(String deviceIds) {
        SQLiteOpenHelper localSqliteHelper;
        // Only the read of the shared field is guarded; the deletes below run without the lock.
        synchronized (INSTANCE_LOCK) {
            localSqliteHelper = sMySqliteHelper;
        }
        if (localSqliteHelper == null) {
            return;
        }
        SQLiteDatabase db = localSqliteHelper.getWritableDatabase();
        try {
            JSONArray jsonArray = new JSONArray(deviceIds);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives an empty string for an element that is not a readable value, and
                // that id matches no row unless one was stored under it.
                String deviceId = jsonArray.optString(i);
                deleteCredentialByDeviceId(db, deviceId);
            }
        } catch (JSONException e) {
            // optString does not throw, so this can only come from parsing the whole string, and
            // then nothing is deleted.
            AuthLogger.e(TAG, "deleteCredentialsByDeviceId: JSONException for deviceIds");
        }
    }

    private static SQLiteDatabase getSQLiteDatabase() {
        SQLiteOpenHelper localSqliteHelper;
        synchronized (INSTANCE_LOCK) {
            localSqliteHelper = sMySqliteHelper;
        }
        // Returns null when the store is closed, which each caller maps to its own failure value.
        return localSqliteHelper == null ? null : localSqliteHelper.getWritableDatabase();
    }

    /**
     * Upserts each element keyed by its devId, returning true when at least one element was
     * written even if others were skipped or failed. Example: [{"devId":"a","k":1},{"k":2}] stores
     * the first object under "a", skips the second for lacking devId, and returns true if that
     * write succeeded. A devId repeated within one array is written twice, so the later object
     * wins.
     */
    private static boolean doAddOrUpdateCredentials(SQLiteDatabase database, JSONArray jsonArray) {
        boolean isSuccess = false;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject singleJsonData = null;
            String deviceId = null;
            try {
                singleJsonData = jsonArray.getJSONObject(i);
                // getJSONObject throws for a non-object element and getString throws when devId is
                // absent; either way deviceId stays null and the element is skipped.
                deviceId = singleJsonData.getString(KEY_DEVICE_ID);
            } catch (JSONException e) {
                AuthLogger.e(TAG, "addOrUpdateCredentials: Illegal format of one credential!");
            }
            if (singleJsonData == null || deviceId == null) {
                AuthLogger.e(TAG, "Skip illegal credential");
                continue;
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(CredentialContract.CredentialEntry.COLUMN_NAME_TITLE, deviceId);
            // The stored text is the full object, devId included, so queries rebuild it from this
            // column alone.
            contentValues.put(CredentialContract.CredentialEntry.COLUMN_NAME_SUBTITLE, singleJsonData.toString());
            String[] whereArgs = new String[] {deviceId};
            // Existence is checked first because device_id is the primary key, so a plain insert
            // of an existing id would fail.
            Cursor cursor = database.query(CredentialContract.CredentialEntry.TABLE_NAME, null,
                CredentialContract.CredentialEntry.COLUMN_NAME_TITLE + " = ?", whereArgs, null, null, null);
            if (cursor.moveToNext()) {
                int count = database.update(CredentialContract.CredentialEntry.TABLE_NAME, contentValues,
                    CredentialContract.CredentialEntry.COLUMN_NAME_TITLE + " = ?", whereArgs);
                if (count > 0) {
                    isSuccess = true;
                } else {
                    AuthLogger.e(TAG, "addOrUpdateCredentials: update failed!");
                }
                // The cursor is closed on both the update path and the insert path, so none stays
                // open per element.
                cursor.close();
                continue;
            }
            // insert returns -1 on failure, which leaves isSuccess unchanged for this element.
            long newRowId = database.insert(CredentialContract.CredentialEntry.TABLE_NAME, null, contentValues);
            if (newRowId != -1) {
                isSuccess = true;
            } else {
                AuthLogger.e(TAG, "addOrUpdateCredentials: insert failed!");
            }
            cursor.close();
        }
        return isSuccess;
    }

    /**
     * Removes every stored credential with a delete that has no where clause, and does nothing
     * when the store is closed.
     */
    public static void deleteAllCredentials() {
        SQLiteOpenHelper localSqliteHelper;
        synchronized (INSTANCE_LOCK) {
            localSqliteHelper = sMySqliteHelper;
        }
        if (localSqliteHelper == null) {
            return;
        }
        SQLiteDatabase db = localSqliteHelper.getWritableDatabase();
        db.delete(CredentialContract.CredentialEntry.TABLE_NAME, null, null);
    }

    private static void deleteCredentialByDeviceId(SQLiteDatabase db, String deviceId) {
        // Binding the id as an argument instead of splicing it into the SQL keeps quote characters
        // in ids from changing the statement.
        String selection = CredentialContract.CredentialEntry.COLUMN_NAME_TITLE + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {deviceId};
        // Issue SQL statement.
        db.delete(CredentialContract.CredentialEntry.TABLE_NAME, selection, selectionArgs);
    }

    /**
     * 通过设备id列表从数据库中查询指定远端信任设备列表
     * 如果设备id列表为空（长度为0的数组），则查询全部列表
     *
     * @param deviceIds 查询的目标devicedId列表
     * @return 所要查询的指定远端信任设备列表的json数组
     * string格式的字符串，例如：[{"devId":"xxx"}]
     */
    public static String queryCredentialsByDeviceId(String deviceIds) {
        // Bad input or a closed store returns "" rather than a JSON array, so callers can tell
        // these cases apart from an empty result "[]".
        if (deviceIds == null || deviceIds.isEmpty()) {
            AuthLogger.e(TAG, "queryCredentialsByDeviceId: deviceIds is null!");
            return "";
        }
        SQLiteDatabase db = getSQLiteDatabase();
        if (db == null) {
            AuthLogger.e(TAG, "queryCredentialsByDeviceId: database is null!");
            return "";
        }
        JSONArray deviceIdArray = null;
        try {
            deviceIdArray = new JSONArray(deviceIds);
        } catch (JSONException e) {
            AuthLogger.e(TAG, "queryCredentialsByDeviceId: illegal format of deviceIds!");
        }
        if (deviceIdArray == null) {
            AuthLogger.e(TAG, "queryCredentialsByDeviceId: deviceIdArray is null!");
            return "";
        }
        // An empty array selects every row; for example "[]" returns all stored objects.
        if (deviceIdArray.length() == 0) {
            return doQueryAllCredentials(db);
        } else {
            return doQueryCredentialsByDeviceIds(db, deviceIdArray);
        }
    }

    /**
     * Runs one query per id and appends matches in the order the ids are given. Ids that cannot be
     * read or are empty are skipped, and an id listed twice yields its object twice. Example:
     * ["a","b"] with only "a" stored returns a one-element array holding the object for "a".
     */
    private static String doQueryCredentialsByDeviceIds(SQLiteDatabase database, JSONArray jsonArrayDeviceIds) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < jsonArrayDeviceIds.length(); i++) {
            String deviceId = null;
            try {
                deviceId = jsonArrayDeviceIds.getString(i);
            } catch (JSONException e) {
                AuthLogger.e(TAG, "doQueryCredentialsByDeviceIds: no deviceId is found!");
            }
            if (deviceId == null || deviceId.isEmpty()) {
                continue;
            }
            String selection = CredentialContract.CredentialEntry.COLUMN_NAME_TITLE + " = ?";
            // Specify arguments in placeholder order.
            String[] selectionArgs = {deviceId};
            // Issue SQL statement.
            Cursor cursor = database.query(CredentialContract.CredentialEntry.TABLE_NAME, null, selection,
                selectionArgs, null, null, null);
            formatCursorToJsonArray(cursor, jsonArray);
            cursor.close();
        }
        // With no matches the result is "[]".
        return jsonArray.toString();
    }

    private static String doQueryAllCredentials(SQLiteDatabase database) {
        JSONArray jsonArray = new JSONArray();
        Cursor cursor = database.query(CredentialContract.CredentialEntry.TABLE_NAME, null, null, null, null, null,
            null);
        formatCursorToJsonArray(cursor, jsonArray);
        cursor.close();
        return jsonArray.toString();
    }

    /**
     * Appends each row's stored JSON object to jsonArray. A missing column or an empty json_data
     * value stops reading the remaining rows of this cursor. A row whose text does not parse is
     * skipped and the loop goes on.
     */
    private static void formatCursorToJsonArray(Cursor cursor, JSONArray jsonArray) {
        while (cursor.moveToNext()) {
            int jsonIndex = cursor.getColumnIndex(CredentialContract.CredentialEntry.COLUMN_NAME_SUBTITLE);
            if (jsonIndex < 0) {
                AuthLogger.e(TAG, "formatCursorToJsonArray: no index for json data is found!");
                break;
            }
            String jsonString = cursor.getString(jsonIndex);
            if (jsonString == null || jsonString.isEmpty()) {
                AuthLogger.e(TAG, "formatCursorToJsonArray: json data is null!");
                break;
            }
            try {
                jsonArray.put(new JSONObject(jsonString));
            } catch (JSONException e) {
                AuthLogger.e(TAG, "formatCursorToJsonArray: illegal json format for credential!");
            }
        }
    }

    /**
     * 本地凭据表操作
     */
    public static final class MySqliteHelper extends SQLiteOpenHelper {
        /**
         * sqlite3 的数据库存储名字
         */
        private static final String DATABASE_NAME = "HiChainCredentials.db";
        private static final String TAG = "MySqliteHelper";
        private static final long RESULT_CODE_FAILED = -1L;
        /**
         * 初始化数据库创建（针对sqlite3）
         */
        private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CredentialContract.CredentialEntry.TABLE_NAME + " (" +
                CredentialContract.CredentialEntry.COLUMN_NAME_TITLE + " TEXT PRIMARY KEY," +
                CredentialContract.CredentialEntry.COLUMN_NAME_SUBTITLE + " TEXT)";
        private static final int DATABASE_VERSION = 1;
        /**
         * 数据库删除用的SQL
         */
        private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CredentialContract.CredentialEntry.TABLE_NAME;

        /**
         * 构造方法
         *
         * @param context 上下文
         */
        public MySqliteHelper(Context context) {
            // Names the file HiChainCredentials.db at version 1 and passes no cursor factory, so
            // the default one is used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * 创建表
         *
         * @param db 数据库
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // The framework calls this only when the database has no schema yet, creating the
            // single table with device_id as its text primary key.
            db.execSQL(SQL_CREATE_ENTRIES);
        }

        /**
         * 数据库升级时回调，仅记录日志
         *
         * @param db              数据库
         * @param oldVersion      旧的数据库版本号
         * @param newVersion      新的数据库版本号
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs, so the schema and stored rows are kept unchanged across version changes.
            AuthLogger.i(TAG, "database onUpgrade");
        }

        /**
         * 数据库降级时回调，仅记录日志
         *
         * @param db          数据库
         * @param oldVersion  旧的数据库版本号
         * @param newVersion  新的数据库版本号
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Overriding this keeps the base class from throwing on a version downgrade, and the
            // existing table is kept as it is.
            AuthLogger.i(TAG, "database onUpgrade");
        }

    }

    /**
     * 数据库设定，默认使用单表
     */
    public static final class CredentialContract {
        /**
         * Holds only constants, so it is never instantiated.
         */
        private CredentialContract() {
        }

        /**
         * 认证凭据信息
         */
        public static class CredentialEntry implements BaseColumns {
            private static final String TABLE_NAME = "hichain_credentials";
            /**
             * Primary key column, so there is at most one row per device id.
             */
            private static final String COLUMN_NAME_TITLE = "device_id";
            /**
             * Holds the whole credential object as JSON text.
             */
            private static final String COLUMN_NAME_SUBTITLE = "json_data";

            private CredentialEntry() {
            }
        }
    }
}
