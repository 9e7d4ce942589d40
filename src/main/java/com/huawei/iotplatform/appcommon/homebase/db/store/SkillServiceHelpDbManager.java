/*
 * Keeps skill service help entries, keyed by service type, in three places: an in-memory map, a
 * SQLite table, and shared preferences holding a version and a last-write time. checkUpdate reads
 * a bundled JSON asset, and saveToDatabase parses it into a list of JSON strings for set. set
 * rebuilds the in-memory map at once and rewrites the table on a background thread. get answers
 * from the map first and falls back to a table query, caching any hit. isOverTime compares the
 * time written by set's background task against an eight-hour interval, and clear drops the stored
 * version and table rows but leaves the in-memory map untouched.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SkillServiceEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseDeviceEnvironment;
import unnamed.StreamUtils;

public class SkillServiceHelpDbManager {
    private static final String TAG = SkillServiceHelpDbManager.class.getSimpleName();

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_ACTION = "serviceType";

    private static final String COLUMN_CONTENT = "content";

    private static final String SKILL_SERVICE = "skillService";

    private static final String SKILL_SERVICE_VERSION = "skill_service_version";

    /**
     * Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28,800,000, which fits in int arithmetic
     * before widening to long.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 8 * 60 * 60 * 1000;

    private static final String TABLE = "skillServiceHelp";

    private static final String[] COLUMNS = { COLUMN_ID, COLUMN_ACTION, COLUMN_CONTENT };

    /**
     * Builds "create table  IF NOT EXISTS skillServiceHelp(_id integer primary key
     * autoincrement,serviceType NVARCHAR(40) not null,content text)"; the 10 is only the builder's
     * starting capacity.
     */
    public static final String CREATE_TABLE_SQL = new StringBuilder(10)
        .append("create table  IF NOT EXISTS ").append(TABLE).append("(").append(COLUMN_ID)
        .append(" integer primary key autoincrement,").append(COLUMN_ACTION).append(" NVARCHAR(40) not null,")
        .append(COLUMN_CONTENT).append(" text").append(")")
        .toString();

    /**
     * volatile because set swaps in a whole new map rather than editing this one, so readers on
     * other threads see either the old map or the new one.
     */
    private volatile ConcurrentHashMap<String, SkillServiceEntity> mCache = new ConcurrentHashMap<>();

    private SkillServiceHelpDbManager() { }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    public static class SkillServiceHelpDbManagerHolder {
        private static final SkillServiceHelpDbManager INSTANCE = new SkillServiceHelpDbManager();

        private SkillServiceHelpDbManagerHolder() { }
    }

    public static SkillServiceHelpDbManager getInstance() {
        return SkillServiceHelpDbManager.SkillServiceHelpDbManagerHolder.INSTANCE;
    }

    /**
     * Treats available() as the full asset size and saves with version 0 only when readFully
     * returns exactly that many bytes. The result is always code 0 with data true, so callers
     * cannot tell a failed read or parse from success.
     */
    private SyncResult<Boolean> loadLocalConfig() {
        Log.info(true, TAG, new Object[] { "load local ability help" });
        InputStream inputStream = null;
        try {
            inputStream = BaseDeviceEnvironment.getAppContext().getAssets().open(TABLE + ".json");
            int size = inputStream.available();
            byte[] bytes = new byte[size];
            if (StreamUtils.readFully(inputStream, bytes) == size) {
                saveToDatabase(0, new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            Log.error(true, TAG, new Object[] { "SkillServiceHelp exception" });
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, new Object[] { "SkillServiceHelp inputStream close exception" });
                }
            }
        }
        return new SyncResult<>(0, "", true);
    }

    /**
     * The content must be a JSON array of strings, each string a JSON object for
     * SkillServiceEntity. An empty or unparsable array only logs a warning, keeping the current
     * map, version and table.
     */
    private void saveToDatabase(int version, String abilityHelpContent) {
        Long beginTime = System.currentTimeMillis();
        List<String> abilityHelpList = JsonUtil.parseArray(abilityHelpContent, String.class);
        if (abilityHelpList != null && !abilityHelpList.isEmpty()) {
            set(version, abilityHelpList);
            Log.info(TAG, new Object[] {"Parse array and set cost time: ", System.currentTimeMillis() - beginTime});
        } else {
            Log.warn(true, TAG, new Object[] {"save ability help to db, abilityHelpList is null."});
        }
    }

    /**
     * Returns at once when local skills are unsupported. Otherwise it reloads the bundled asset on
     * the calling thread and passes the result to the callback.
     */
    public void checkUpdate(final BaseCallback<Boolean> callback) {
        if (!BaseDeviceEnvironment.isLocalSkillSupported()) {
            Log.info(true, TAG, new Object[] { "not support local skill" });
            return;
        }
        Log.info(true, TAG, new Object[] { "checkUpdate serviceHelp" });
        SyncResult<Boolean> result = loadLocalConfig();
        // The callback is optional; with null the reload still happens.
        if (callback != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    /**
     * The preference is removed on the calling thread but the row delete runs later on the pool,
     * so a get in between may still read old rows.
     */
    public void clear() {
        SharedPreferencesUtil.removeString(SKILL_SERVICE_VERSION);
        ThreadPoolUtil.execute(() -> DatabaseUtil.delete(getDatabase(), TABLE, null, null));
    }

    /**
     * Cache-first lookup: on a miss, queries rows whose serviceType equals action, parses the
     * first row's content and caches it. Misses are not cached, so an unknown type hits the
     * database on every call, and a null action makes ConcurrentHashMap.get throw
     * NullPointerException.
     */
    public SkillServiceEntity get(String action) {
        if (mCache == null) {
            mCache = new ConcurrentHashMap<>();
        }

        SkillServiceEntity serviceHelp = mCache.get(action);
        if (serviceHelp != null) {
            return serviceHelp;
        }
        String selection = COLUMN_ACTION + " = ? ";
        String[] selectionArgs = { action };
        List<Map<String, Object>> tableList = DatabaseUtil.query(getDatabase(), TABLE, COLUMNS, selection,
                selectionArgs);
        serviceHelp = convertToTable(CompatUtil.getFirstElement(tableList));
        if (serviceHelp != null) {
            mCache.put(action, serviceHelp);
        }
        // Re-reads the volatile field, so if set swapped the map after the put above, the answer
        // comes from the new map.
        return mCache.get(action);
    }

    /**
     * Returns null for a null or empty row, a row without a content column, or non-string content;
     * otherwise the content parsed as JSON.
     */
    private SkillServiceEntity convertToTable(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            if (!map.containsKey(COLUMN_CONTENT)) {
                return null;
            }
            Object object = map.get(COLUMN_CONTENT);
            if (object instanceof String) {
                return JsonUtil.parseObject((String) object, SkillServiceEntity.class);
            }
        }
        return null;
    }

    public int getVersion() {
        String version = SharedPreferencesUtil.getString(SKILL_SERVICE_VERSION, "");
        return CompatUtil.getInteger(version);
    }

    /**
     * Example: last write at 1,000,000 and now 28,800,001 gives 28,799,001, not over 28,800,000,
     * so false; one more second later gives true.
     */
    public boolean isOverTime() {
        Long lastSkillServiceTime = SharedPreferencesUtil.getLong(SKILL_SERVICE);
        Log.info(true, TAG, new Object[] { "lastTime: ", lastSkillServiceTime });
        return System.currentTimeMillis() - lastSkillServiceTime > CONFIG_REFRESH_INTERVALS;

    }

    /**
     * Unparsable strings are skipped, and a later entry with the same service type overwrites an
     * earlier one in both maps. Version and map change on the calling thread before the table
     * rewrite, so get sees new data at once while the rows catch up later. If every entry fails to
     * parse, the map becomes empty and the version is still stored. A null service type makes
     * ConcurrentHashMap.put throw.
     */
    public void set(int version, List<String> abilityHelpContentList) {
        if ((abilityHelpContentList == null) || (abilityHelpContentList.isEmpty())) {
            return;
        }
        final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(abilityHelpContentList.size());
        ConcurrentHashMap<String, SkillServiceEntity> cache = new ConcurrentHashMap<>(abilityHelpContentList.size());
        for (String abilityHelpContent: abilityHelpContentList) {
            SkillServiceEntity ability = JsonUtil.parseObject(abilityHelpContent, SkillServiceEntity.class);
            if (ability == null) {
                continue;
            }
            cache.put(ability.getServiceType(), ability);
            map.put(ability.getServiceType(), abilityHelpContent);
        }
        setVersion(version);
        mCache = cache;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContentValues> valuesList = new ArrayList<>();
                ContentValues contentValues;
                for (Map.Entry<String, String> entry: map.entrySet()) {
                    contentValues = new ContentValues();
                    contentValues.put(COLUMN_ACTION, entry.getKey());
                    contentValues.put(COLUMN_CONTENT, entry.getValue());
                    valuesList.add(contentValues);
                }
                // Called with a null selection and null arguments, then the refresh time is stored
                // only after this write, which is what isOverTime measures from.
                DatabaseUtil.deleteAndInsert(getDatabase(), TABLE, valuesList, null, null);
                SharedPreferencesUtil.setLong(SKILL_SERVICE, System.currentTimeMillis());
            }
        });
    }

    public void setVersion(int version) {
        SharedPreferencesUtil.setString(SKILL_SERVICE_VERSION, String.valueOf(version));
    }

    /**
     * Returns null when there is no app context or the helper throws SQLiteException; callers pass
     * that null straight to DatabaseUtil. The check uses getAppContext() while the helper is given
     * the appContext field.
     */
    final SQLiteDatabase getDatabase() {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, new Object[] { "BaseUtil getAppContext() is null" });
            return null;
        }

        try {
            return HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, new Object[] { "getDatabase error" });
        }
        return null;
    }
}
