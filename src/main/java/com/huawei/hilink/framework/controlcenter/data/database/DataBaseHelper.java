package com.huawei.hilink.framework.controlcenter.data.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.manager.DeviceCategoryManager;
import com.huawei.hilink.framework.controlcenter.data.scenes.ScenesManager;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringFormatter;
import unnamed.IotPlayCompatUtil;

/**
 * Single process-wide helper for HiPlayIot.db. Each getDatabase call must be paired with one
 * closeDatabase call, so every caller shares one connection while any of them still holds it.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number needs a matching upgradeDbToVersionN method for the new number, because
     * onUpgrade looks up each step by name.
     */
    private static final int DB_VERSION = 7;

    private static final String TAG = "IotPlayDBH";

    private static final String DB_NAME = "HiPlayIot.db";

    private static final int INIT_DB_INDEX = 1;

    private static final int CLOSE_DB_INDEX = 0;

    private static final Object LOCK = new Object();

    private static volatile DataBaseHelper sInstance;

    private AtomicInteger mDatabaseOpenCount = new AtomicInteger();

    private SQLiteDatabase mDatabase;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Create the tables of the scenes, device cards and device categories
     *
     * @param database the database to create the tables in
     */
    private void createTables(SQLiteDatabase database) {
        // The three statements run in order inside one try. An SQLException is logged and rethrown,
        // so the open fails and the next open creates the tables again.
        try {
            database.execSQL(ScenesManager.getInstance().getCreateTableSql());
            database.execSQL(DeviceCardManager.getInstance().getCreateTableSql());
            database.execSQL(DeviceCategoryManager.getInstance().getCreateTableSql());
        } catch (SQLException e) {
            LogUtil.error(TAG, "createTables sql exception");
            throw e;
        }
    }

    /**
     * Get a DataBaseHelper instance
     *
     * @return DataBaseHelper
     */
    public static DataBaseHelper getInstance() {
        // Returns null until init has run.
        return sInstance;
    }

    /**
     * Initialize DataBaseHelper
     *
     * @param context Context
     */
    public static void init(Context context) {
        // Each call replaces the instance, and getInstance returns the most recent one.
        sInstance = new DataBaseHelper(context);
    }

    /**
     * close the {@link SQLiteDatabase}
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            // The connection closes only when the last holder releases it. For example, two opens
            // followed by one close leave the count at 1 and the connection open.
            if (mDatabaseOpenCount.decrementAndGet() == CLOSE_DB_INDEX) {
                if (mDatabase != null) {
                    mDatabase.close();
                    mDatabase = null;
                }
            }
        }
    }

    /**
     * get {@link SQLiteDatabase}
     *
     * @return a SQLiteDatabase object
     */
    public SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            // Only the caller that takes the count from 0 to 1 opens the connection. Later callers
            // get the same object back.
            if (mDatabaseOpenCount.incrementAndGet() == INIT_DB_INDEX) {
                try {
                    mDatabase = getWritableDatabase();
                } catch (RuntimeException e) {
                    mDatabaseOpenCount.decrementAndGet();
                    throw e;
                }
            }
            return mDatabase;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        LogUtil.info(TAG, "onCreate()");
        if (database == null) {
            LogUtil.warn(TAG, "onCreate() db is null and return");
            return;
        }
        // The same label is applied again in upgradeDbToVersion7, so databases created under older
        // versions receive it as well.
        DataSecurityUtil.setLabel(HiplayManager.getInstance().getAppContext(),
                "S1", 0, DB_NAME);
        createTables(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.info(TAG, "onUpgrade()");
        if (database == null) {
            LogUtil.warn(TAG, "onUpgrade() db is null and return");
            return;
        }

        // each step calls the matching upgradeDbToVersionN method by name
        while (++oldVersion <= newVersion && oldVersion <= DB_VERSION) {
            LogUtil.info(TAG, StringFormatter.format("enter upgradeDbToVersion", oldVersion));
            // The version is incremented before it is compared, so the step for the stored version
            // is skipped. For example, old 5 and new 7 runs upgradeDbToVersion6 and then
            // upgradeDbToVersion7. Steps above DB_VERSION never run.
            IotPlayCompatUtil.invokeMethod(this, "upgradeDbToVersion" + oldVersion, database);
        }
    }

    /**
     * Update the database to the corresponding version
     *
     * @param database the database to upgrade
     */
    public void upgradeDbToVersion7(SQLiteDatabase database) {
        // A null database skips labelling without throwing.
        if (database == null) {
            LogUtil.warn(TAG, "database is null.");
            return;
        }
        DataSecurityUtil.setLabel(HiplayManager.getInstance().getAppContext(),
                "S1", 0, DB_NAME);
    }
}
