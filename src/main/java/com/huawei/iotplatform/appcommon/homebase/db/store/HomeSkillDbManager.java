/*
 * Caches HomeSkill records in the "DeviceServiceTable" SQLite table through the BaseCache
 * superclass, keyed by each skill's home skill id. One eagerly created instance is shared through
 * getInstance, and getDatabase opens the shared HomeBaseDbHelper database.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;

import unnamed.DeviceEnvironment;

public class HomeSkillDbManager extends BaseCache<HomeSkill> {
    private static final String TAG = "DeviceServiceDbManager";

    private static final String TABLE_NAME = "DeviceServiceTable";

    /**
     * Created when the class is initialized; the private constructor keeps this the only instance.
     */
    private static HomeSkillDbManager sInstance = new HomeSkillDbManager();

    private HomeSkillDbManager() {
    }

    public static HomeSkillDbManager getInstance() {
        return sInstance;
    }

    @Override
    public Class<HomeSkill> getDataClass() {
        return HomeSkill.class;
    }

    @Override
    public String getKeyField(HomeSkill value) {
        // A null skill maps to an empty key rather than throwing.
        if (value == null) {
            return "";
        }

        return value.getHomeSkillId();
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Returns null when the context is missing or SQLiteException is thrown, and callers must
        // handle that.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return null;
        }

        SQLiteDatabase db = null;

        try {
            db = HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException exception) {
            Log.error(true, TAG, "get db error");
        }

        return db;
    }
}
