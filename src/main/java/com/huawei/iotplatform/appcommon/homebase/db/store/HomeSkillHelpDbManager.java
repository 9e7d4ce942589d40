/*
 * Keeps skill help entries, keyed by skill type, in three layers: an in-memory map, a SQLite table
 * and a version number held in preferences. Reads go through get, which fills the map from the
 * table when an entry is missing. Writes go through set, which swaps the map at once and posts the
 * table rewrite, the update timestamp and the version write to one background handler thread.
 * UpdateDeviceServiceHelpTask first imports a bundled JSON asset if the stored version is below
 * the local one. It then downloads the server list only when the server's version code is higher
 * than the local version.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkillHelpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import unnamed.HandlerThreads;
import unnamed.RegionUtils;
import unnamed.ServerPaths;
import unnamed.StreamUtils;

/**
 * SkillHelp Manager
 */
public class HomeSkillHelpDbManager {
    private static final String TAG = "HomeSkillHelpDbManager";

    /**
     * Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000. isOverTime compares the time
     * since the last table rewrite against it.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 8 * 60 * 60 * 1000L;

    private static final String TABLE_NAME = "homeSkillHelp";

    /**
     * Version given to the bundled asset. A local version below it makes loadLocalConfig import
     * the asset.
     */
    private static final int LOCAL_VERSION = 1;

    /**
     * Preferences key for the timestamp that set writes after each table rewrite.
     */
    private static final String DEVICE_SERVICE_HELP_UPDATE_TIME = "DeviceServiceHelpUpdateTime";

    private static final String DEVICE_SERVICE_HELP_BRANCH = "homeskill/v1/deviceServiceHelp/202109";

    /**
     * Preferences key whose value is the version stored as a string; clear removes it.
     */
    private static final String HOME_SKILL_VERSION = "home_skill_version";

    private static final String COLUMN_ACTION = "skillType";

    private static final String COLUMN_CONTENT = "content";

    private static final String COLUMN_ID = "_id";

    private static final String DEVICE_SERVICE_HELP = "deviceServiceHelp.json";

    /**
     * Projection used by both queries, although convertToTable reads only the content column.
     */
    private static final String[] COLUMNS = {COLUMN_ID, COLUMN_ACTION, COLUMN_CONTENT};

    /**
     * The value -1 means the version has not yet been read from preferences; getLocalVersion loads
     * it then, and clear resets it to -1.
     */
    private int mVersion = -1;

    /**
     * Posts the database and preference work of set and clear. The handler serves a single looper,
     * so posted jobs run one at a time in posting order: a clear posted before a set deletes
     * before the set rewrites.
     */
    private Handler mHandler;

    /**
     * skillType holds the key that get(key) matches on, and content holds the raw JSON string that
     * entities are parsed back from.
     */
    public static final String CREATE_TABLE_SQL =
            new StringBuilder(10).append("create table  IF NOT EXISTS ").append(TABLE_NAME).append("(")
                    .append(COLUMN_ID).append(" integer primary key autoincrement,").append(COLUMN_ACTION)
                    .append(" NVARCHAR(40) not null,").append(COLUMN_CONTENT).append(" text").append(")").toString();

    /**
     * Volatile so that a map swapped in by set, clear or loadAllToCache is seen by other threads.
     */
    private volatile ConcurrentHashMap<String, HomeSkillHelpEntity> mCache;

