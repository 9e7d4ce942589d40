/*
 * Keeps service group entries, one per action name, in a SQLite table with an in-memory cache, and
 * keeps a version string and a last-check time in SharedPreferences. `checkUpdate` goes on only in
 * the China region and with a configured branch, then starts the update task. `set` parses the
 * JSON strings, replaces the cache as a whole, stores the version and hands the raw strings to a
 * save task. `get` reads one action from the cache, then from the table. `getCharacteristicMap`
 * and `getServiceId` return data from that entry only when it lists the given product id.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceGroupEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseDeviceEnvironment;
import unnamed.RegionCodeUtils;
import unnamed.ServiceGroupUpdateTask;

/**
 * 服务组配置管理器
 *
 */
public class ServiceGroupManager {
    private static final String TAG = ServiceGroupManager.class.getSimpleName();

    private static final String TABLE_NAME = "ServiceGroup";

    /**
     * Eight hours in milliseconds: 8 * 60 * 60 * 1000 = 28800000.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 8 * 60 * 60 * 1000;

    /**
     * SharedPreferences key under which `setVersion` writes the version as a string and
     * `getVersion` reads it.
     */
    private static final String SERVICE_GROUP_VERSION = "service_group_version";

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_ACTION = "actionName";

    private static final String COLUMN_CONTENT = "content";

    /**
     * SharedPreferences key whose long value `isOverTime` treats as the time of the last check.
     */
    private static final String KEY_SERVICE_GROUP = "ServiceGroup";

    private static final String[] COLUMNS = {
            COLUMN_ID, COLUMN_ACTION, COLUMN_CONTENT
    };

    /**
     * `actionName` is not declared unique, so several rows may share an action; `get` uses only
     * the first one the query returns.
     */
    public static final String CREATE_TABLE_SQL =
            new StringBuilder(10)
                    .append("create table  IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(COLUMN_ID)
                    .append(" integer primary key autoincrement")
                    .append(",")
                    .append(COLUMN_ACTION)
                    .append(" NVARCHAR(40) not null")
                    .append(",")
                    .append(COLUMN_CONTENT)
                    .append(" text")
                    .append(")")
                    .toString();

    /**
     * Volatile because `set` and `clear` swap in a whole new map instead of changing the old one,
     * and readers must see the new reference.
     */
    private volatile ConcurrentHashMap<String, ServiceGroupEntity> mCache = new ConcurrentHashMap<>();

    private ServiceGroupManager()
    {
    }

    /**
     * The holder class creates the single instance the first time this is called.
     */
    public static ServiceGroupManager getInstance()
    {
        return ServiceGroupServiceHolder.INSTANCE;
    }

    /**
     * 检查服务组配置更新
     *
     * @param listener 监听器
     */
    public void checkUpdate(BaseCallback<Boolean> listener)
    {
        if (!RegionCodeUtils.isChinaRegion())
        {
            if (listener != null)
            {
                // Only this branch reports to the listener; the missing-branch case below returns
                // without calling it.
                listener.onResult(-1,"country dont support", false);
            }
            Log.info(true, TAG, "country dont support service group");
            return;
        }

        if (TextUtils.isEmpty(BaseDeviceEnvironment.getServiceGroupBranch()))
        {
            Log.info(true, TAG, "dont config service group");
            return;
        }

        new ServiceGroupUpdateTask(listener).executeParallel();
    }

    /**
     * Parses the content column as JSON; a missing or non-string column gives null.
     */
    private ServiceGroupEntity convertToTable(Map<String, Object> map)
    {
        if (map == null || map.isEmpty() || !map.containsKey(COLUMN_CONTENT))
        {
            return null;
        }

        Object content = map.get(COLUMN_CONTENT);
        if (content instanceof String)
        {
            return JsonUtil.parseObject((String)content, ServiceGroupEntity.class);
        }
        return null;
    }

    /**
     * 移除服务组配置
     */
    public void clear()
    {
        SharedPreferencesUtil.removeString(SERVICE_GROUP_VERSION);
        // The cache is swapped right away so lookups stop using it, even before the rows are
        // deleted on the pool.
        mCache = new ConcurrentHashMap<>();

        ThreadPoolUtil.execute(() -> {
            DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
            // Swapping the cache again after the delete drops any entries read from the table
            // while the delete was pending.
            mCache = new ConcurrentHashMap<>();
        });
    }

    /**
     * 从缓存中获取特征名称和值
     *
     * @param action 动作名称
     * @param productId productId
     * @return map map
     */
    public Map<String, Object> getCharacteristicMap(String action, String productId)
    {
        // Every miss (no entry, no action profiles, product not listed) returns a new empty map
        // instead of null.
        ServiceGroupEntity serviceGroupEntity = get(action);
        if (serviceGroupEntity == null)
        {
            return new ConcurrentHashMap<>();
        }

        List<ServiceGroupEntity.ActionProfile> actionProfiles = serviceGroupEntity.getAction();
        if (actionProfiles == null || actionProfiles.isEmpty())
        {
            return new ConcurrentHashMap<>();
        }

        List<String> productIds = serviceGroupEntity.getSupportDevices().getProductIds();
        if (productIds == null || !productIds.contains(productId))
        {
            return new ConcurrentHashMap<>();
        }

        ConcurrentHashMap<String, Object> characteristicMap = new ConcurrentHashMap<>();
        // If two profiles share a characteristic name, the later profile's value is the one kept.
        for (ServiceGroupEntity.ActionProfile actionProfile : actionProfiles)
        {
            characteristicMap.put(actionProfile.getCharacteristicName(), actionProfile.getCharacteristicValue());
        }
        return characteristicMap;
    }

    private ServiceGroupEntity get(String actionName)
    {
        // Created with the manager. A database miss is not cached, so each lookup of an unknown action
        // queries the table again.
        if (mCache == null)
        {
            mCache = new ConcurrentHashMap<>();
        }

        ServiceGroupEntity serviceGroupEntity = mCache.get(actionName);
        if (serviceGroupEntity != null)
        {
            return serviceGroupEntity;
        }

        String where = COLUMN_ACTION + " = ? ";
        String[] args = {
                actionName
        };
        // Queries by action name only on a cache miss; a miss in the table is not cached.
        List<Map<String, Object>> listCache = DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, where, args);
        Map<String, Object> firstCache = CompatUtil.getFirstElement(listCache);
        serviceGroupEntity = convertToTable(firstCache);

        if (serviceGroupEntity != null)
        {
            mCache.put(actionName, serviceGroupEntity);
        }
        return mCache.get(actionName);
    }

