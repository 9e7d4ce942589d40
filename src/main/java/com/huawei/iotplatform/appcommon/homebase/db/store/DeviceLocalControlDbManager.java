/*
 * Stores one local-control record per device in the DeviceLocalControl table, keyed by deviceID,
 * using static methods only. Writes turn a DeviceLocalControlTable into ContentValues through
 * getContentValues and getNewContentValues, encrypting the auth code, session info and hichain
 * secret. updateLocalControlInfo then updates the existing row or inserts a new one. Reads run
 * query rows through convertMap2DeviceLocalControl and getDeviceLocalControlTable, which decrypt
 * those same columns. Each operation gets the shared database from getDatabase and, when that is
 * null, does nothing or returns null, false or an empty list.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseDeviceEnvironment;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;

/**
 * Defines operation of the local control device table
 *
 */
public class DeviceLocalControlDbManager {
    private static final String TAG = DeviceLocalControlDbManager.class.getSimpleName();

    /**
     * The name of the device information table.
     */
    public static final String DATABASE_TABLE = "DeviceLocalControl";

    /**
     * The device ID column name.
     */
    public static final String COLUMN_DEVICE_ID = "deviceID";

    /**
     * The authentication code ID column name.
     */
    public static final String COLUMN_AUTH_CODE_ID = "authCodeID";

    /**
     * The authentication code column name.
     */
    public static final String COLUMN_AUTH_CODE = "authCode";

    /**
     * The mobile phone account ID column name.
     */
    public static final String COLUMN_MOBILE_ACCOUNT_ID = "mobileAccountID";

    /**
     * The device IP column name.
     */
    public static final String COLUMN_DEVICE_IP = "deviceIP";

    /**
     * The device session information column name.
     */
    public static final String COLUMN_SESSION_INFO = "sessionInfo";

    /**
     * The session application request number column name.
     */
    public static final String COLUMN_SESSION_APP_REQ_NO = "sessionAppReqNo";

    /**
     * The session device request number column name.
     */
    public static final String COLUMN_SESSION_DEVICE_REQ_NO = "sessionDeviceReqNo";

    /**
     * Handshake flag column name.
     */
    public static final String COLUMN_HAND_SHAKE_FLAG = "handShakeFlag";

    /**
     * Authentication code flag column name.
     */
    public static final String COLUMN_AUTH_CODE_FLAG = "authCodeFlag";

    /**
     * The local device customizes information columns.
     */
    public static final String COLUMN_LOCAL_CUSTOM_INFO = "localCustomInfo";

    /**
     * The session timestamp column name.
     */
    public static final String COLUMN_SESSION_TIMESTAMP = "sessionTimestamp";

    /**
     * The hichain secret column name.
     */
    public final static String COLUMN_HICHAIN_KEY = "hichainKey";

    /**
     * The hichain version column name.
     */
    public final static String COLUMN_HICHAIN_VERSION = "hichainVersion";

    /**
     * The hichain salt column name.
     */
    public final static String COLUMN_HICHAIN_SALT = "hichainSalt";

    /**
     * Used only by the single-device query. getAllLocalDeviceList selects every column instead, so
     * both paths depend on the converters reading columns by name.
     */
    private static final String[] COLUMNS = new String[] {COLUMN_DEVICE_ID, COLUMN_AUTH_CODE_ID, COLUMN_AUTH_CODE,
        COLUMN_MOBILE_ACCOUNT_ID, COLUMN_DEVICE_IP, COLUMN_SESSION_INFO, COLUMN_SESSION_APP_REQ_NO,
            COLUMN_SESSION_DEVICE_REQ_NO, COLUMN_HAND_SHAKE_FLAG, COLUMN_AUTH_CODE_FLAG, COLUMN_LOCAL_CUSTOM_INFO,
            COLUMN_SESSION_TIMESTAMP, COLUMN_HICHAIN_KEY, COLUMN_HICHAIN_VERSION, COLUMN_HICHAIN_SALT};

    /**
     * The local controller create device sql.
     */
    public static final  String CREATE_TABLE_SQL = "create table "
            + " IF NOT EXISTS "
            + DATABASE_TABLE
            + "("
            + COLUMN_DEVICE_ID
            + " NVARCHAR(64)"
            + " primary key not null,"
            + COLUMN_AUTH_CODE_ID
            + " NVARCHAR(64),"
            + COLUMN_AUTH_CODE
            + " NVARCHAR(64),"
            + COLUMN_MOBILE_ACCOUNT_ID
            + " NVARCHAR(64),"
            + COLUMN_DEVICE_IP
            + " NVARCHAR(40),"
            + COLUMN_SESSION_INFO
            + " NVARCHAR(64),"
            + COLUMN_SESSION_APP_REQ_NO
            + " integer,"
            + COLUMN_SESSION_DEVICE_REQ_NO
            + " integer,"
            + COLUMN_HAND_SHAKE_FLAG
            + " integer default 0,"
            + COLUMN_AUTH_CODE_FLAG
            + " integer default 0,"
            + COLUMN_LOCAL_CUSTOM_INFO
            + " TEXT,"
            + COLUMN_SESSION_TIMESTAMP
            + " NVARCHAR(64),"
            + COLUMN_HICHAIN_KEY
            + " NVARCHAR(64),"
            + COLUMN_HICHAIN_VERSION
            + " integer,"
            + COLUMN_HICHAIN_SALT
            + " NVARCHAR(64)"
            + ")";