    private HomeSkillHelpDbManager() {
        // The holder creates the singleton once, so this background thread starts only once.
        HandlerThread mHandlerThread = HandlerThreads.startHandlerThread("deviceServiceConfig");
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static class HomeSkillManagerHolder {
        /**
         * Holder idiom: the JVM initializes this class once, when getInstance first reads
         * INSTANCE, so the constructor runs a single time.
         */
        private static final HomeSkillHelpDbManager INSTANCE = new HomeSkillHelpDbManager();

        private HomeSkillManagerHolder() {
        }
    }

    /**
     * Get skill help entity.
     *
     * @param key key
     * @return HomeSkillHelpEntity
     */
    public HomeSkillHelpEntity get(String key) {
        // The map is created lazily here; set, clear and loadAllToCache replace it later.
        if (mCache == null) {
            mCache = new ConcurrentHashMap<>();
        }

        HomeSkillHelpEntity entity = mCache.get(key);
        if (entity != null) {
            return entity;
        }

        String[] values = {
                key
        };

        // On a cache miss, queries the rows whose skillType equals the key, passing the key as a
        // bound selection argument.
        List<Map<String, Object>> rows = DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS,
                COLUMN_ACTION + " = ? ", values);

        // Only the first matching row is used. If it is missing or its content does not parse,
        // nothing is cached and the final lookup normally yields null.
        entity = convertToTable(CompatUtil.getFirstElement(rows));
        if (entity != null) {
            mCache.put(key, entity);
        }

        return mCache.get(key);
    }

    /**
     * Get all skill help entities.
     *
     * @return List<HomeSkillHelpEntity>
     */
    public List<HomeSkillHelpEntity> get() {
        if (mCache == null) {
            mCache = new ConcurrentHashMap<>();
        }

        // A non-empty map is returned as a copy without reading the table.
        if (!mCache.isEmpty()) {
            return new ArrayList<>(mCache.values());
        }

        // An empty map triggers a full table load; if the table is empty too, the returned list is
        // empty.
        loadAllToCache();

        return new ArrayList<>(mCache.values());
    }

    /**
     * Returns null for a missing or empty row, a row without content, or content that is not a
     * String. Otherwise it returns whatever the JSON parse of that string yields.
     */
    private HomeSkillHelpEntity convertToTable(Map<String, Object> row) {
        if (row == null || row.isEmpty() || !row.containsKey(COLUMN_CONTENT)) {
            return null;
        }

        Object value = row.get(COLUMN_CONTENT);
        if (value instanceof String) {
            return JsonUtil.parseObject((String) value, HomeSkillHelpEntity.class);
        }

        return null;
    }