    /**
     * 获取serviceId
     *
     * @param action 动作名称
     * @param productId productId
     * @return string string
     */
    public String getServiceId(String action, String productId)
    {
        // Returns the service id of the first action profile only, and an empty string on any
        // miss.
        ServiceGroupEntity serviceGroupEntity = get(action);
        if (serviceGroupEntity == null)
        {
            return "";
        }

        List<ServiceGroupEntity.ActionProfile> actionProfiles = serviceGroupEntity.getAction();
        List<String> productIds = serviceGroupEntity.getSupportDevices().getProductIds();
        if (productIds != null && productIds.contains(productId) && actionProfiles != null && !actionProfiles.isEmpty())
        {
            return actionProfiles.get(0).getServiceId();
        }
        return "";
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public int getVersion()
    {
        String version = SharedPreferencesUtil.getString(SERVICE_GROUP_VERSION, "");
        // Turns the stored string into an int; when nothing is stored, the empty default is what
        // gets converted.
        return CompatUtil.getInteger(version);
    }

    /**
     * 数据查询超过规定时间
     *
     * @return boolean
     */
    public boolean isOverTime()
    {
        Long lastTime = SharedPreferencesUtil.getLong(KEY_SERVICE_GROUP);
        Log.info(true, TAG, "lastTime: ", lastTime);
        // For example, with a stored time of 0 the elapsed time is far above eight hours, so this
        // returns true.
        return System.currentTimeMillis() - lastTime > CONFIG_REFRESH_INTERVALS;
    }

    /**
     * 保存数据
     *
     * @param version 版本号
     * @param serviceGroups 服务组配置
     */
    public void set(int version, List<String> serviceGroups)
    {
        // An empty or null list leaves the version, the cache and the table unchanged.
        if (serviceGroups == null || serviceGroups.isEmpty())
        {
            return;
        }
        ConcurrentHashMap<String, String> serviceGroupStringMap =
                new ConcurrentHashMap<>(serviceGroups.size());
        ConcurrentHashMap<String, ServiceGroupEntity> existedEntityMap =
                new ConcurrentHashMap<>(serviceGroups.size());
        for (String content : serviceGroups)
        {
            ServiceGroupEntity serviceGroupEntity = JsonUtil.parseObject(content, ServiceGroupEntity.class);
            // Strings that do not parse are skipped; if two entries share an action name, the
            // later one wins in both maps.
            if (serviceGroupEntity == null)
            {
                continue;
            }

            existedEntityMap.put(serviceGroupEntity.getActionName(), serviceGroupEntity);
            serviceGroupStringMap.put(serviceGroupEntity.getActionName(), content);
        }

        // The version and the new cache are set before the save task runs, so lookups use the new
        // entries at once. This happens even when every string was skipped and the cache becomes
        // empty.
        setVersion(version);
        mCache = existedEntityMap;
        ThreadPoolUtil.execute(new ServiceGroupSaveTask(this, serviceGroupStringMap));
    }

    public void setVersion(int version)
    {
        SharedPreferencesUtil.setString(SERVICE_GROUP_VERSION, String.valueOf(version));
    }

    /**
     * Returns null when there is no app context or opening the database throws `SQLiteException`.
     */
    final SQLiteDatabase getDatabase()
    {
        SQLiteDatabase db = null;
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null)
        {
            Log.error(true, TAG, "BaseUtil get AppContext() is null.");
            return null;
        }
        try
        {
            db = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        }
        catch (SQLiteException e)
        {
            Log.error(true, TAG, "Get database error.");
        }
        return db;
    }

    /**
     * Creates the single instance returned by `getInstance`.
     */
    public static class ServiceGroupServiceHolder {
        private static final ServiceGroupManager INSTANCE = new ServiceGroupManager();

        private ServiceGroupServiceHolder()
        {
        }
    }
}
