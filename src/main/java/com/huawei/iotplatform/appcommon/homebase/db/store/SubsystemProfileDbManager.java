/*
 * Static helpers over the subsystemProfile table, whose rows hold a type, a language, a version
 * string and profile text. Reads go through DatabaseUtil as column maps and are turned into
 * SubsystemProfileTable objects by convertTable, using only the first matching row. Writes go
 * through getContentValues, which leaves out empty fields. updateSubsystemProfile looks up the
 * type and language pair under a class-wide lock and then inserts or updates. Failed preconditions
 * give -1 for writes and null for reads, while getSubsystemProfileVersion falls back to "0.0".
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
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.db.table.SubsystemProfileTable;

import java.util.List;
import java.util.Map;

import unnamed.BaseDeviceEnvironment;

/**
 * ClassName: SubsystemProfileDbManager.
 *
 */

public class SubsystemProfileDbManager {

    private static final String TAG = SubsystemProfileDbManager.class.getSimpleName();

    /**
     * Returned by getSubsystemProfileVersion when no row matches, for example no row for type
     * "light" and language "en".
     */
    private static final String DEFAULT_VERSION = "0.0";

    private static final String DATABASE_TABLE = "subsystemProfile";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_TYPE = "type";

    private static final String COLUMN_LANGUAGE = "language";

    private static final String COLUMN_VERSION = "version";

    private static final String COLUMN_PROFILE = "profile";

    private static final int ERROR_CODE = -1;