    /**
     * Not instantiable; every operation is static.
     */
    private DeviceLocalControlDbManager() {
    }

    /**
     * Clear the local device information table data.
     */
    public static void clearData() {
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        // A null selection passes no where clause, so every row of this table is removed.
        DatabaseUtil.delete(db, DeviceLocalControlDbManager.DATABASE_TABLE, null, null);
    }

    /**
     * A row is accepted only when deviceID is a String; otherwise null. authCode is decrypted with
     * AesCbcCryptUtils, the other text columns here are copied as stored, and
     * getDeviceLocalControlTable(map, table) fills the rest. Absent columns or values of another
     * type leave the entity defaults.
     */
    private static DeviceLocalControlTable convertMap2DeviceLocalControl(Map<String, Object> map) {
        if (null == map) {
            return null;
        }
        // A deviceID that is absent or not a String rejects the whole row, and
        // getAllLocalDeviceList then skips it.
        if (map.containsKey(DeviceLocalControlDbManager.COLUMN_DEVICE_ID)) {
            if (map.get(DeviceLocalControlDbManager.COLUMN_DEVICE_ID) instanceof String) {
                DeviceLocalControlTable table = new DeviceLocalControlTable();
                table.setDeviceId((String) map.get(DeviceLocalControlDbManager.COLUMN_DEVICE_ID));
                if (map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE_ID) instanceof String) {
                    table.setAuthCodeId((String) map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE_ID));
                }
                if (map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE) instanceof String) {
                    table.setAuthCode(AesCbcCryptUtils.decrypt((String) map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE)));
                }
                if (map.get(DeviceLocalControlDbManager.COLUMN_MOBILE_ACCOUNT_ID) instanceof String) {
                    table.setMobileAccountId((String) map.get(DeviceLocalControlDbManager.COLUMN_MOBILE_ACCOUNT_ID));
                }
                if (map.get(DeviceLocalControlDbManager.COLUMN_DEVICE_IP) instanceof String) {
                    table.setDeviceIp((String) map.get(DeviceLocalControlDbManager.COLUMN_DEVICE_IP));
                }
                if (map.get(COLUMN_LOCAL_CUSTOM_INFO) instanceof String) {
                    table.setLocalCustomInfo((String) map.get(COLUMN_LOCAL_CUSTOM_INFO));
                }
                // Integer columns, the timestamp, the hichain columns and the session info are
                // filled by the helper, which returns this same table object.
                return getDeviceLocalControlTable(map, table);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Obtains DeviceLocalControlTable based on deviceId
     *
     * @param deviceId The deviceId
     * @return DeviceLocalControlTable entity object. null if not find
     */
    public static DeviceLocalControlTable getDeviceLocalControlTable(String deviceId) {
        // A null or empty deviceId is logged and returns null before the database is opened.
        if (TextUtils.isEmpty(deviceId)) {
            Log.error(true, TAG, "deviceId == null");
            return null;
        }
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            Log.error(true, TAG, "db == null");
            return null;
        }
        String[] whereArgs = new String[] {deviceId};
        // deviceID is the primary key, so the query can match only one row, and only the first row
        // of the result is converted.
        List<Map<String, Object>> mapList = DatabaseUtil.query(db, DATABASE_TABLE, COLUMNS, COLUMN_DEVICE_ID + " = ? ",
            whereArgs);
        return convertMap2DeviceLocalControl(CompatUtil.getFirstElement(mapList));

    }

    /**
     * delete deviceId
     *
     * @param deviceId deviceId
     */
    public static void deleteLocalControl(String deviceId) {
        // An empty id or an unavailable database returns silently, with no log and no result to
        // check.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        DatabaseUtil.delete(db, DATABASE_TABLE, COLUMN_DEVICE_ID + " = ? ", new String[] {deviceId});
    }

    /**
     * update or insert LocalControlInfo
     *
     * @param deviceLocalControlTable deviceLocalControlTable
     * @return true/false
     */
    public static boolean updateLocalControlInfo(DeviceLocalControlTable deviceLocalControlTable) {
        boolean flag = false;
        // A null table or an empty deviceId returns false without opening the database.
        if ((null != deviceLocalControlTable) && (!TextUtils.isEmpty(deviceLocalControlTable.getDeviceId()))) {
            // The values are built, and secrets encrypted, before the database is fetched, so that
            // work is done even when the database turns out to be null.
            ContentValues initialValues = getContentValues(deviceLocalControlTable);

            SQLiteDatabase db = getDatabase();
            if (null == db) {
                return flag;
            }
            String[] whereArgs = {deviceLocalControlTable.getDeviceId()};
            long temp = 0;
            // Example: a row for "d1" exists, so the count is 1 and only the columns present in
            // the values are updated; columns left out keep their stored values. A new id goes to
            // insert instead.
            if (DatabaseUtil.countQuery(db, "select count(*) from " + DATABASE_TABLE + " where "
                + COLUMN_DEVICE_ID + "= ?", whereArgs) > 0) {
                temp = DatabaseUtil.update(db, DATABASE_TABLE, initialValues,
                    COLUMN_DEVICE_ID + "= ?", whereArgs);
            } else {
                temp = DatabaseUtil.insert(db, DATABASE_TABLE, null, initialValues);
            }
            // temp holds the update's row count or the insert's return value. Anything not above 0
            // is reported as false and logged.
            if (temp > 0) {
                flag = true;
            }
            if (!flag) {
                Log.warn(true, TAG, "updateLocalControlInfo failed");
            }
        }
        return flag;
    }

    /**
     * get All LocalDeviceList from local
     *
     * @return List<DeviceLocalControlTable>
     */
    public static List<DeviceLocalControlTable> getAllLocalDeviceList() {
        // An unavailable database gives an empty list from CompatUtil, not null.
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            Log.error(true, TAG, "db == null");
            return CompatUtil.emptyList();
        }
        // select * returns every column of the table, which the converter reads by name.
        String sql = "select * from " + DATABASE_TABLE;
        List<Map<String, Object>> mapList = DatabaseUtil.rawQuery(db, sql, null);
        // A null query result also gives an empty list.
        if (null == mapList) {
            return CompatUtil.emptyList();
        }

        int nums = mapList.size();
        List<DeviceLocalControlTable> allLocalList = new ArrayList<>();
        // Rows that fail conversion, such as those whose deviceID is not a String, are skipped and
        // the loop goes on.
        for (int i = 0; i < nums; i++) {
            DeviceLocalControlTable localControl = convertMap2DeviceLocalControl(mapList.get(i));
            if (null != localControl) {
                allLocalList.add(localControl);
            }
        }
        return allLocalList;
    }

    /**
     * Empty strings and zero integers are left out, as is hichainVersion -1, so a hichainVersion
     * of 0 is still written. authCode, sessionInfo and hichainSecret are encrypted with
     * AesCbcCryptUtils and the read path decrypts the same three, so changing one side alone makes
     * existing rows unreadable. A null table gives empty values.
     */
    private static ContentValues getContentValues(DeviceLocalControlTable deviceLocalControlTable) {
        ContentValues initialValues = new ContentValues();
        if (null == deviceLocalControlTable) {
            return initialValues;
        }
        // The caller has already checked deviceID, so it is always present here when called from
        // updateLocalControlInfo and serves as the key on insert.
        if (!TextUtils.isEmpty(deviceLocalControlTable.getDeviceId())) {
            initialValues.put(COLUMN_DEVICE_ID, deviceLocalControlTable.getDeviceId());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getAuthCodeId())) {
            initialValues.put(COLUMN_AUTH_CODE_ID, deviceLocalControlTable.getAuthCodeId());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getAuthCode())) {
            // The log records only that an auth code is present, not its value.
            Log.info(true, TAG, "getDeviceAuthCode authCode is not null");
            initialValues.put(COLUMN_AUTH_CODE, AesCbcCryptUtils.encrypt(deviceLocalControlTable.getAuthCode()));
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getMobileAccountId())) {
            initialValues.put(COLUMN_MOBILE_ACCOUNT_ID, deviceLocalControlTable.getMobileAccountId());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getDeviceIp())) {
            initialValues.put(COLUMN_DEVICE_IP, deviceLocalControlTable.getDeviceIp());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getSessionInfo())) {
            initialValues.put(COLUMN_SESSION_INFO, AesCbcCryptUtils.encrypt(deviceLocalControlTable.getSessionInfo()));
        }
        // Zero counters are left out too, so an update with sessionAppReqNo 0 keeps the number
        // already stored.
        if (0 != deviceLocalControlTable.getSessionAppReqNo()) {
            initialValues.put(COLUMN_SESSION_APP_REQ_NO, deviceLocalControlTable.getSessionAppReqNo());
        }
        if (0 != deviceLocalControlTable.getSessionDeviceReqNo()) {
            initialValues.put(COLUMN_SESSION_DEVICE_REQ_NO, deviceLocalControlTable.getSessionDeviceReqNo());
        }
        // A zero flag is left out, so on update the stored flag stays as it was, and on insert the
        // column default 0 applies.
        if (0 != deviceLocalControlTable.getHandShakeFlag()) {
            initialValues.put(COLUMN_HAND_SHAKE_FLAG, deviceLocalControlTable.getHandShakeFlag());
        }
        if (0 != deviceLocalControlTable.getAuthCodeFlag()) {
            initialValues.put(COLUMN_AUTH_CODE_FLAG, deviceLocalControlTable.getAuthCodeFlag());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getSessionTimestamp())) {
            initialValues.put(COLUMN_SESSION_TIMESTAMP, deviceLocalControlTable.getSessionTimestamp());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getLocalCustomInfo())) {
            initialValues.put(COLUMN_LOCAL_CUSTOM_INFO, deviceLocalControlTable.getLocalCustomInfo());
        }
        if (!TextUtils.isEmpty(deviceLocalControlTable.getHichainSecret())) {
            initialValues.put(COLUMN_HICHAIN_KEY, AesCbcCryptUtils.encrypt(deviceLocalControlTable.getHichainSecret()));
        }
        if (deviceLocalControlTable.getHichainVersion() != -1) {
            initialValues.put(COLUMN_HICHAIN_VERSION, deviceLocalControlTable.getHichainVersion());
        }
        // The salt is added by getNewContentValues without encryption and is read back as stored.
        return getNewContentValues(deviceLocalControlTable, initialValues);
    }

    /**
     * Returns null, after logging, when there is no app context or opening the database throws
     * SQLiteException; callers check for null.
     */
    private static SQLiteDatabase getDatabase() {
        if (null == BaseDeviceEnvironment.getAppContext()) {
            Log.error(true, TAG, "getAppContext() == null");
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException sqLiteException) {
            Log.error(true, TAG, "get Database error");
        }

        return db;
    }

    /**
     * Expects a non-null table; getContentValues has already returned early for null. An empty
     * salt is left out, so on update the stored salt remains.
     */
    private static ContentValues getNewContentValues(DeviceLocalControlTable deviceLocalControlTable, ContentValues initialValues) {
        if (!TextUtils.isEmpty(deviceLocalControlTable.getSalt())) {
            initialValues.put(COLUMN_HICHAIN_SALT, deviceLocalControlTable.getSalt());
        }
        return initialValues;
    }

    private static DeviceLocalControlTable getDeviceLocalControlTable(Map<String, Object> map, DeviceLocalControlTable table) {
        // Integer columns are taken only when the map holds a Long and are narrowed with intValue,
        // so a value outside the int range wraps; any other type leaves the entity default.
        if (map.get(DeviceLocalControlDbManager.COLUMN_SESSION_APP_REQ_NO) instanceof Long) {
            table.setSessionAppReqNo(((Long) map.get(DeviceLocalControlDbManager.COLUMN_SESSION_APP_REQ_NO)).intValue());
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_SESSION_DEVICE_REQ_NO) instanceof Long) {
            table.setSessionDeviceReqNo(((Long) map.get(DeviceLocalControlDbManager.COLUMN_SESSION_DEVICE_REQ_NO)).intValue());
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_HAND_SHAKE_FLAG) instanceof Long) {
            table.setHandShakeFlag(((Long) map.get(DeviceLocalControlDbManager.COLUMN_HAND_SHAKE_FLAG)).intValue());
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE_FLAG) instanceof Long) {
            table.setAuthCodeFlag(((Long) map.get(DeviceLocalControlDbManager.COLUMN_AUTH_CODE_FLAG)).intValue());
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_SESSION_TIMESTAMP) instanceof String) {
            table.setSessionTimestamp((String) map.get(DeviceLocalControlDbManager.COLUMN_SESSION_TIMESTAMP));
        }
        // Decrypted here, matching the encryption in getContentValues; the salt below is copied as
        // stored.
        if (map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_KEY) instanceof String) {
            table.setHichainSecret(AesCbcCryptUtils.decrypt((String) map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_KEY)));
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_VERSION) instanceof Long) {
            table.setHichainVersion(((Long) map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_VERSION)).intValue());
        }
        if (map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_SALT) instanceof String) {
            table.setSalt((String) map.get(DeviceLocalControlDbManager.COLUMN_HICHAIN_SALT));
        }
        // Session info is decrypted here rather than in convertMap2DeviceLocalControl, which fills
        // the other text columns.
        if (map.get(DeviceLocalControlDbManager.COLUMN_SESSION_INFO) instanceof String) {
            table.setSessionInfo(AesCbcCryptUtils.decrypt((String) map.get(DeviceLocalControlDbManager.COLUMN_SESSION_INFO)));
        }
        return table;
    }
}
