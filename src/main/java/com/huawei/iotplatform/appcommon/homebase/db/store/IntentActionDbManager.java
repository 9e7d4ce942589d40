/*
 * Keeps intent-action help entries, keyed by intent name, in a SQLite table, an in-memory map and
 * a version number stored in preferences. UpdateIntentActionTask runs in the background: it first
 * loads the bundled asset when the stored version is below LOCAL_VERSION, then asks the server for
 * a version code and downloads the full list only when that code is higher than the local one.
 * Both paths parse a JSON array of JSON strings and hand it to set, which swaps the in-memory map
 * at once and posts the table rewrite, update time and version to a dedicated handler thread. get
 * reads the map first and falls back to a query on skillName. mVersion is shared between manager
 * and task, with -1 meaning it has not yet been read from preferences.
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
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.IntentActionHelpEntity;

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
 * IntentAction Database Manager.
 *
 */
public class IntentActionDbManager {
    private static final String SKILL_ACTION_VERSION = "skill_action_version";
    private static final String INTENT_ACTION_UPDATE_TIME = "IntentActionUpdateTime";
    private static final String DB_TABLE_NAME = "skillAction";
    /**
     * Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000, the age limit isOverTime
     * checks against.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 8 * 60 * 60 * 1000;
    private static final String TAG = "IntentActionDbManager";
    /**
     * The order matters: the three column constants below are taken by index, and get passes the
     * whole array as the query projection.
     */
    private static final String[] DB_COLUMNS = new String[] {
            "_id", "skillName", "content"
    };
    private static final String COLUMN_ID = DB_COLUMNS[0];
    private static final String COLUMN_ACTION = DB_COLUMNS[1];
    private static final String COLUMN_CONTENT = DB_COLUMNS[2];
    /**
     * Builds "create table  IF NOT EXISTS skillAction(_id integer primary key
     * autoincrement,skillName NVARCHAR(40) not null,content text)"; the table name is written out
     * here, so it must stay equal to DB_TABLE_NAME.
     */
    public static final String CREATE_TABLE_SQL =
            new StringBuilder(10).append("create table  IF NOT EXISTS skillAction(")
                    .append('_')
                    .append("id integer primary key autoincrement,")
                    .append(COLUMN_ACTION)
                    .append(" NVARCHAR(40) not null,")
                    .append(COLUMN_CONTENT)
                    .append(" text)")
                    .toString();
    private static final String INTENT_ACTION_HELP_FILE = "intentActionHelp.json";
    /**
     * Version given to rows loaded from the bundled asset; loadLocalConfig skips the asset once
     * the known version is 801 or more.
     */
    private static final int LOCAL_VERSION = 801;
    /**
     * The same path is passed to both the version-meta request and the content request.
     */
    private static final String INTENT_ACTION_HELP = "homeskill/v1/intentActionHelp/202201";

    /**
     * Replaced as a whole by set and clear rather than edited in place; volatile so a swapped-in
     * map is seen by get on other threads.
     */
    private volatile ConcurrentHashMap<String, IntentActionHelpEntity> mCache;
    /**
     * All database and preference writes from set and clear are posted here, so they run one at a
     * time in the order they were posted.
     */
    private Handler mHandler;
    /**
     * -1 means not yet known; getLocalVersion fills it from preferences on first use.
     */
    private int mVersion = -1;

