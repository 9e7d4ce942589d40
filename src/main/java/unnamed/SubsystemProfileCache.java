/*
 * Keeps parsed subsystem profiles in memory, backed by database rows and refreshed over the
 * network. getLocalSubsystemProfile looks in the map under the "default" key and, on a miss, loads
 * and parses the stored row. getSubsystemProfile answers from that lookup or starts a
 * SubsystemProfileTask. downloadSubsystemProfiles starts one task per listed type that needs
 * refreshing, and the first successful result of a run records the update time on a background
 * thread. cacheSubsystemProfile writes a row and, if the row parses, stores it under the row's own
 * language.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.database.InternalManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SubsystemProfileDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.SubsystemProfileTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SubsystemProfileEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubsystemProfileCache {
    public static final String TAG = "tva";
    // Keyed by language, then by subsystem type.
    public Map<String, Map<String, SubsystemProfileEntity>> profileCache = new ConcurrentHashMap<String, Map<String, SubsystemProfileEntity>>();
    /**
     * These are the types that downloadSubsystemProfiles walks, in this order.
     */
    public List<String> subsystemTypes = Arrays.asList("lighting", "sunshade", "environment", "security", "network");

    public SubsystemProfileCache() {
    }

    public SubsystemProfileCache(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once and
     * thread-safely, so every getInstance call shares one cache.
     */
    public static class SingletonHolder {
        public static final SubsystemProfileCache INSTANCE = new SubsystemProfileCache();

        public static SubsystemProfileCache getInstance() {
            return INSTANCE;
        }
    }

    public static SubsystemProfileCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public static void markUpdateTime(int errorCode, AtomicBoolean updated) {
        // compareAndSet lets only the first result with errorCode 0 for a given flag record the
        // time; later results with the same flag see true and skip it. Non-zero codes leave the
        // flag untouched.
        if (errorCode == 0 && updated.compareAndSet(false, true)) {
            InternalManager.getInstance().setLastUpdateSubsystemProfileTime(System.currentTimeMillis());
        }
    }

    public final void scheduleMarkUpdate(final int errorCode, final AtomicBoolean updated) {
        // Runs markUpdateTime on the thread pool instead of on the thread that delivered the
        // result.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                markUpdateTime(errorCode, updated);
            }
        });
    }

    public SubsystemProfileEntity getLocalSubsystemProfile(String type) {
        // A null or empty type returns null without touching the cache or the database.
        if (TextUtils.isEmpty(type)) {
            Log.warn(true, TAG, new Object[]{"getLocalSubsystemProfile type is empty"});
            return null;
        }
        String defaultProfileKey = getDefaultProfileKey();
        Map<String, SubsystemProfileEntity> map = this.profileCache.get(defaultProfileKey);
        // Creates the default bucket on first use so that the put below has a map to land in.
        if (map == null) {
            map = new ConcurrentHashMap<String, SubsystemProfileEntity>();
            this.profileCache.put(defaultProfileKey, map);
        }
        SubsystemProfileEntity subsystemProfileEntity = map.get(type);
        if (subsystemProfileEntity != null) {
            return subsystemProfileEntity;
        }
        Log.info(true, TAG, new Object[]{"getLocalSubsystemProfile profile is null ", type});
        SubsystemProfileTable subsystemProfileTable = SubsystemProfileDbManager.getSubsystemProfileTable(type, defaultProfileKey);
        if (subsystemProfileTable == null) {
            Log.warn(true, TAG, new Object[]{"getLocalSubsystemProfile tableData is null ", type});
            // subsystemProfileEntity is null at this point, so each failure path from here on
            // returns null.
            return subsystemProfileEntity;
        }
        String profileContent = subsystemProfileTable.getProfileContent();
        if (TextUtils.isEmpty(profileContent)) {
            Log.warn(true, TAG, new Object[]{"getLocalSubsystemProfile profileContent is empty ", type});
            return subsystemProfileEntity;
        }
        SubsystemProfileEntity subsystemProfileEntity2 = JsonUtil.parseObject(profileContent, SubsystemProfileEntity.class);
        if (subsystemProfileEntity2 == null) {
            Log.warn(true, TAG, new Object[]{"getLocalSubsystemProfile subsystemProfile is null ", type});
            return subsystemProfileEntity;
        }
        // Only a successfully parsed profile is cached. After a failure, the database is read
        // again on the next call.
        map.put(type, subsystemProfileEntity2);
        return subsystemProfileEntity2;
    }

    public void getSubsystemProfile(String type, final BaseCallback<String> baseCallback) {
        SubsystemProfileEntity localSubsystemProfile = getLocalSubsystemProfile(type);
        // On a local hit, the callback gets code 0 with the profile serialized back to JSON, and a
        // background refresh starts afterwards if InternalManager reports one is due.
        if (localSubsystemProfile != null) {
            Log.info(true, TAG, new Object[]{"getSubsystemProfile profileConfig not null"});
            if (baseCallback != null) {
                baseCallback.onResult(0, "local data", JsonUtil.toJsonString(localSubsystemProfile));
            }
            if (InternalManager.getInstance().isNeetUpdateSubsystemProfile()) {
                downloadSubsystemProfiles();
                return;
            }
            return;
        }
        // On a miss, a task for this type and the default key delivers its result to baseCallback
        // instead.
        new SubsystemProfileTask(type, getDefaultProfileKey(), baseCallback).executeParallel();
    }

    /**
     * Generic over the value type. It creates the inner map for a new language, then puts,
     * replacing any earlier profile of that type.
     */
    public final <T> void putProfile(String type, String language, Map<String, Map<String, T>> map, T profile) {
        Map<String, T> map2 = map.get(language);
        if (map2 == null) {
            map2 = new ConcurrentHashMap<String, T>();
            map.put(language, map2);
        }
        map2.put(type, profile);
    }

    public void clearProfiles() {
        // Clears memory and the database and resets the stored update time to 0.
        this.profileCache.clear();
        SubsystemProfileDbManager.deleteAll();
        InternalManager.getInstance().setLastUpdateSubsystemProfileTime(0);
    }

    public void downloadSubsystemProfiles() {
        // Outside the China region, nothing is downloaded.
        if (!RegionUtils.isChinaRegion()) {
            Log.info(true, TAG, new Object[]{"country dont support subsystem profile"});
            return;
        }
        // This is read once before the loop, so every type in this run sees the same decision.
        boolean isNeetUpdateSubsystemProfile = InternalManager.getInstance().isNeetUpdateSubsystemProfile();
        // One flag is shared by all tasks of this run, so the update time is recorded at most once
        // per run.
        final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        for (String type : this.subsystemTypes) {
            if (!TextUtils.isEmpty(type)) {
                // Without a due refresh, only types with no local profile are fetched. The lookup
                // may also read and cache the database row as a side effect.
                if (isNeetUpdateSubsystemProfile || SingletonHolder.getInstance().getLocalSubsystemProfile(type) == null) {
                    final String currentType = type;
                    new SubsystemProfileTask(type, getDefaultProfileKey(), new BaseCallback<String>() {
                        @Override
                        public void onResult(int errorCode, String message, String data) {
                            // The callback only logs the result and uses errorCode for the update
                            // time; message and data are not used here.
                            SubsystemProfileCache.this.onDownloadResult(currentType, atomicBoolean, errorCode, message, data);
                        }
                    }).executeParallel();
                }
            }
        }
    }

    public boolean cacheSubsystemProfile(SubsystemProfileTable subsystemProfileTable) {
        // Returns false only for a null row or an empty type. A row whose content fails to parse
        // is still written to the database and returns true, but it stays out of memory.
        if (subsystemProfileTable == null || TextUtils.isEmpty(subsystemProfileTable.getType())) {
            return false;
        }
        String type = subsystemProfileTable.getType();
        String language = subsystemProfileTable.getLanguage();
        // The database write runs inside the log call's arguments, so it happens every time; its
        // return value is only logged.
        Log.info(true, TAG, new Object[]{"updateSubsystemProfile", Long.valueOf(SubsystemProfileDbManager.updateSubsystemProfile(subsystemProfileTable))});
        SubsystemProfileEntity subsystemProfileEntity = JsonUtil.parseObject(subsystemProfileTable.getProfileContent(), SubsystemProfileEntity.class);
        if (subsystemProfileEntity != null) {
            // This is stored under the row's language, while getLocalSubsystemProfile reads only
            // the "default" bucket. A row with another language is therefore not returned by that
            // lookup.
            putProfile(type, language, this.profileCache, subsystemProfileEntity);
        }
        return true;
    }

    public String getDefaultProfileKey() {
        return "default";
    }

    public final void onDownloadResult(String type, AtomicBoolean atomicBoolean, int errorCode, String message, String data) {
        Log.info(true, TAG, new Object[]{"download ", type, " subsystem profile errCode:", Integer.valueOf(errorCode), ";", atomicBoolean});
        scheduleMarkUpdate(errorCode, atomicBoolean);
    }
}
