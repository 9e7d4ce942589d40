/*
 * Keeps one process-wide SQLiteOpenHelper for DetailTemplate.db and hands out a shared,
 * reference-counted SQLiteDatabase. init must run with a non-null Context before getInstance
 * returns anything but null. Callers pair each getDatabase with one closeDatabase, both guarded by
 * DB_LOCK. The first open gets the writable database, and the last close shuts it. On first
 * creation onCreate labels the file and creates the tables whose SQL comes from two data managers.
 */
package com.huawei.hilink.framework.dsl.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DeviceEnvironment;

/**
 * 数据库连接类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * 数据库名
     */
    public static final String DB_NAME = "DetailTemplate.db";

    /**
     * 当前数据库版本
     */
    public static final int DB_VERSION = 1;

    /**
     * 当前数据库规范版本
     */
    public static final int CURRENT_DB_SCHEMA_VERSION = 1;

    /**
     * 单例锁对象
     */
    public static final Object DB_LOCK = new Object();

    /**
     * 默认工作模式
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * 当前请求打开的Database对象数量
     */
    public AtomicInteger openCount = new AtomicInteger();

    /**
     * 当前数据库对象
     */
    public SQLiteDatabase database;

    /**
     * Volatile so the double-checked locking in init publishes a fully built helper to other
     * threads.
     */
    public static volatile DatabaseHelper instance;

    /**
     * 新建一个数据库连接
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * getInstance
     *
     * @return DatabaseHelper
     */
    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public static void init(Context context) {
        if (context == null) {
            Log.warn(true, TAG, "context is null.");
            return;
        }

        // Only the first non-null context creates the helper; later calls return without changing
        // it.
        if (instance == null) {
            synchronized (DB_LOCK) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
    }

    /**
     * 创建数据表
     *
     * @param db 数据库对象
     */
    public final void createTables(SQLiteDatabase db) {
        Log.info(true, TAG, "createTables");
        try {
            db.execSQL(DetailConfigDataManager.getInstance().getCreateTableSql());
            db.execSQL(UnShowListDataManager.getInstance().getCreateTableSql());
        } catch (SQLException e) {
            Log.error(true, TAG, "createTables sql exception");
        }
    }

    /**
     * 关闭Database
     */
    public void closeDatabase() {
        synchronized (DB_LOCK) {
            // With a count of 2 the database stays open; going from 1 to 0 closes it and clears
            // the field, so the next getDatabase reopens it.
            if (openCount.decrementAndGet() == 0 && database != null) {
                database.close();
                database = null;
            }
        }
    }

    /**
     * 获取Database操作对象
     *
     * @return 当前Database操作对象
     */
    public SQLiteDatabase getDatabase() {
        synchronized (DB_LOCK) {
            // Only the 0-to-1 step opens the database; later callers raise the count and share the
            // same object.
            if (openCount.incrementAndGet() == 1) {
                try {
                    database = getWritableDatabase();
                } catch (RuntimeException e) {
                    // Undoes the increment so the next caller tries opening again instead of
                    // getting the cached null.
                    openCount.decrementAndGet();
                    throw e;
                }
            }
            return database;
        }
    }

    /**
     * SQLiteOpenHelper 数据库创建时回调用
     *
     * @param db 数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.info(TAG, "onCreate()");
        if (db == null) {
            Log.warn(TAG, "onCreate() db is null and return");
            return;
        }
        // Sets the S1 data label on the database file, using the context from DeviceEnvironment
        // rather than the one passed to the constructor.
        DataSecurityUtil.setLabel(DeviceEnvironment.getAppContext(), "S1",
                Context.MODE_PRIVATE, DB_NAME);
        // 创建数据表
        createTables(db);
    }

    /**
     * onUpgrade
     *
     * @param db db
     * @param oldVersion oldVersion
     * @param newVersion newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.info(TAG, "onUpgrade()");
        // Only logs, even for a null db; no migration steps run here.
        if (db == null) {
            Log.warn(TAG, "onUpgrade() db is null and return");
        }
    }
}
