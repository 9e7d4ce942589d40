/*
 * Stores AbilityProfile entries in the abilityProfile table through the BaseCache base, using one
 * lazily created instance. A checkUpdate call starts an UpdateAbilityProfileTask. Its background
 * step reads the app asset named after the ability plus ".json" and parses it into one
 * AbilityProfile. It then writes version 0 to shared preferences and passes a one-element list to
 * the cache's set. The task reports through the callback in onPostExecute. getDatabase,
 * getTableName, getKeyField and getDataClass give the base cache its database, table, row key and
 * row type.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.AbilityProfile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.StreamUtils;

public class AbilityProfileManager extends BaseCache<AbilityProfile> {

    private static final String TAG = AbilityProfileManager.class.getSimpleName();

    private static final String TABLE_NAME = "abilityProfile";

    private static final String ABILITY_PROFILE_VERSION = "abilityProfileVersion";

    /**
     * 构造函数
     *
     */
    private AbilityProfileManager() {
    }

    /**
     * 能力画像是否有更新
     *
     * @param callback 结果回调
     */
    public void checkUpdate(BaseCallback<Boolean> callback) {
        // Delegates with a fixed ability name, so the asset that is read is familyCare.json.
        checkUpdate("familyCare", callback);
    }

    /**
     * 能力画像是否有更新
     *
     * @param abilityName 能力名称
     * @param callback 结果回调
     */
    public void checkUpdate(String abilityName, BaseCallback<Boolean> callback) {
        // Each call builds a fresh task, so two checks started together each read and save the
        // asset, and each reaches its callback only through onPostExecute.
        new AbilityProfileManager.UpdateAbilityProfileTask(abilityName, callback).executeParallel();
    }

    /**
     * The holder's static field is initialized the first time this runs, so the single instance is
     * created lazily and exactly once by JVM class initialization.
     */
    public static AbilityProfileManager getInstance() {
        return AbilityProfileManagerHolder.INSTANCE;
    }

    /**
     * 获取数据类
     *
     * @return 数据类
     */
    @Override
    public Class<AbilityProfile> getDataClass() {
        return AbilityProfile.class;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Gives null instead of throwing when there is no app context or opening the database
        // raises SQLiteException, so the base cache must cope with a null database.
        SQLiteDatabase database = null;
        Context appContext = DeviceEnvironment.getAppContext();
        if (appContext == null) {
            Log.error(true, TAG, "app context is null");
            return database;
        }
        try {
            database = HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext)
                .getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "get database error");
            return null;
        }
        return database;
    }

    /**
     * 获取表名。每个子类必须实现该方法，用于指定该缓存对应的表名。
     *
     * @return 表名
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getKeyField(AbilityProfile mDataClass) {
        // The profile name is the row key, so two profiles with the same name map to one key; a
        // null profile gives an empty key.
        return mDataClass == null ? "" : mDataClass.getName();
    }

    /**
     * 获取日志类名。每个子类必须实现该方法，用于返回该类的类名。
     *
     * @return 类名
     */
    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * 更新版本
     *
     * @param version 版本
     */
    public void setVersion(int version) {
        // Saved as text, so version 3 is stored as "3" under abilityProfileVersion.
        SharedPreferencesUtil.setString(ABILITY_PROFILE_VERSION, String.valueOf(version));
    }

    public static class AbilityProfileManagerHolder {
        private static final AbilityProfileManager INSTANCE = new AbilityProfileManager();

        private AbilityProfileManagerHolder() {
        }
    }

    /**
     * 检测是否有更新异步任务
     *
     */
    public static class UpdateAbilityProfileTask extends BaseTask<Boolean> {

        private static final String TAG = UpdateAbilityProfileTask.class.getSimpleName();

        /**
         * Both fields are set once in the constructor; a null callback makes onPostExecute do
         * nothing.
         */
        private BaseCallback<Boolean> mCallback;

        private String mAbilityName;

        private UpdateAbilityProfileTask(String abilityName, BaseCallback<Boolean> callback) {
            mAbilityName = abilityName;
            mCallback = callback;
        }

        @Override
        public void onPostExecute(SyncResult<Boolean> result) {
            // Nothing is reported when either the callback or the result is null.
            if (mCallback != null && result != null) {
                mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
            }
        }

        /**
         * 加载本地能力画像
         *
         */
        private SyncResult<Boolean> loadLocalConfig() {
            // Never reassigned below, so every load records version 0.
            int version = 0;
            InputStream inputStream = null;
            Log.info(true, TAG, "load local ability profile");
            try {
                // The asset name comes from the ability name, e.g. familyCare gives
                // familyCare.json; a missing asset throws IOException, which is only logged.
                inputStream = DeviceEnvironment.getAppContext().getAssets().open(mAbilityName + ".json");
                // The buffer is sized by available() and reads repeat until it is full.
                byte[] jsonStr = new byte[inputStream.available()];
                int total = StreamUtils.readFully(inputStream, jsonStr);
                // An empty asset gives total 0, so neither the version nor the cache is touched.
                if (total > 0) {
                    String json = new String(jsonStr, 0, total, StandardCharsets.UTF_8);
                    saveToDatabase(version, json);
                }
            } catch (IOException e) {
                Log.error(true, TAG, "UpdateAbilityProfileTask exception");
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Log.error(true, TAG, "UpdateAbilityProfileTask inputStream close exception");
                }
            }
            // Always code 0, an empty message and true, whether or not a profile was read and
            // saved.
            return new SyncResult<>(0, "", true);
        }

        /**
         * 解析app数据为存入数据库
         *
         */
        private void saveToDatabase(int version, String json) {
            // If parsing yields null, the method returns before either the version or the cache
            // changes.
            AbilityProfile abilityHelpProfile = JsonUtil.parseObject(json, AbilityProfile.class);
            if (abilityHelpProfile == null) {
                Log.warn(true, TAG, "save ability help to db, abilityHelpProfile is null");
                return;
            }
            List<AbilityProfile> totalList = new ArrayList<>();
            totalList.add(abilityHelpProfile);

            // 更新画像的版本
            AbilityProfileManager.getInstance()
                .setVersion(version);
            // The version is written before the cache set, and the list holds only the one parsed
            // profile.
            AbilityProfileManager.getInstance()
                .set(totalList);
        }

        @Override
        public SyncResult<Boolean> doInBackground() {
            // All reading, parsing and saving happens in this step, before onPostExecute passes
            // the result on.
            return loadLocalConfig();
        }
    }
}
