/*
 * Provides one shared SQLite helper for the HilinkServiceFa.db database and reference-counts its
 * writable connection. Callers get the singleton through getInstance, then pair each getDatabase
 * call with a closeDatabase call. The first open creates the connection and the last close
 * releases it, both under LOCK. onCreate and onUpgrade label the file and hand the schema SQL to
 * other managers.
 */
package com.huawei.hilink.framework.fa.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

/**
 * 数据库操作基类
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * VALUE_ZERO
     */
    public static final int VALUE_ZERO = 0;

    /**
     * VALUE_ONE
     */
    public static final int VALUE_ONE = 1;

    /**
     * KEY_COLUMN
     */
    public static final String KEY_COLUMN = "key";

    /**
     * WHERE_CLAUSE_SUFFIX
     */
    public static final String WHERE_CLAUSE_SUFFIX = " = ? ";

    /**
     * DATABASE_NAME
     */
    public static final String DATABASE_NAME = "HilinkServiceFa.db";

    /**
     * DATABASE_VERSION
     */
    public static final int DATABASE_VERSION = 4;

    public static final String TAG = "DatabaseHelper";

    public static final Object LOCK = new Object();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper to other threads.
     */
    public static volatile DatabaseHelper sInstance;

    public SQLiteDatabase database;

    /**
     * Counts getDatabase calls not yet matched by closeDatabase; only the transitions from 0 to 1
     * and from 1 to 0 open or close the connection.
     */
    public AtomicInteger openCounter = new AtomicInteger();

    /**
     * DatabaseHelper
     *
     * @param context Context
     */
    public DatabaseHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.info(true, TAG, "new DatabaseHelper()");
    }

    /**
     * 获取DatabaseHelper实例
     *
     * @param context 数据库上下文
     * @return databaseHelper
     */
    public static DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    // Only the context from the first call is kept; contexts passed on later calls
                    // are ignored.
                    sInstance = new DatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            // With two callers holding the connection, the count is 2; the first close drops it to
            // 1 and keeps the connection, and the second drops it to 0 and closes it.
            if (openCounter.decrementAndGet() == VALUE_ZERO && database != null) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * 获取数据库实例
     *
     * @return SQLiteDatabase
     */
    public SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            if (openCounter.incrementAndGet() == VALUE_ONE) {
                try {
                    database = getWritableDatabase();
                } catch (RuntimeException e) {
                    // Rolls the count back so a failed open leaves it at zero, and the next caller
                    // tries to open again.
                    openCounter.decrementAndGet();
                    throw e;
                }
            }
            // Callers after the first get the connection stored by the first open.
            return database;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.info(true, TAG, "onCreate()");
        if (null == db) {
            Log.warn(true, TAG, "onCreate() db is null and return");
            return;
        }

        // Labels the database file before the table is created, using the application context
        // rather than the helper's own.
        DataSecurityUtil.setLabel(DeviceEnvironment.getAppContext(), "S1", VALUE_ZERO, DATABASE_NAME);
        db.execSQL(DeviceTemplateManager.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.warn(true, TAG, "onUpgrade");
        if (null == db) {
            Log.warn(true, TAG, "db is null and return");
            return;
        }

        DataSecurityUtil.setLabel(DeviceEnvironment.getAppContext(), "S1", VALUE_ZERO, DATABASE_NAME);
        // The version-specific migration steps from oldVersion to newVersion are carried out by
        // DataBaseUpgradeManager.
        DataBaseUpgradeManager.getInstance().upgradeDbToNewVersion(db, oldVersion, newVersion);
    }
}
