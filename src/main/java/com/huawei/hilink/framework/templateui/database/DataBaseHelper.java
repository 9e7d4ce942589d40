/*
 * Keeps one shared SQLiteOpenHelper for IotDeviceControl.db and hands out a reference-counted
 * writable connection. init must run before getInstance returns a helper. Callers pair each
 * getDatabase with one closeDatabase under a shared lock: the first holder opens the connection
 * and the last one closes it. On creation the file gets a data security label and the device table
 * is built from SQL supplied by DeviceUiManager, while upgrades step one version at a time.
 */
package com.huawei.hilink.framework.templateui.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库操作助手类， 管理 IotDeviceControl 数据库<br>
 *
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "IotDeviceControl";
    private static final String DB_NAME = "IotDeviceControl.db";

    private static final int DB_VERSION = 2;
    /**
     * Stays null until init is called, so getInstance returns null before that.
     */
    private static volatile DataBaseHelper instance;

    private SQLiteDatabase mDatabase;
    /**
     * Counts callers currently holding mDatabase and is only changed inside the LOCK block.
     */
    private AtomicInteger mRefCount = new AtomicInteger();
    private static final Object LOCK = new Object();
    /** 表结构初始版本 */
    private static final int INITIAL_VERSION = 1;
    /** 表结构基础版本号 */
    private static final int ZERO_VERSION = 0;

    private DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取数据库操作助手单例
     *
     * @return 数据库操作助手单例
     */
    public static DataBaseHelper getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Each call creates a new helper, which replaces the one getInstance returns.
        instance = new DataBaseHelper(context);
    }

    private void createTables(SQLiteDatabase db) {
        // 创建和设备相关的数据
        String deviceById = DeviceUiManager.getInstance().getCreateTableSql();
        db.execSQL(deviceById);
    }

    /**
     * 关闭此数据库连接 如果引用计数为0，则关闭数据库连接并将引用数据库置空
     */
    public void closeDatabase() {
        synchronized (LOCK) {
            // Only the release that brings the count to zero closes the connection. With two
            // holders, the first close leaves the count at 1 and the connection open, and the
            // second drops it to 0 and closes it.
            if (mRefCount.decrementAndGet() == 0) {
                if (mDatabase != null) {
                    mDatabase.close();
                    mDatabase = null;
                }
            }
        }
    }

    /**
     * 获取数据库对象 如果引用计数为1，则需要调用 getWritableDatabase(); 以保证 mDatabase 不为空。 此调用需要与
     * close 成对出现，否则 database 不会被关闭
     *
     * @return 数据库对象
     */
    public SQLiteDatabase getDatabase() {
        synchronized (LOCK) {
            // Only the first holder opens the connection, and later callers receive the same
            // mDatabase.
            if (mRefCount.incrementAndGet() == 1) {
                try {
                    mDatabase = getWritableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment when opening fails, so the count returns to zero and
                    // the next call tries to open again.
                    mRefCount.decrementAndGet();
                    throw e;
                }
            }

            return mDatabase;
        }
    }

    /**
     * 创建版本的表
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.info(true, TAG, "onCreate()");

        if (db == null) {
            Log.warn(true, TAG, "onCreate() db is null and return");
            return;
        }
        // 为数据库文件设置数据安全标签
        DataSecurityUtil.setLabel(DeviceTemplateMgr.getAppContext(),
                "S1", 0, DB_NAME);
        createTables(db);
    }

    /**
     * 升级版本
     *
     * @param db 数据库
     * @param oldVersion 老版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.info(true, TAG, "onUpgrade()");

        if (db == null) {
            Log.warn(true, TAG, "onUpgrade() db is null and return");
        }

        // 获取当前数据库版本
        int currentVersion = oldVersion;
        // 依顺序升级
        while (currentVersion + 1 <= newVersion
                && (currentVersion + 1) <= DB_VERSION) {
            // Steps through each version above oldVersion, up to both newVersion and DB_VERSION.
            // For example, oldVersion 1 and newVersion 2 gives one pass that invokes
            // upgradeDbToVersion2.
            currentVersion++;
            Log.info(true, TAG, "enter upgradeDbToVersion" + currentVersion);
            // The step method is invoked by the name upgradeDbToVersion plus the version number,
            // so a new schema version needs a method with exactly that name taking the database.
            CompatUtil.invoke(this,
                    "upgradeDbToVersion" + currentVersion, db);
        }
    }

    /**
     * 表结构升级到版本2<br>
     *
     * @param db 数据库
     */
    public void upgradeDbToVersion2(SQLiteDatabase db) {
        if (db == null) {
            Log.warn(true, TAG, "db is null.");
            return;
        }

        // Version 2 changes no table, and this step only applies the same data security label that
        // onCreate sets.
        DataSecurityUtil.setLabel(DeviceTemplateMgr.getAppContext(),
                "S1", ZERO_VERSION, DB_NAME);
    }

}
