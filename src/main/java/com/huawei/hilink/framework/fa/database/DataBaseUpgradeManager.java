/*
 * Runs schema migrations one version at a time when the FA database is upgraded.
 * upgradeDbToNewVersion walks each version after the stored one and calls, by name, the public
 * method upgradeDbToVersion followed by that number. Adding a step therefore takes a method with
 * the matching name plus a higher DatabaseHelper.DATABASE_VERSION. A single lazily created
 * instance is shared.
 */
package com.huawei.hilink.framework.fa.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.StringFormatter;

/**
 * 数据库升级管理类
 *
 */
public class DataBaseUpgradeManager {
    public static final String TAG = "DataBaseUpgradeManager";

    public static final Object LOCK = new Object();

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built instance
     * created on another thread.
     */
    public static volatile DataBaseUpgradeManager sInstance;

    /**
     * 获取DataBaseUpgradeManager实例
     *
     * @return dataBaseUpgradeManager
     */
    public static DataBaseUpgradeManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DataBaseUpgradeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 数据库版本升级管理
     *
     * @param db         SQLiteDatabase
     * @param oldVersion int
     * @param newVersion int
     */
    public void upgradeDbToNewVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.info(true, TAG, "upgradeDbToNewVersion begin");
        if (db == null) {
            Log.warn(true, TAG, "db is null and return");
            return;
        }
        // Steps run in ascending order and stop once past DatabaseHelper.DATABASE_VERSION. For
        // example, oldVersion 1 and newVersion 4 runs steps 2, 3 and 4, while 2 to 6 runs steps 3
        // and 4, then breaks because 5 exceeds 4.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            if (i > DatabaseHelper.DATABASE_VERSION) {
                break;
            }
            Log.info(true, TAG, StringFormatter.format("enter upgradeDbToVersion", i));
            // upgrade steps are looked up by method name: upgradeDbToVersion<N>
            CompatUtils.invoke(this,
                    "upgradeDbToVersion" + i,
                    db);
        }
    }

    /**
     * 数据库版本升级管理
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion2(SQLiteDatabase db) {
        // Version 2 brings no schema change, so this step only logs.
        Log.info(true, TAG, "upgradeDbToVersion2");
    }

    /**
     * 数据库版本升级管理
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion3(SQLiteDatabase db) {
        Log.info(true, TAG, "upgradeDbToVersion3");
        if (db == null) {
            Log.warn(true, TAG, "database is null and return");
            return;
        }
        // A failing ALTER, for example when the column already exists, is logged and swallowed so
        // that onUpgrade does not abort.
        try {
            // 为设备模板表增加block列
            db.execSQL("ALTER TABLE DeviceTemplateTable ADD COLUMN block NVARCHAR(256);");
        } catch (SQLException e) {
            Log.error(true, TAG, "DeviceTemplateManager upgradeDbToVersion3 Exception");
        }
    }
}