    private IntentActionDbManager() {
        HandlerThread handlerThread =
                HandlerThreads.startHandlerThread("intentActionConfig");
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Returns null for an empty row, a row with no content column, or non-string content;
     * otherwise parses the stored JSON back into an entity.
     */
    private IntentActionHelpEntity convertToTable(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        if (!map.containsKey(COLUMN_CONTENT)) {
            return null;
        }
        Object content = map.get(COLUMN_CONTENT);
        return (content instanceof String) ?
                JsonUtil.parseObject((String) content, IntentActionHelpEntity.class) : null;
    }

    /**
     * Returns null when there is no app context or the helper throws SQLiteException; callers hand
     * that value straight to DatabaseUtil.
     */
    private SQLiteDatabase getDatabase() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return null;
        }
        try {
            return HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "getDatabase error");
            return null;
        }
    }

    /**
     * The holder class is initialised on first use, so the single instance and its handler thread
     * are created lazily and once.
     */
    public static IntentActionDbManager getInstance() {
        return SkillActionDbManagerHolder.INSTANCE;
    }

    /**
     * checkUpdate.
     *
     * @param callback callback
     */
    public void checkUpdate(BaseCallback<Boolean> callback) {
        // Outside the China region the callback gets code -1 with false and no task runs.
        if (!RegionUtils.isChinaRegion()) {
            if (callback != null) {
                callback.onResult(-1, "Country not support.", false);
            }
            Log.info(true, TAG, "Country not support intent action help.");
            return;
        }
        // This path returns without calling the callback.
        if (!DeviceEnvironment.isLocalSkillSupported()) {
            Log.info(true, TAG, "Not support local skill.");
            return;
        }
        Log.info(true, TAG, "Check update intent action.");
        // The asset read and network calls happen in the task, off the caller's thread; the result
        // reaches the callback through onPostExecute.
        new UpdateIntentActionTask(callback).executeParallel();
    }

    /**
     * clear.
     */
    public void clear() {
        // Reset before posting so a later getLocalVersion re-reads preferences. The in-memory
        // cache is emptied too.
        mVersion = -1;
        mCache = new ConcurrentHashMap<>();
        // Posted to the same handler as set's writes, so a clear after a set deletes the rows that
        // set wrote.
        mHandler.post(() -> {
            DatabaseUtil.delete(getDatabase(), DB_TABLE_NAME, null, null);
            SharedPreferencesUtil.removeString(SKILL_ACTION_VERSION);
        });
    }

    /**
     * get.
     *
     * @param intentName Intent name
     * @return IntentActionHelpEntity
     */
    public IntentActionHelpEntity get(String intentName) {
        // The map may still be null if neither set nor clear has run yet.
        if (mCache == null) {
            mCache = new ConcurrentHashMap<>();
        }
        IntentActionHelpEntity cacheEntity = mCache.get(intentName);
        if (cacheEntity != null) {
            return cacheEntity;
        }
        // Matches the skillName column, which set fills with each entry's intent name.
        String whereClause = COLUMN_ACTION + " = ? ";
        String[] whereArgs = new String[] {intentName};
        Map<String, Object> map = CompatUtil.getFirstElement(
                DatabaseUtil.query(getDatabase(), DB_TABLE_NAME, DB_COLUMNS, whereClause, whereArgs));
        IntentActionHelpEntity entity = convertToTable(map);
        // Misses are not cached, so an unknown name queries the table on every call.
        if (entity != null) {
            mCache.put(intentName, entity);
        }
        return mCache.get(intentName);
    }

    /**
     * getVersion.
     *
     * @return version
     */
    public int getVersion() {
        String version = SharedPreferencesUtil.getString(SKILL_ACTION_VERSION, "");
        return CompatUtil.getInteger(version);
    }

    /**
     * isOverTime.
     *
     * @return true if over time
     */
    public boolean isOverTime() {
        long lastTime = SharedPreferencesUtil.getLong(INTENT_ACTION_UPDATE_TIME);
        Log.info(true, TAG, "lastTime: ", lastTime);
        // Example: a last write 9 hours ago gives 32,400,000 > 28,800,000, so this returns true.
        return System.currentTimeMillis() - lastTime > CONFIG_REFRESH_INTERVALS;
    }

    /**
     * set.
     *
     * @param version Version
     * @param abilityHelpList AbilityHelpList
     */
    public void set(final int version, List<String> abilityHelpList) {
        // Null or empty input leaves the map, version and table unchanged.
        if (abilityHelpList == null || abilityHelpList.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, String> strMap = new ConcurrentHashMap<>(abilityHelpList.size());
        ConcurrentHashMap<String, IntentActionHelpEntity> cacheMap = new ConcurrentHashMap<>(abilityHelpList.size());
        // Entries that fail to parse or have an empty intent name are dropped; for a repeated name
        // the later entry wins in both maps, so the table gets one row per name.
        for (String json : abilityHelpList) {
            IntentActionHelpEntity intent = JsonUtil.parseObject(json, IntentActionHelpEntity.class);
            if (intent != null && !TextUtils.isEmpty(intent.getIntentName())) {
                cacheMap.put(intent.getIntentName(), intent);
                strMap.put(intent.getIntentName(), json);
            }
        }
        // Memory is updated before the posted write, so get returns the new entries at once even
        // while the table still holds the old rows.
        mVersion = version;
        mCache = cacheMap;
        mHandler.post(() -> {
            List<ContentValues> entries = new ArrayList<>();
            for (Map.Entry<String, String> entry : strMap.entrySet()) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_ACTION, entry.getKey());
                values.put(COLUMN_CONTENT, entry.getValue());
                entries.add(values);
            }
            // Called with a null where clause, the same form clear uses for its delete.
            DatabaseUtil.deleteAndInsert(getDatabase(), DB_TABLE_NAME, entries, null, null);
            SharedPreferencesUtil.setLong(INTENT_ACTION_UPDATE_TIME, System.currentTimeMillis());
            // The version is persisted only after the rows are written on the handler thread;
            // mVersion was already set above.
            setVersion(version);
            Log.info(true, TAG, "set intent action to db success:", version);
        });
    }

    /**
     * setVersion.
     *
     * @param version version
     */
    public void setVersion(int version) {
        SharedPreferencesUtil.setString(SKILL_ACTION_VERSION, String.valueOf(version));
        mVersion = version;
    }

    public static class SkillActionDbManagerHolder {
        private static final IntentActionDbManager INSTANCE = new IntentActionDbManager();

        private SkillActionDbManagerHolder() {
        }
    }

    public static class UpdateIntentActionTask extends BaseTask<Boolean> {
        private static final String TAG = "UpdateIntentActionTask";
        private BaseCallback<Boolean> mCallback;

        private UpdateIntentActionTask(BaseCallback<Boolean> callback) {
            this.mCallback = callback;
        }

        @Override
        public void onPostExecute(SyncResult<Boolean> response) {
            // With no callback or no result nothing is reported.
            if (mCallback == null || response == null) {
                return;
            }
            mCallback.onResult(response.getCode(), response.getMsg(), response.getData());
        }

        /**
         * Reads the manager's shared field; after set it already holds the new version even if the
         * preference write is still pending.
         */
        private int getLocalVersion() {
            if (IntentActionDbManager.getInstance().mVersion == -1) {
                IntentActionDbManager.getInstance().mVersion = IntentActionDbManager.getInstance().getVersion();
            }
            return IntentActionDbManager.getInstance().mVersion;
        }

        /**
         * Returns code -1 when the version request fails or has no versionCode, 0 when cloud is
         * not newer, else the download's code and message. Example: local 801, cloud 805
         * downloads; cloud 801 returns 0 without a download.
         */
        private SyncResult<Boolean> loadCloudAbilityHelp() {
            SyncResult<String> verResponse = ServerPaths.getVersionMeta(INTENT_ACTION_HELP);
            if (!verResponse.isSuccess()) {
                Log.warn(true, TAG, "Get intent action help version failed:", verResponse.getMsg());
                return new SyncResult<>(-1, "Get intent action help version fail", true);
            }
            String content = verResponse.getData();
            int cloudVer = JsonUtil.getInt(content, "versionCode", -1);
            if (cloudVer == -1) {
                Log.info(true, TAG, "Get intent action help version fail");
                return new SyncResult<>(-1, "Get intent action help version fail.", true);
            }
            int localVer = getLocalVersion();
            if (cloudVer <= localVer) {
                Log.info(true, TAG, "No need to update intent action help, local:", localVer,
                        " cloud: ", cloudVer);
                return new SyncResult<>(0, "No need to update intent action help.", true);
            }
            SyncResult<String> pushEvent = ServerPaths.getIntentActionHelp(INTENT_ACTION_HELP);
            if (!pushEvent.isSuccess()) {
                Log.warn(true, TAG, "Get intent action help failed:", pushEvent.getMsg());
                return new SyncResult<>(-1, "Get intent action help fail.", true);
            }
            // The returned code reflects the download, not whether parsing and saving succeeded.
            saveToDatabase(cloudVer, pushEvent.getData());
            return new SyncResult<>(pushEvent.getCode(), pushEvent.getMsg(), true);
        }

        /**
         * Reads the bundled asset only when the known version is below 801, and returns code 0 in
         * every case, failures included.
         */
        private SyncResult<Boolean> loadLocalConfig() {
            int localVersion = getLocalVersion();
            Log.info(true, TAG, "Load local intent action help, local version: ", localVersion);

            if (localVersion >= LOCAL_VERSION) {
                return new SyncResult<>(0, "No need load local config.", true);
            }

            // 读取本地配置
            InputStream configInputStream = null;
            try {
                configInputStream = DeviceEnvironment.getAppContext().getAssets().open(INTENT_ACTION_HELP_FILE);
                // The buffer is sized from available() and filled by as many reads as it takes.
                // The asset is saved only if some bytes were read.
                byte[] firmwareVersionData = new byte[configInputStream.available()];
                int total = StreamUtils.readFully(configInputStream, firmwareVersionData);
                if (total > 0) {
                    String config = new String(firmwareVersionData, 0, total, StandardCharsets.UTF_8);
                    // Saved as LOCAL_VERSION, and set updates mVersion at once, so the cloud check
                    // that follows compares against 801.
                    saveToDatabase(LOCAL_VERSION, config);
                }
            } catch (IOException e) {
                // A read failure is only logged; the cloud step still runs afterwards.
                Log.error(true, TAG, "UpdateIntentAction Exception.");
            } finally {
                if (configInputStream != null) {
                    try {
                        configInputStream.close();
                    } catch (IOException e) {
                        Log.error(true, TAG, "UpdateIntentAction InputStream close exception.");
                    }
                }
            }
            return new SyncResult<>(0, "", true);
        }

        /**
         * config must be a JSON array of strings, each itself a JSON entity; an empty or
         * unparsable array is logged and nothing changes.
         */
        private void saveToDatabase(int version, String config) {
            long startTime = System.currentTimeMillis();
            List<String> abilityHelpList = JsonUtil.parseArray(config, String.class);
            if (abilityHelpList == null || abilityHelpList.isEmpty()) {
                Log.warn(true, TAG, "Save intent action help to db, abilityHelpList is null.");
                return;
            }

            IntentActionDbManager.getInstance().set(version, abilityHelpList);
            Log.info(TAG, "ParseArray and set cost: ", System.currentTimeMillis() - startTime);
        }

        /**
         * Local first, so on a fresh install the version is 801 before the cloud comparison; the
         * local result is discarded and the callback sees only the cloud result.
         */
        @Override
        public SyncResult<Boolean> doInBackground() {
            loadLocalConfig();
            return loadCloudAbilityHelp();
        }
    }
}