    /**
     * Class-wide monitor that makes the look-up-then-write in updateSubsystemProfile one step
     * relative to other calls of that method in this process.
     */
    private static final Object LOCK = new Object();

    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_TYPE, COLUMN_LANGUAGE, COLUMN_VERSION, COLUMN_PROFILE};

    /**
     * create table subsystemProfile.
     */
    public static final String CREATE_TABLE_SQL = "create table " + " IF NOT EXISTS " + DATABASE_TABLE + "(" + COLUMN_ID
        + " integer primary key autoincrement," + COLUMN_TYPE + " NVARCHAR(64) not null," + COLUMN_LANGUAGE
        + " NVARCHAR(10) not null," + COLUMN_VERSION + " NVARCHAR(128)," + COLUMN_PROFILE + " NTEXT" + ")";

    private SubsystemProfileDbManager() {
    }

    /**
     * A null map gives null; otherwise all four fields are copied through convertToString, and the
     * _id column is read but not copied.
     */
    private static SubsystemProfileTable convertTable(Map<String, Object> map) {
        if (map == null) {
            Log.warn(true, TAG, new Object[] { "convertTable map is null" });
            return null;
        }
        SubsystemProfileTable table = new SubsystemProfileTable();
        table.setType(ObjectConvertUtil.convertToString(map.get(COLUMN_TYPE)));
        table.setLanguage(ObjectConvertUtil.convertToString(map.get(COLUMN_LANGUAGE)));
        table.setVersion(ObjectConvertUtil.convertToString(map.get(COLUMN_VERSION)));
        table.setProfileContent(ObjectConvertUtil.convertToString(map.get(COLUMN_PROFILE)));
        return table;
    }

    /**
     * Is used to delete all sub-device profile table entries from the database.
     *
     * @return int
     */
    public static int deleteAll() {
        if (BaseDeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }
        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, null, (String[])null);
    }

    /**
     * Is used to delete the sub-device profile table entries from the database.
     *
     * @param type type
     * @param languageCode languageCode
     * @return int
     */
    public static int deleteSubsystemProfile(String type, String languageCode) {
        // Only type is checked here; languageCode goes to the selection as given.
        if (TextUtils.isEmpty(type)) {
            return ERROR_CODE;
        }
        if (BaseDeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }
        String selection = COLUMN_TYPE + " = ? " + "and " + COLUMN_LANGUAGE + " = ? ";
        String[] selectionArgs = {type, languageCode};
        return DatabaseUtil.delete(getDatabase(), DATABASE_TABLE, selection, selectionArgs);
    }

    /**
     * Empty fields are left out, so an update keeps the stored value of those columns rather than
     * clearing them; a null table gives an empty set of values.
     */
    private static ContentValues getContentValues(SubsystemProfileTable table) {
        ContentValues values = new ContentValues();
        if (table == null) {
            return values;
        }
        if (!TextUtils.isEmpty(table.getType())) {
            values.put(COLUMN_TYPE, table.getType());
        }
        if (!TextUtils.isEmpty(table.getLanguage())) {
            values.put(COLUMN_LANGUAGE, table.getLanguage());
        }
        if (!TextUtils.isEmpty(table.getVersion())) {
            values.put(COLUMN_VERSION, table.getVersion());
        }
        if (!TextUtils.isEmpty(table.getProfileContent())) {
            values.put(COLUMN_PROFILE, table.getProfileContent());
        }
        return values;
    }

    /**
     * Same rules as the other store's lookup: null when there is no app context or SQLiteException
     * is thrown.
     */
    private static SQLiteDatabase getDatabase() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, new Object[] { "BaseUtil.getAppContext() == null" });
            return null;
        }

        try {
            return HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, new Object[] { "getDatabase error." });
        }
        return null;
    }

    /**
     * Is used to obtain sub-device profile information from the database.
     *
     * @param type type
     * @param languageCode languageCode
     * @return SubsystemProfileTable
     */
    public static SubsystemProfileTable getSubsystemProfileTable(String type, String languageCode) {
        // Both keys must be non-empty here, unlike deleteSubsystemProfile, which checks only type.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(languageCode)) {
            Log.warn(true, TAG, new Object[] { "getSubsystemProfileTable type or language is empty" });
            return null;
        }
        if (BaseDeviceEnvironment.getAppContext() == null) {
            Log.warn(true, TAG, new Object[] { "getSubsystemProfileTable context is null" });
            return null;
        }

        String selection = COLUMN_TYPE + " = ? " + "and " + COLUMN_LANGUAGE + " = ? ";
        String[] selectionArgs = {type, languageCode};

        List<Map<String, Object>> list = DatabaseUtil
            .query(getDatabase(), DATABASE_TABLE, COLUMNS, selection, selectionArgs);
        // Only the first matching row is used; no rows give a null element and so a null result
        // from convertTable.
        return convertTable(CompatUtil.getFirstElement(list));
    }

    /**
     * Obtain the version information of the sub-device profile table.
     *
     * @param type type
     * @param languageCode languageCode
     * @return String
     */
    public static String getSubsystemProfileVersion(String type, String languageCode) {
        // A found row returns its own version, which is not replaced by "0.0".
        SubsystemProfileTable subsystemProfileTable = getSubsystemProfileTable(type, languageCode);
        if (subsystemProfileTable == null) {
            return DEFAULT_VERSION;
        }
        return subsystemProfileTable.getVersion();
    }

    /**
     * Insert or update the subdevice profile table entry.
     *
     * @param table table
     * @return long
     */
    public static long updateSubsystemProfile(SubsystemProfileTable table) {
        // Returns the insert result or the update count from DatabaseUtil as a long. Because the
        // lookup needs a non-empty language, an empty language always takes the insert branch.
        if (table == null) {
            return ERROR_CODE;
        }
        if (BaseDeviceEnvironment.getAppContext() == null) {
            return ERROR_CODE;
        }

        final String type = table.getType();
        if (TextUtils.isEmpty(type)) {
            return ERROR_CODE;
        }

        final ContentValues values = getContentValues(table);

        final String selection = COLUMN_TYPE + " = ? " + "and " + COLUMN_LANGUAGE + " = ? ";
        final String[] selectionArgs = {type, table.getLanguage()};
        // The database is fetched outside the lock, so only the existence check and the write are
        // serialised.
        SQLiteDatabase database = getDatabase();
        synchronized (LOCK) {
            SubsystemProfileTable result = getSubsystemProfileTable(type, table.getLanguage());
            if (result == null) {
                return DatabaseUtil.insert(database, DATABASE_TABLE, null, values);
            } else {
                return DatabaseUtil.update(database, DATABASE_TABLE, values, selection, selectionArgs);
            }
        }
    }
}
