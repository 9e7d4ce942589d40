/*
 * Opens and versions the SQLite file HiLinkSvc.db through a shared helper instance from
 * getInstance, which builds it lazily. getDatabase then gives callers one writable connection,
 * opened once, and both methods lock on LOCK. On first creation the file gets a data-security
 * label and the table from BleDataManager.CREATE_TABLE_SQL. On upgrade, a numbered
 * upgradeDbToVersionN method runs for each version step.
 */
package com.huawei.hilink.framework.easyconnect.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hilink.framework.easyconnect.db.manager.BleDataManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;
import unnamed.StringFormatter;

public class HiLinkSvcDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "HiLinkSvc.db";

    public static final String TAG = "HiLinkSvcDBHelper";

    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully built helper.
     */
    public static volatile HiLinkSvcDbHelper mInstance;

    public static final Object LOCK = new Object();

    public static final int DATABASE_VERSION = 2;

    public static final int VERSION_1 = 1;

    public static final int VERSION_0 = 0;

    public SQLiteDatabase mDatabase;

    public AtomicInteger mOpenCount = new AtomicInteger();

    public HiLinkSvcDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking: only the first call builds the helper, so that call's context is the
     * one kept and later contexts are ignored.
     */
    public static HiLinkSvcDbHelper getInstance(Context context) {
        if (null == mInstance) {
            synchronized (LOCK) {
                if (null == mInstance) {
                    mInstance = new HiLinkSvcDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * A SQLException is logged and not rethrown, so onCreate still finishes when table creation
     * fails.
     */
    public final void createTables(SQLiteDatabase db) {
        try {
            db.execSQL(BleDataManager.CREATE_TABLE_SQL);
        } catch (SQLException e) {
            Log.error(TAG, "createTables sql exception");
        }
    }

    /**
     * Runs under the same LOCK as getInstance, so two first callers cannot both open the file;
     * each call adds one to mOpenCount whether or not it opens anything.
     */
    public SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            // open the writable database only on the first request
            if (mOpenCount.incrementAndGet() == 1) {
                mDatabase = getWritableDatabase();
            }
            return mDatabase;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.info(TAG, "onCreate()");
        if (null == db) {
            Log.warn(TAG, "onCreate() db is null and return");
            return;
        }
        DataSecurityUtil
                .setLabel(DeviceEnvironment.getAppContext(), "S1",
                        0, DATABASE_NAME);
        // 创建表
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.info(TAG, "onUpgrade()");
        if (null == db) {
            Log.warn(TAG, "onUpgrade() db is null and return");
            return;
        }
        // Runs one step per version from oldVersion + 1 through newVersion, capped at
        // DATABASE_VERSION; e.g. going from 1 to 2 runs only upgradeDbToVersion2, while 0 to 2
        // would first try upgradeDbToVersion1.
        for (int fromVersion = oldVersion + 1; fromVersion <= newVersion
                && fromVersion <= DATABASE_VERSION; fromVersion++) {
            Log.info(TAG, StringFormatter.concat("enter upgradeDbToVersion", fromVersion));
            // The step method is picked by building its name from the version number and passing
            // that name to CompatUtil.invoke.
            CompatUtil.invoke(this, "upgradeDbToVersion" + fromVersion, db);
        }
    }

    /**
     * The step to version 2 only reapplies the data-security label that onCreate sets; no table is
     * changed.
     */
    public void upgradeDbToVersion2(SQLiteDatabase db) {
        if (db == null) {
            Log.warn(TAG, "database is null.");
            return;
        }
        DataSecurityUtil
                .setLabel(DeviceEnvironment.getAppContext(), "S1",
                        0, DATABASE_NAME);
    }
}
