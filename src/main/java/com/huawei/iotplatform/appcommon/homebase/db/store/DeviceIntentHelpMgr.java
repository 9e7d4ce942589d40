/*
 * Keeps a table of device intent help entries, each stored as a JSON string keyed by intent name,
 * with an in-memory map in front of it. UpdateDeviceIntentTask runs in the background. It first
 * seeds the store from a bundled asset when the saved version is below LOCAL_VERSION, then asks
 * the server for the latest versionCode and downloads the list only when that code is higher than
 * the local one. Both sources go through saveToDatabase into set(), which replaces the cache at
 * once and writes the table and the saved version on a pool thread. mVersion is shared by the
 * task, set() and setVersion(), and get() reads the cache before the database.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceIntentHelpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseDeviceEnvironment;
import unnamed.RegionUtils;
import unnamed.ServerPaths;
import unnamed.StreamUtils;

public class DeviceIntentHelpMgr {
    private static final String TAG = DeviceIntentHelpMgr.class.getSimpleName();
    private static final String TABLE_NAME = "deviceAction";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_ACTION = "actionName";
    private static final String COLUMN_CONTENT = "content";
    /**
     * Includes _id and actionName, but convertToTable reads only the content column of each row.
     */
    private static final String[] COLUMNS = new String[] {COLUMN_ID, COLUMN_ACTION, COLUMN_CONTENT};

    /**
     * actionName is not unique in this schema, so reads by action take the first matching row.
     * set() builds its rows from a map keyed by name, so it writes one row per name.
     */
    public static final  String CREATE_TABLE_SQL = new StringBuilder(10)
        .append("create table ")
        .append(" IF NOT EXISTS ")
        .append(TABLE_NAME)
        .append("(")
        .append(COLUMN_ID)
        .append(" integer")
        .append(" primary key")
        .append(" autoincrement,")
        .append(COLUMN_ACTION)
        .append(" NVARCHAR(40) not null,")
        .append(COLUMN_CONTENT)
        .append(" text")
        .append(")")
        .toString();

    /**
     * The same branch is used both for the version query and for the download, so the version
     * compared and the list saved come from one place.
     */
    private static final String DEVICE_INTENT_HELP_BRANCH = "homeskill/v1/deviceIntentHelp/202209";
    /**
     * Preference key under which the saved version is kept as a string.
     */
    private static final String DEVICE_INTENT_VERSION = "device_intent_version";
    private static final String DEVICE_ACTION_HELP_FILE = "deviceIntentHelp.json";
    /**
     * Version given to the asset data. The asset is loaded only while the local version is below
     * this, so once version 1 or higher is saved the asset is skipped.
     */
    private static final int LOCAL_VERSION = 1;

    /**
     * Volatile because set() swaps in a whole new map from the caller's thread while get() may
     * read it on other threads.
     */
    private volatile ConcurrentHashMap<String, DeviceIntentHelpEntity> mCaches = new ConcurrentHashMap<>();
    /**
     * -1 means not yet read from preferences. getLocalVersion fills it lazily, and set() and
     * setVersion() overwrite it.
     */
    private int mVersion = -1;

    private DeviceIntentHelpMgr() {
    }

    /**
     * Only the content column is used. An empty row, a row without content, or content that is not
     * a String all give null; otherwise the JSON in content is parsed into the entity.
     */
    private DeviceIntentHelpEntity convertToTable(Map<String, Object> map) {
        if (null == map || map.isEmpty()) {
            return null;
        }
        if (!map.containsKey(COLUMN_CONTENT)) {
            return null;
        }
        Object content = map.get(COLUMN_CONTENT);
        if (content instanceof String) {
            return JsonUtil.parseObject((String) content, DeviceIntentHelpEntity.class);
        }
        return null;
    }

    /**
     * Returns null, after logging, when there is no app context or opening the database throws
     * SQLiteException; the exception is not passed on.
     */
    private SQLiteDatabase getDatabase() {
        SQLiteDatabase db = null;
        if (null == BaseDeviceEnvironment.getAppContext()) {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return db;
        }
        try {
            db = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "get data base error");
        }
        return db;
    }

    /**
     * The instance is created when DeviceIntentHelpMgrHolder is first initialized, which happens
     * on the first call here.
     */
    public static DeviceIntentHelpMgr getInstance() {
        return DeviceIntentHelpMgrHolder.HOLDER;
    }

    /**
     * Outside the region accepted by RegionUtils, the callback gets code -1 with data false at
     * once and no task starts. Otherwise the task's result reaches the callback through
     * onPostExecute.
     */
    public void checkUpdate(BaseCallback<Boolean> callback) {
        if (!RegionUtils.isChinaRegion()) {
            if (null != callback) {
                callback.onResult(-1, "country dont support", false);
            }
            Log.info(true, TAG, "country dont support device intent");
            return;
        }
        new UpdateDeviceIntentTask(callback).executeParallel();
    }

    public DeviceIntentHelpEntity get(String intent) {
        // A null or empty intent returns null without touching the cache or the database.
        if (TextUtils.isEmpty(intent)) {
            return null;
        }
        if (null == mCaches) {
            mCaches = new ConcurrentHashMap<>();
        }
        // A cache hit returns without a query. Misses are not cached, so an unknown intent queries
        // the database on every call.
        DeviceIntentHelpEntity e = mCaches.get(intent);
        if (null != e) {
            return e;
        }
        String[] whereArgs = new String[] {intent};
        List<Map<String, Object>> mapList = DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, "actionName = ? ",
            whereArgs);
        // Only the first matching row is converted, and only a non-null entity is stored in the
        // cache.
        e = convertToTable(CompatUtil.getFirstElement(mapList));
        if (null != e) {
            mCaches.put(intent, e);
        }
        return mCaches.get(intent);
    }

    /**
     * Reads the database directly and bypasses the cache, so entries that set() has cached but not
     * yet written are not returned. Null rows and rows that fail conversion are skipped, and the
     * result is a new list.
     */
    public List<DeviceIntentHelpEntity> getAllDeviceIntent() {
        List<DeviceIntentHelpEntity> entityList = new ArrayList<>();
        List<Map<String, Object>> mapList = DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, null, null);
        for (Map<String, Object> map : mapList) {
            if (null == map) {
                continue;
            }
            DeviceIntentHelpEntity table = convertToTable(map);
            if (null == table) {
                continue;
            }
            entityList.add(table);
        }
        return entityList;
    }

    public int getVersion() {
        String version = SharedPreferencesUtil.getString(DEVICE_INTENT_VERSION, "");
        return CompatUtil.getInteger(version);
    }

    /**
     * An empty or null list changes nothing. Items that fail to parse or have no intent name are
     * dropped. For a duplicate name the later item wins in both maps, because put overwrites.
     * csmData keeps the original JSON text for the table.
     */
    public void set(final int intentVersion, List<String> dataList) {
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        final ConcurrentHashMap<String, String> csmData = new ConcurrentHashMap<>(dataList.size());
        ConcurrentHashMap<String, DeviceIntentHelpEntity> lruCaches = new ConcurrentHashMap<>(dataList.size());
        for (String json : dataList) {
            DeviceIntentHelpEntity entity = JsonUtil.parseObject(json, DeviceIntentHelpEntity.class);
            if ((null == entity) || (TextUtils.isEmpty(entity.getIntentName()))) {
                continue;
            }
            lruCaches.put(entity.getIntentName(), entity);
            csmData.put(entity.getIntentName(), json);
        }
        // mVersion is set under the same lock that the background write takes, so the write can
        // tell whether a newer set() call has replaced it.
        synchronized (this) {
            mVersion = intentVersion;
        }
        // The cache is swapped before the database write, so get() sees the new entries at once
        // even though the table still holds the old rows.
        mCaches = lruCaches;
        ThreadPoolUtil.execute(() -> {
            synchronized (DeviceIntentHelpMgr.this) {
                // Example: set(3, ...) then set(4, ...) before the first job runs. mVersion is
                // then 4, the job for 3 returns here without writing, and only version 4 is
                // written.
                if (intentVersion != mVersion) {
                    return;
                }
            List<ContentValues> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : csmData.entrySet()) {
                ContentValues cValues = new ContentValues();
                cValues.put(COLUMN_ACTION, entry.getKey());
                cValues.put(COLUMN_CONTENT, entry.getValue());
                list.add(cValues);
            }
            // Rewrites the table from csmData through deleteAndInsert with a null selection.
            DatabaseUtil.deleteAndInsert(getDatabase(), TABLE_NAME, list, null, null);
            // The version is saved only after the table write and inside the same lock, so the
            // saved version follows the rows that were written.
            setVersion(intentVersion);
            }
            Log.info(true, TAG, "set device intent to db success:", intentVersion);
        });
    }

    /**
     * Persists the version as a string and updates the in-memory copy; no lock is taken here.
     */
    public void setVersion(int version) {
        SharedPreferencesUtil.setString(DEVICE_INTENT_VERSION, String.valueOf(version));
        mVersion = version;
    }

    /**
     * Background work runs the asset step and then the cloud step. Only the cloud step's result is
     * returned and passed to the callback.
     */
    public static class UpdateDeviceIntentTask extends BaseTask<Boolean> {
        private static final String TAG = UpdateDeviceIntentTask.class.getSimpleName();

        private BaseCallback<Boolean> mCallback;

        private UpdateDeviceIntentTask(BaseCallback<Boolean> callback) {
            mCallback = callback;
        }

        @Override
        public void onPostExecute(SyncResult<Boolean> result) {
            // A null result or a null callback is ignored.
            if (null != mCallback && null != result) {
                mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
            }
        }

        @Override
        public SyncResult<Boolean> doInBackground() {
            loadLocalConfig();
            return loadCloudAbilityHelp();
        }

        private int getLocalVersion() {
            // -1 means not loaded yet, so the saved preference value is read once and kept in
            // mVersion.
            if (DeviceIntentHelpMgr.getInstance().mVersion == -1) {
                DeviceIntentHelpMgr.getInstance().mVersion = DeviceIntentHelpMgr.getInstance().getVersion();
            }
            return DeviceIntentHelpMgr.getInstance().mVersion;
        }

        /**
         * On every return path the data flag is true; failure shows in code -1 and the message.
         * Example: local 1 and cloud versionCode 3 leads to a download, saveToDatabase(3, ...),
         * and the download's code and message. With cloud 1 the result is code 0, "No need
         * update".
         */
        private SyncResult<Boolean> loadCloudAbilityHelp() {
            SyncResult<String> verResult = ServerPaths.getVersionHistory(DEVICE_INTENT_HELP_BRANCH);
            if (!verResult.isSuccess()) {
                Log.warn(true, TAG, "get device intent help ver failed:", verResult.getMsg());
                return new SyncResult<>(-1, "Get ability help ver fail", true);
            }
            // A missing versionCode gives -1, which is treated as a failed version fetch.
            int ver = JsonUtil.getInt(verResult.getData(), "versionCode", -1);
            if (ver == -1) {
                Log.info(true, TAG, "get device service help ver fail");
                return new SyncResult<>(-1, "Get ability help ver fail.", true);
            }
            int localVer = getLocalVersion();
            if (ver <= localVer) {
                Log.info(true, TAG, "no need to update device svc help, local:", localVer, " cloud: ", ver);
                return new SyncResult<>(0, "No need update ability help.", true);
            }
            SyncResult<String> syncResult = ServerPaths.getDeviceServiceHelp(DEVICE_INTENT_HELP_BRANCH);
            if (!syncResult.isSuccess()) {
                Log.warn(true, TAG, "get device svc help failed:", syncResult.getMsg());
                return new SyncResult<>(-1, "get device svc help fail", true);
            }
            saveToDatabase(ver, syncResult.getData());
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg(), true);
        }

        /**
         * With a saved version below 1, the asset is read and saved as version 1. Because set()
         * updates mVersion at once, the cloud step that follows compares against 1.
         */
        private SyncResult<Boolean> loadLocalConfig() {
            int localVer = getLocalVersion();
            Log.info(true, TAG, "Load local intent action help, local ver", localVer);
            if (localVer >= LOCAL_VERSION) {
                return new SyncResult<>(0, "No need load local config.", true);
            }
            InputStream inputStream = null;
            try {
                inputStream = BaseDeviceEnvironment.getAppContext().getAssets()
                            .open(DEVICE_ACTION_HELP_FILE);
                // The buffer is sized from available(), and only the count that readFully reports
                // is decoded as UTF-8. A count of 0 saves nothing.
                byte[] buffer = new byte[inputStream.available()];
                int total = StreamUtils.readFully(inputStream, buffer);
                if (total > 0) {
                    saveToDatabase(LOCAL_VERSION, new String(buffer, 0, total, StandardCharsets.UTF_8));
                }
            } catch (IOException exception) {
                Log.error(true, TAG, "UpdateDeviceIntentTask exception");
            } finally {
                // The stream is closed in finally whether or not the read succeeded; a close
                // failure is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.error(true, TAG, "UpdateDeviceIntentTask inputStream close exception");
                    }
                }
            }
            // Returns code 0 even when reading the asset failed; doInBackground does not use this
            // result.
            return new SyncResult<>(0, "", true);
        }

        /**
         * helpList is a JSON array whose elements are strings, each holding one entity's JSON. An
         * empty or unparsable array is logged and nothing is set. The parse and set time is
         * logged.
         */
        private void saveToDatabase(int ver, String helpList) {
            long start = System.currentTimeMillis();
            List<String> abilityHelpList = JsonUtil.parseArray(helpList, String.class);
            if (null == abilityHelpList || abilityHelpList.isEmpty()) {
                Log.warn(true, TAG, "save intent action help to db, abilityHelpList is null");
                return;
            }
            DeviceIntentHelpMgr.getInstance().set(ver, abilityHelpList);
            Log.info(TAG, "parseArray and set cost: ", System.currentTimeMillis() - start);
        }
    }

    /**
     * Holds the single DeviceIntentHelpMgr that getInstance returns.
     */
    public static class DeviceIntentHelpMgrHolder {
        private static final DeviceIntentHelpMgr HOLDER = new DeviceIntentHelpMgr();

        private DeviceIntentHelpMgrHolder() {
        }
    }
}