    /**
     * Returns null when there is no app context or when opening the database throws
     * SQLiteException.
     */
    private SQLiteDatabase getDatabase() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "BaseUtil getAppContext() == null.");
            return null;
        }

        SQLiteDatabase db = null;
        try {
            db = HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException exception) {
            Log.error(true, TAG, "get database error");
        }

        return db;
    }

    public static HomeSkillHelpDbManager getInstance() {
        return HomeSkillManagerHolder.INSTANCE;
    }

    /**
     * Builds a new map and swaps it in only after all rows are read, so readers never see a
     * half-filled map. Rows that do not parse or have no type are skipped, and for a duplicate
     * type the last row wins. Returns false, leaving mCache untouched, when the query gives no
     * rows.
     */
    private boolean loadAllToCache() {
        Log.info(true, TAG, "loadAllToCache start");

        List<Map<String, Object>> rows = DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, null, null);
        if (StringUtil.isEmptyList(rows)) {
            Log.info(true, TAG, "loadAllToCache fail");
            return false;
        }

        ConcurrentHashMap<String, HomeSkillHelpEntity> cache = new ConcurrentHashMap<>(rows.size());
        for (Map<String, Object> row : rows) {
            HomeSkillHelpEntity deviceServiceEntity = convertToTable(row);
            if (deviceServiceEntity == null || TextUtils.isEmpty(deviceServiceEntity.getType())) {
                continue;
            }

            cache.put(deviceServiceEntity.getType(), deviceServiceEntity);
        }

        mCache = cache;

        return true;
    }

    /**
     * CheckUpdate for device service config.
     *
     * @param callback callback
     */
    public void checkUpdate(BaseCallback<Boolean> callback) {
        // Outside the China region the callback gets code -1 with false, and no task starts.
        if (!RegionUtils.isChinaRegion()) {
            if (callback != null) {
                callback.onResult(-1, "country dont support", false);
            }

            Log.info(true, TAG, "country dont support device service help");
            return;
        }

        // On this path the callback is not invoked at all.
        if (!DeviceEnvironment.isLocalSkillSupported()) {
            Log.info(true, TAG, "not support local skill");
            return;
        }

        Log.info(true, TAG, "checkUpdate SkillHelp");
        // The task's result reaches the callback through onPostExecute.
        new UpdateDeviceServiceHelpTask(callback).executeParallel();
    }

    public void clear() {
        // The in-memory state is reset at once on the caller's thread, while the table delete and
        // version removal wait their turn on the handler thread.
        mVersion = -1;
        mCache = new ConcurrentHashMap<>();
        mHandler.post(() -> {
            DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
            SharedPreferencesUtil.removeString(HOME_SKILL_VERSION);
        });
    }

    public int getVersion() {
        String version = SharedPreferencesUtil.getString(HOME_SKILL_VERSION, "");
        // The parse of a missing or empty value is left to CompatUtil.getInteger.
        return CompatUtil.getInteger(version);
    }

    /**
     * If local DeviceServiceHelp is over time.
     *
     * @return true overtime
     */
    public boolean isOverTime() {
        Long lastTime = SharedPreferencesUtil.getLong(DEVICE_SERVICE_HELP_UPDATE_TIME);
        Log.info(true, TAG, "lastTime: ", lastTime);

        // Example: a rewrite nine hours ago gives 32,400,000 > 28,800,000, so the result is true.
        return System.currentTimeMillis() - lastTime > CONFIG_REFRESH_INTERVALS;
    }

    public void set(int version, List<String> entities) {
        // A null or empty list changes nothing, neither the cache nor the table nor the version.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        HomeSkillHelpEntity value;
        ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>(entities.size());
        ConcurrentHashMap<String, HomeSkillHelpEntity> cache = new ConcurrentHashMap<>(entities.size());
        // Each string is parsed, and entries without a type are skipped. For a duplicate type the
        // last entry wins in both maps, and the raw string is kept so the table stores exactly the
        // received JSON.
        for (String entityStr : entities) {
            value = JsonUtil.parseObject(entityStr, HomeSkillHelpEntity.class);
            if (value == null || TextUtils.isEmpty(value.getType())) {
                continue;
            }

            cache.put(value.getType(), value);
            values.put(value.getType(), entityStr);
        }

        // Memory is updated first, so get and getLocalVersion see the new data and version before
        // the table write finishes.
        mVersion = version;
        mCache = cache;
        mHandler.post(() -> {
            ArrayList<ContentValues> valuesArray = new ArrayList<>();

            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (entry == null) {
                    continue;
                }

                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_ACTION, entry.getKey());
                contentValues.put(COLUMN_CONTENT, entry.getValue());
                valuesArray.add(contentValues);
            }

            // The table contents are replaced by the new rows; only afterwards are the timestamp
            // and the persisted version advanced.
            DatabaseUtil.deleteAndInsert(getDatabase(), TABLE_NAME, valuesArray, null, null);
            SharedPreferencesUtil.setLong(DEVICE_SERVICE_HELP_UPDATE_TIME, System.currentTimeMillis());
            setVersion(version);

            Log.info(true, TAG, "Set device service help success: ", version);
        });
    }

    /**
     * Writes both the preference and the field; set calls it on the handler thread.
     */
    public void setVersion(int version) {
        SharedPreferencesUtil.setString(HOME_SKILL_VERSION, String.valueOf(version));
        mVersion = version;
    }

    public static class UpdateDeviceServiceHelpTask extends BaseTask<Boolean> {
        private static final String TAG = "UpdateDeviceServiceHelpTask";

        private BaseCallback<Boolean> mCallback;

        private UpdateDeviceServiceHelpTask(BaseCallback<Boolean> callback) {
            mCallback = callback;
        }

        /**
         * Deliver the task result to the callback.
         */
        @Override
        public void onPostExecute(SyncResult<Boolean> result) {
            // A null result or a null callback means no callback call.
            if (mCallback != null && result != null) {
                mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
            }
        }

        /**
         * Reads the singleton's field and falls back to preferences only while it holds -1.
         */
        private int getLocalVersion() {
            if (getInstance().mVersion == -1) {
                getInstance().mVersion = getInstance().getVersion();
            }

            return getInstance().mVersion;
        }

        /**
         * Returns code -1 when the version fetch fails or versionCode is missing, 0 when the
         * server is not newer, and otherwise the download's own code; the data is true in every
         * case. Example: local 2 and server 3 downloads, while server 2 returns 0.
         */
        private SyncResult<Boolean> loadCloudAbilityHelp() {
            SyncResult<String> versionResult = ServerPaths.getVersionHistory(DEVICE_SERVICE_HELP_BRANCH);
            if (!versionResult.isSuccess()) {
                Log.warn(true, TAG, "get device service help version failed:", versionResult.getMsg());
                return new SyncResult<>(-1, "Get ability help version fail", true);
            }

            // -1 is the fallback when versionCode is absent, which leads to the failure result
            // below.
            int serviceHelpVersion = JsonUtil.getInt(versionResult.getData(), "versionCode", -1);
            if (serviceHelpVersion == -1) {
                Log.info(true, TAG, "get device service help version fail");
                return new SyncResult<>(-1, "Get ability help version fail.", true);
            }

            int localVersion = getLocalVersion();
            if (serviceHelpVersion <= localVersion) {
                Log.info(true, TAG, "no need to update device service help, local:", localVersion, " cloud: ",
                        serviceHelpVersion);
                return new SyncResult<>(0, "No need to update ability help.", true);
            }

            SyncResult<String> result = ServerPaths.getDeviceServiceHelp(DEVICE_SERVICE_HELP_BRANCH);
            if (!result.isSuccess()) {
                Log.warn(true, TAG, "get device service help failed:", result.getMsg());
                return new SyncResult<>(-1, "get device service help fail", true);
            }

            // Saves under the server's version, so later checks compare against it.
            saveToDatabase(serviceHelpVersion, result.getData());
            return new SyncResult<>(result.getCode(), result.getMsg(), true);
        }

        private SyncResult<Boolean> loadLocalConfig() {
            Log.info(true, TAG, "load local device service help, local version", getLocalVersion());

            // Example: with a stored version of 0, 0 < 1 and the asset is read. Once set has
            // stored version 1 or higher, the asset is skipped.
            if (getLocalVersion() < LOCAL_VERSION) {
                InputStream inputStream = null;
                try {
                    inputStream = DeviceEnvironment.getAppContext().getAssets().open(DEVICE_SERVICE_HELP);
                    // The buffer is sized by available(), and only the bytes actually read are
                    // decoded as UTF-8.
                    byte[] buffer = new byte[inputStream.available()];
                    int total = StreamUtils.readFully(inputStream, buffer);
                    // If no bytes were read, nothing is saved.
                    if (total > 0) {
                        saveToDatabase(LOCAL_VERSION, new String(buffer, 0, total, StandardCharsets.UTF_8));
                    }

                } catch (IOException e) {
                    Log.error(true, TAG, "UpdateDeviceService exception");
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.error(true, TAG, "UpdateDeviceService inputStream close exception");
                        }
                    }
                }
            }

            // This step always reports code 0; doInBackground ignores the value.
            return new SyncResult<>(0, "", true);
        }

        private void saveToDatabase(int version, String data) {
            long beginTime = System.currentTimeMillis();
            // The data is expected to be a JSON array of strings, each one an entity's JSON. An
            // empty or unparsable array leaves all state unchanged.
            List<String> services = JsonUtil.parseArray(data, String.class);
            if (services == null || services.isEmpty()) {
                Log.warn(true, TAG, "Save ability help to database, ability help list is null.");
                return;
            }

            getInstance().set(version, services);
            Log.info(TAG, "Parse array and set cost: ", System.currentTimeMillis() - beginTime);
        }

        /**
         * Update help task.
         *
         * @return SyncResult<Boolean>
         */
        @Override
        public SyncResult<Boolean> doInBackground() {
            // The asset import runs first, and set updates mVersion at once, so the server
            // comparison below already sees LOCAL_VERSION. The cloud step's result becomes the
            // task's result.
            loadLocalConfig();

            return loadCloudAbilityHelp();
        }
    }
}
