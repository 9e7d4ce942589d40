/*
 * Keeps per-device help records, keyed by device id, in a SQLite table that stores each record's
 * raw JSON. An in-memory map serves lookups by id, and full-table scans build the lists. A
 * persisted StoreInfo record, kept as encrypted JSON in shared preferences, holds the data
 * version, accepted count, last check time, source URL, branch and app version code; the isEmpty,
 * isTryUpdate and isNeedUpdateFromCloud checks compare against these. set updates StoreInfo and
 * the cached count in memory, then replaces the whole table on a background handler thread. The
 * sensitive-device and profile-type lists come from full scans under LOCK, and set and delete
 * reset the sensitive list so it is rebuilt on next use.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.LocaleUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.DeviceEnvironment;
import unnamed.HandlerThreads;
import unnamed.MainHelpLoadTask;
import unnamed.PreferenceStore;
import androidx.annotation.RequiresApi;

/**
 * MainHelpStore
 *
 */
public class MainHelpStore
{
    private static final String TAG = MainHelpStore.class.getSimpleName();

    // table name
    public static final String TABLE_NAME = "MainHelpNew";

    /**
     * column Main_ID
     */
    private static final String COLUMN_ID = "_id";

    /**
     * Regex for a literal pipe: String.split takes a pattern, and an unescaped "|" would split
     * between every character.
     */
    private static final String VERTICAL_LINE = "\\|";

    private static final String COLUMN_DEVICE_ID = "deviceId";

    private static final String PROFILE = "profile";

    private static final String PROFILE_DEVICE_TYPE_NAME = "profile_device_types_name";

    private static final String COLUMN_CONTENT = "content";

    /**
     * Column order used by both queries here; convertToString reads only the content column from
     * each returned row map.
     */
    private static final String[] COLUMNS =
        new String[] {COLUMN_ID, COLUMN_DEVICE_ID, COLUMN_CONTENT};

    /**
     * Guards the full-table scans that rebuild sSensitiveDevices and the profile type set, and the
     * sensitive-list reset, so a reset waits for a rebuild in progress and then replaces its
     * result.
     */
    private static final Object LOCK = new Object();

    // 全球版支持的设备类型
    private static final String[] GLOBAL_DEVICE_TYPE_TRUST_LIST =
        new String[] {"001", "002", "050", "061", "082", "084", "00A", "0AE"};

    // 全球版屏蔽的productId列表
    private static final String[] GLOBAL_PRODUCT_ID_BLOCK_LIST = new String[] {"X0A4"};

    /**
     * Value of the entity's e2e control flag that marks a device as sensitive; any other value
     * keeps the device out of sSensitiveDevices.
     */
    private static final int SENSITIVE_DEVICE_VALUE = 1;

    /**
     * Refresh window in milliseconds, 28,800,000 ms being 8 hours. With a last check at time T,
     * isDataOverTime turns true at T + 28,800,001 ms; with the default last check time of 0 it is
     * true at once.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 28800000L;

    /**
     * Holds entries loaded by id through loadFromDataBase and entries replaced by set; getAll
     * builds its own map and does not fill this one. An entry may hold a null entity when the row
     * was missing or its JSON did not parse.
     */
    private volatile ConcurrentHashMap<String, MainHelpCacheInfo> mCache = new ConcurrentHashMap<>(10);

    /**
     * Compares the URL built from the current environment with the one recorded by the last set;
     * under TextUtils.equals two nulls match but null and empty do not.
     */
    public boolean isOrigUrlChange() {
        if (!TextUtils.equals(createOrigUrl(), sStoreInfo.getOrigUrl()))
        {
            return true;
        }
        return false;
    }

    /**
     * Same test against a URL supplied by the caller, as isNeedUpdateFromCloud uses it.
     */
    public boolean isOrigUrlChange(String newUrl) {
        if (!TextUtils.equals(newUrl, sStoreInfo.getOrigUrl()))
        {
            return true;
        }
        return false;
    }

    /**
     * Null or empty content gives null without calling the parser, and callers treat a null entity
     * as an unparsed record.
     */
    private MainHelpEntity convertToEntity(String content) {
        if (!TextUtils.isEmpty(content)) {
            return JsonUtil.parseObject(content, MainHelpEntity.class);
        }

        return null;
    }

    /**
     * Returns the content column only when it is present and a String; a null map, a missing
     * column or a value of another type all give null.
     */
    private String convertToString(Map<String, Object> map) {
        if (map != null && !map.isEmpty() && map.containsKey(COLUMN_CONTENT)) {
            Object content = map.get(COLUMN_CONTENT);
            if (content instanceof String) {
                return (String)content;
            }
        }

        return null;
    }

    private void dealFilterGlobalNotSupport(ConcurrentHashMap<String, MainHelpCacheInfo> cache){
        Log.info(true, TAG, "dealFilterGlobalNotSupport size = ", cache.size());
        List<String> globalDeviceIdList = Arrays.asList(GLOBAL_DEVICE_TYPE_TRUST_LIST);
        List<String> globalProductIdBlackList = Arrays.asList(GLOBAL_PRODUCT_ID_BLOCK_LIST);
        Iterator<Map.Entry<String, MainHelpCacheInfo>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, MainHelpCacheInfo> entry = iterator.next();
            if (entry == null){
                continue;
            }
            String globalProdId = entry.getKey();
            MainHelpCacheInfo cacheInfo = entry.getValue();
            if (cacheInfo == null || cacheInfo.getMainHelpEntity() == null){
                continue;
            }
            String typeId = cacheInfo.getMainHelpEntity().getDeviceTypeId();
            if (TextUtils.isEmpty(typeId) || !globalDeviceIdList.contains(typeId)
                    || (!TextUtils.isEmpty(globalProdId) && globalProductIdBlackList.contains(globalProdId))){
                iterator.remove();
            }
        }
        Log.info(true, TAG, "dealFilterGlobalNotSupport after size = ", cache.size());
    }

    /**
     * getCountFromDb
     *
     * @return int
     */
    private int getCountFromDb() {
        // 查询数据库中main help数据的条数
        return DatabaseUtil.countQuery(getDatabase(), "SELECT count(*) FROM MainHelpNew", null);
    }

    /**
     * getDatabase
     *
     * @return SQLiteDatabase
     */
    private SQLiteDatabase getDatabase() {
        // A null context or a SQLiteException both end in a null database, which is handed on to
        // DatabaseUtil as it is.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "BaseUtil.getAppContext() is null.");
            return null;
        }

        SQLiteDatabase db = null;
        try {
            db = HomeBaseDbHelper.getInstance(DeviceEnvironment.getAppContext()).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "getDatabase error.");
        }

        return db;
    }

    /**
     * get MainHelpStore instance
     * @return MainHelpStore instance
     */
    public static MainHelpStore getInstance() {
        // The holder class is initialized on the first call, so the instance, its handler thread
        // and the StoreInfo load are created lazily.
        return MainHelpStoreHolder.sInstance;
    }

    /**
     * Reads back the profile type list that getProfileDeviceTypes saved as a JSON array; a missing
     * string or an array that does not parse gives an empty set rather than null.
     */
    private Set<String> getProfileDevicesFromCache() {
        Set<String> deviceTypeProfiles = new HashSet<>();

        String profileStr = PreferenceStore.getInstance().getString(PROFILE_DEVICE_TYPE_NAME);
        if (TextUtils.isEmpty(profileStr)) {
            return deviceTypeProfiles;
        }

        List<String> devices = JsonUtil.parseArray(profileStr, String.class);
        if (devices == null) {
            return deviceTypeProfiles;
        }

        deviceTypeProfiles.addAll(devices);
        return deviceTypeProfiles;
    }

    /**
     * Called by set in the global region: a record passes only when its type id is in the trust
     * list and its device id is non-empty and not in the block list. A null entity fails.
     */
    private boolean isGlobalSupport(MainHelpCacheInfo cacheInfo){
        List<String> globalDeviceIdList = Arrays.asList(GLOBAL_DEVICE_TYPE_TRUST_LIST);
        List<String> globalProdIdList = Arrays.asList(GLOBAL_PRODUCT_ID_BLOCK_LIST);
        if (cacheInfo == null || cacheInfo.getMainHelpEntity() == null){
            return false;
        }
        String typeId = cacheInfo.getMainHelpEntity().getDeviceTypeId();
        if (TextUtils.isEmpty(typeId) || !globalDeviceIdList.contains(typeId)){
            return false;
        }
        // The entity's device id is the value checked against the product block list.
        String globalProdId = cacheInfo.getMainHelpEntity().getDeviceId();
        if (TextUtils.isEmpty(globalProdId) || globalProdIdList.contains(globalProdId)){
            return false;
        }
        return true;
    }

    /**
     * True when the netConfigType field, split on "|", contains the exact token "profile". For
     * example "wifi|profile" gives ["wifi", "profile"] and matches, while "profiles" or an empty
     * field does not.
     */
    private boolean isProfileDevice(MainHelpEntity mainHelpEntity) {
        String netConfigType = mainHelpEntity.getNetConfigType();
        if (TextUtils.isEmpty(netConfigType)) {
            return false;
        }

        List<String> configTypes = Arrays.asList(netConfigType.split(VERTICAL_LINE));
        if (configTypes == null || configTypes.isEmpty()) {
            return false;
        }

        return configTypes.contains(PROFILE);
    }

    /**
     * Queries every row on each call and returns a fresh map; nothing is written into mCache. Rows
     * with no content, JSON that does not parse or an empty device id are skipped, and since
     * deviceId is not unique in the table, a later row with the same id replaces an earlier one in
     * the map.
     */
    private ConcurrentHashMap<String, MainHelpCacheInfo> loadAllToCache() {

        Log.info(true, TAG, "loadAllToCache start");
        List<Map<String, Object>> list =
            DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, null, null);

        // An empty query result returns an empty map and leaves sDbCount as it was.
        if (StringUtil.isEmptyList(list)) {
            Log.info(true, TAG, "loadAllToCache fail");
            return new ConcurrentHashMap<String, MainHelpCacheInfo>(0);
        }

        ConcurrentHashMap<String, MainHelpCacheInfo> cache =
            new ConcurrentHashMap<String, MainHelpCacheInfo>(list.size());

        for (Map<String, Object> map : list) {
            String content = convertToString(map);
            if (TextUtils.isEmpty(content)) {
                continue;
            }

            MainHelpEntity entity = convertToEntity(content);
            if (entity == null || TextUtils.isEmpty(entity.getDeviceId())){
                continue;
            }
            MainHelpCacheInfo cacheInfo = new MainHelpCacheInfo(entity, entity.getDeviceId(), content);
            cache.put(entity.getDeviceId(), cacheInfo);
        }

        // The cached count becomes the number of parsed records, which can be lower than the raw
        // row count when rows were skipped or shared an id.
        sDbCount = cache.size();
        Log.info(true, TAG, "loadAllToCache end, size:", cache.size());

        return cache;
    }

    /**
     * Caches the outcome for the id even when no row exists or the JSON fails to parse, storing a
     * null entity. Later get and isExist calls then answer from the cache without querying again.
     * Returns true only when an entity was parsed.
     */
    private boolean loadFromDataBase(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        String[] selectArgs = {deviceId};
        List<Map<String, Object>> list =
            DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS, "deviceId = ? ",
                selectArgs);

        // Only the first matching row is used if the id occurs more than once.
        Map<String, Object> map = CompatUtil.getFirstElement(list);
        String content = convertToString(map);
        MainHelpEntity entity = convertToEntity(content);

        MainHelpCacheInfo cacheInfo = new MainHelpCacheInfo(entity, deviceId, content);
        mCache.put(deviceId, cacheInfo);

        if (entity != null) {
            return true;
        }
        else {
            Log.warn(true, TAG, "loadFromDataBase, parse fail:", deviceId);
            return false;
        }
    }

    @RequiresApi(api = 11)
    private Set<String> queryProfileDeviceTypeList() {
        // Collects the type id of each record whose netConfigType lists "profile"; the set drops
        // duplicates when several devices share a type. getAll rescans the table, so each call
        // runs a full query.
        synchronized (LOCK) {
            Set<String> deviceList = new HashSet<>(10);
            // 查找List为空就直接返回
            List<MainHelpEntity> mainlist = getAll();
            if (mainlist == null || mainlist.isEmpty()) {
                return deviceList;
            }

            for (MainHelpEntity mainHelpEntity : mainlist) {
                if (mainHelpEntity != null && isProfileDevice(mainHelpEntity)) {
                    deviceList.add(mainHelpEntity.getDeviceTypeId());
                }
            }

            return deviceList;
        }
    }

    // sdk是11时候，给出这个方法权限
    @RequiresApi(api = 11)
    private void querySensitiveDeviceList() {
        synchronized (LOCK) {
            // Another caller may have filled the list while this one waited for LOCK. The list is
            // built locally and published only when complete, so readers never see it grow.
            if (!StringUtil.isEmptyList(sSensitiveDevices)) {
                return;
            }
            List<String> sensitiveDevices = new ArrayList<>(10);
            // 从数据库库中的值，放进list集合
            List<MainHelpEntity> list = getAll();
            // 判断是否为空，为空退出
            if (list == null || list.isEmpty()) {
                // An empty table still publishes an empty list. Callers test with isEmptyList, so
                // they come back here and rescan on each later access until rows exist.
                sSensitiveDevices = sensitiveDevices;
                return;
            }
            // 循环这个list里面的值
            for (MainHelpEntity mainHelpEntity : list) {
                // 满足条件就把这个设备添加到一个敏感设备的list集合中
                if (mainHelpEntity != null                              // 非空
                    && mainHelpEntity.getE2eCtrl() == SENSITIVE_DEVICE_VALUE) // 电控设备1，不然是0
                {
                    // Stores the device id, not the type id, so isSensitiveDevice matches by
                    // device id.
                    sensitiveDevices.add(mainHelpEntity.getDeviceId());
                }
            }
            sSensitiveDevices = sensitiveDevices;
        }
    }

    /**
     * Replacing with an empty list instead of null keeps contains callable, and because readers
     * treat an empty list as not loaded, the next access rebuilds it from the table.
     */
    private static void resetSensitiveDevices() {
        synchronized (LOCK) {
            sSensitiveDevices = new ArrayList<>(0);
        }
    }

    /**
     * StoreInfo就是存着这下面这些值，存到sp里面用
     *
     */
    public static class StoreInfo {

        /**
         * Shared preferences key under which the encrypted JSON of this record is kept.
         */
        private static final String SAVE_KEY = "main_help_store_info";

        /**
         * -1 marks that no data has been saved; isEmpty and isTryUpdate treat any version of 0 or
         * less as no data.
         */
        @JSONField(name = "version")
        private volatile int mVersion = -1;

        /**
         * Number of records accepted by the last set. isDataCompleted needs the table count to be
         * at least this value, so before any set the default asks for at least 10 rows.
         */
        @JSONField(name = "gottenSize")
        private volatile int mGottenSize = 10;

        /**
         * Milliseconds since the epoch of the last refreshUpdateTime; the default 0 makes
         * isDataOverTime true.
         */
        @JSONField(name = "lastCheckTime")
        private volatile long mLastCheckTime = 0L;

        @JSONField(name = "origUrl")
        private volatile String mOrigUrl = "";

        @JSONField(name = "loadedBranch")
        private volatile String mLoadedBranch = "";

        @JSONField(name = "appVersionCode")
        private volatile long mAppVersionCode = 0L;

        /**
         * Instances come from load, either parsed from preferences or as this record with every
         * field at its default.
         */
        private StoreInfo() {

        }

        /**
         * static clearPersisted.
         *
         */
        public static void clearPersisted() {
            // Removes the saved copy on the caller's thread and leaves the in-memory record as it
            // is.
            removeSavedInfo();
        }

        @JSONField(serialize = false)
        private void clear() {
            // Resets the in-memory fields to a new record's defaults for these five fields, so
            // afterwards getVersion returns -1 and isEmpty reports true.
            mVersion = -1;
            mGottenSize = 10;
            mLastCheckTime = 0L;
            mOrigUrl = "";
            mLoadedBranch = "";
        }

        @JSONField(serialize = false)
        private void delete() {
            // Removal runs on the thread pool, so the saved preference may still exist briefly
            // after delete returns.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    StoreInfo.removeSavedInfo();
                }
            });
        }

        private static void removeSavedInfo() {
            SharedPreferencesUtil.removeString(StoreInfo.SAVE_KEY);
        }

        @JSONField(serialize = false)
        private static StoreInfo load() {
            // An empty stored value, or a parse that returns null, falls back to a new default
            // record, so load never returns null.
            String info = SharedPreferencesUtil.getString(SAVE_KEY);

            StoreInfo tempStoreInfo = null;
            if (!TextUtils.isEmpty(info)) {

                // The stored value is the ciphertext written by save, so it is decrypted before
                // JSON parsing.
                tempStoreInfo =
                    JsonUtil.parseObject(AesCbcCryptUtils.decrypt(info), StoreInfo.class);
            }

            if (tempStoreInfo == null) {
                return new StoreInfo();
            }

            return tempStoreInfo;
        }

        @JSONField(serialize = false)
        private void save() {
            // The task serializes this object when it runs, not when save is called, so fields set
            // in between are included in what is written.
            final StoreInfo infoo = this;
            ThreadPoolUtil.execute(new Runnable() {

                @Override
                public void run() {
                    SharedPreferencesUtil.setString(SAVE_KEY,
                        AesCbcCryptUtils.encrypt(JsonUtil.toJsonString(infoo)));
                }
            });
        }

        /**
         * getAppVersionCode
         *
         * @return the appVersionCode
         */
        @JSONField(name = "appVersionCode")
        public long getAppVersionCode() {
            return mAppVersionCode;
        }

        /**
         * getGottenSize
         *
         * @return int
         */
        @JSONField(name = "gottenSize")
        public int getGottenSize() {
            return mGottenSize;
        }

        /**
         * getLastCheckTime
         *
         * @return long
         */
        @JSONField(name = "lastCheckTime")
        public long getLastCheckTime() {
            return mLastCheckTime;
        }

        /**
         * getLoadedBranch
         *
         * @return String
         */
        @JSONField(name = "loadedBranch")
        public String getLoadedBranch() {
            return mLoadedBranch;
        }

        /**
         * getOrigUrl
         *
         * @return String
         */
        @JSONField(name = "origUrl")
        public String getOrigUrl() {
            return mOrigUrl;
        }

        /**
         * getVersion
         *
         * @return int
         */
        @JSONField(name = "version")
        public int getVersion() {
            return mVersion;
        }

        /**
         * setAppVersionCode
         *
         * @param appVersionCode the appVersionCode to set
         */
        @JSONField(name = "appVersionCode")
        public void setAppVersionCode(long appVersionCode) {
            this.mAppVersionCode = appVersionCode;
        }

        /**
         * setGottenSize
         *
         * @param gottenSize int
         */
        @JSONField(name = "gottenSize")
        public void setGottenSize(int gottenSize) {
            this.mGottenSize = gottenSize;
        }

        /**
         * setLastCheckTime
         *
         * @param lastCheckTime long
         */
        @JSONField(name = "lastCheckTime")
        public void setLastCheckTime(long lastCheckTime) {
            this.mLastCheckTime = lastCheckTime;
        }

        /**
         * setLoadedBranch
         *
         * @param loadedBranch the loadedBranch to set
         */
        @JSONField(name = "loadedBranch")
        public void setLoadedBranch(String loadedBranch) {
            this.mLoadedBranch = loadedBranch;
        }

        /**
         * setOrigUrl
         *
         * @param origUrl the origUrl to set
         */
        @JSONField(name = "origUrl")
        public void setOrigUrl(String origUrl) {
            this.mOrigUrl = origUrl;
        }

        /**
         * setVersion
         *
         * @param version int
         */
        @JSONField(name = "version")
        public void setVersion(int version) {
            this.mVersion = version;
        }
    }

    /**
     * Pairs a parsed entity with the key it is cached under and the exact JSON it came from.
     * getOrig returns that JSON, which can be non-null even when the entity failed to parse.
     */
    public static class MainHelpCacheInfo{
        private String mProdId;
        private String mOrigContent;
        private MainHelpEntity mMainHelpEntity;

        public MainHelpCacheInfo(MainHelpEntity mainHelpEntity, String prodId, String origContent) {
            this.mMainHelpEntity = mainHelpEntity;
            this.mProdId = prodId;
            this.mOrigContent = origContent;
        }

        public MainHelpEntity getMainHelpEntity() {
            return mMainHelpEntity;
        }

        public String getOrigContent() {
            return mOrigContent;
        }

        public String getProdId() {
            return mProdId;
        }
    }

    public static class MainHelpStoreHolder {
        /**
         * Built when this holder is first touched from getInstance. MainHelpStore's own static
         * fields, including sStoreInfo = null, are initialized before that, so the constructor's
         * assignment to sStoreInfo is not overwritten.
         */
        private static MainHelpStore sInstance = new MainHelpStore();

        private MainHelpStoreHolder() {
        }
    }

    /**
     * refresh all mainHelpEntity
     */
    private static volatile boolean sIsAlreadyGetAll = false;

    /**
     * need sense device list
     */
    private static volatile List<String> sSensitiveDevices = null;

    /**
     * Profile type set cached for the process; getProfileDeviceTypes fills and reuses it and hands
     * out copies.
     */
    private static Set<String> sProfileDevices = null;

    /**
     * main help store info
     */
    private static StoreInfo sStoreInfo = null;

    /**
     * -1 means the count is unknown and getCount must ask the database; set, loadAllToCache and
     * delete assign it directly.
     */
    private static volatile int sDbCount = -1;

    // create table sql executor
    public static final String CREATE_TABLE_SQL = new StringBuilder(10)
        .append("create table  IF NOT EXISTS ").append(TABLE_NAME).append("(")
        .append(COLUMN_ID).append(" integer primary key autoincrement,")
        .append(COLUMN_DEVICE_ID).append(" NVARCHAR(40) not null,")
        .append(COLUMN_CONTENT).append(" text").append(")").toString();

    //async save mainHelp in background
    private Handler mSubHandler;

    private MainHelpStore() {
        // Loads the persisted record before any instance method can read sStoreInfo.
        sStoreInfo = StoreInfo.load();

        // A dedicated looper thread runs the table rewrites posted by set one after another, in
        // the order they were posted.
        HandlerThread handlerThread = HandlerThreads.startHandlerThread("mainHelpStore");
        mSubHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * createOrigUrl
     *
     * @return String
     */
    public String createOrigUrl() {
        // Joins base URL, directory and branch with no separators, so the result changes whenever
        // any of the three does.
        return DeviceEnvironment.getBaseUrl() + DeviceEnvironment.commonConfig.getDirectory()
            + DeviceEnvironment.commonConfig.getBranch();
    }

    /**
     * delete
     *
     * @return int
     */
    public int delete() {
        // Clears memory first, then the persisted record and the table. The saved record is
        // removed asynchronously while clear resets the in-memory copy right away, so later reads
        // see default values.
        mCache.clear();
        sIsAlreadyGetAll = false;
        sStoreInfo.delete();
        sStoreInfo.clear();
        // Deletes all rows on the caller's thread; the count DatabaseUtil returns is passed back
        // to the caller.
        int count = DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
        resetSensitiveDevices();
        // Back to unknown, so the next getCount queries the emptied table instead of reusing the
        // old size.
        sDbCount = -1;
        Log.info(true, TAG, " DeviceListManager | delete() count = ", count);

        return count;
    }

    /**
     * get
     * @param deviceId
     * @return MainHelpEntity
     */
    public MainHelpEntity get(String deviceId) {
        // Cache first; a cached entry with a null entity returns null without touching the
        // database.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        MainHelpCacheInfo cacheInfo = mCache.get(deviceId);
        if (cacheInfo != null) {
            return cacheInfo.getMainHelpEntity();
        }

        // On a miss loadFromDataBase fills the cache for this id, and the second lookup reads back
        // the entry it just stored.
        boolean isLoadSuccess = loadFromDataBase(deviceId);
        if (isLoadSuccess) {
            cacheInfo = mCache.get(deviceId);
            if (cacheInfo != null) {
                return cacheInfo.getMainHelpEntity();
            }
        }

        return null;
    }

    /**
     * getAll
     *
     * @return List<MainHelpEntity>
     */
    public List<MainHelpEntity> getAll() {
        // Each call scans the whole table through loadAllToCache, which also resets sDbCount to
        // the parsed size; the list follows the map's iteration order, not the table's.
        ConcurrentHashMap<String, MainHelpCacheInfo> cacheInfoMap = loadAllToCache();

        if (cacheInfoMap == null) {
            return new ArrayList<MainHelpEntity>(0);
        }

        List<MainHelpEntity> list = new ArrayList<>(10);
        for (MainHelpCacheInfo cacheInfo : cacheInfoMap.values()){
            if (cacheInfo != null && cacheInfo.getMainHelpEntity() != null){
                list.add(cacheInfo.getMainHelpEntity());
            }
        }

        return list;
    }

    /**
     * get the main help info count
     * @return main help info count
     */
    public int getCount() {
        // Lazy count: the count(*) result stays cached until set, loadAllToCache or delete changes
        // it.
        if (sDbCount == -1) {
            sDbCount = getCountFromDb();
        }
        return sDbCount;
    }

    /**
     * getOrig
     *
     * @param deviceId String deviceId
     * @return String
     */
    public String getOrig(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        MainHelpCacheInfo cacheInfo = mCache.get(deviceId);

        // A miss triggers one database lookup. The raw content is returned even when it failed to
        // parse into an entity, and null when no row exists.
        if(cacheInfo == null){
            loadFromDataBase(deviceId);
            cacheInfo = mCache.get(deviceId);
        }

        return cacheInfo != null ? cacheInfo.getOrigContent() : null;
    }

    /**
     * Recomputes only while nothing is cached for the process or the int stored under the
     * preference key is 0 or less. If that stored value is positive and equals the current main
     * help version, the saved list is read back; otherwise the table is scanned and the result
     * saved with the current version. Once sProfileDevices is set and the stored value is
     * positive, later calls reuse it.
     */
    public List<String> getProfileDeviceTypes() {
        int profileTypeNameVer =
            PreferenceStore.getInstance().getInt(PROFILE_DEVICE_TYPE_NAME);
        if (sProfileDevices == null || profileTypeNameVer <= 0) {
            int mainHelpVer = getVersion();
            Log.info(TAG, "getProfileDeviceTypes version:", profileTypeNameVer, ", mainHelpVersion:",
                mainHelpVer);
            if (profileTypeNameVer == mainHelpVer && profileTypeNameVer > 0) {
                sProfileDevices = getProfileDevicesFromCache();
            }
            else {
                sProfileDevices = queryProfileDeviceTypeList();
                //将数据保存到本地存储
                PreferenceStore.InstanceHolder.getInstance().saveWithVersion(PROFILE_DEVICE_TYPE_NAME, mainHelpVer,
                    JsonUtil.toJsonString(new ArrayList<String>(sProfileDevices)));
            }
        }

        if (sProfileDevices == null) {
            return new ArrayList<String>(0);
        }

        // Returns a copy so callers cannot change the shared set.
        return new ArrayList<String>(sProfileDevices);
    }

    /**
     * getSensitiveDevices
     *
     * @return List<String>
     */
    public List<String> getSensitiveDevices() {
        // A null or empty list triggers a rebuild, and the shared list itself is returned, not a
        // copy.
        if (StringUtil.isEmptyList(sSensitiveDevices)) {
            // 把数据库里面查询到的敏感设备添加进list里面
            querySensitiveDeviceList();
        }
        return sSensitiveDevices;
    }

    /**
     * get version
     * @return version
     */
    public int getVersion() {
        return sStoreInfo.getVersion();
    }

    /**
     * 是否是app版本升级了
     *
     * @return 是否是app版本升级了
     */
    public boolean isAppVersionCodeChange() {
        // Any difference, up or down, between the installed app's version code and the one saved
        // by the last set counts as a change.
        if(PackageUtil.getAppVersionCode(DeviceEnvironment.getAppContext()) != sStoreInfo.getAppVersionCode()){
            return true;
        }
        return false;
    }

    /**
     * isBranchLoaded
     *
     * @param branch String
     * @return boolean
     */
    public boolean isBranchLoaded(String branch) {
        // Exact match against the branch saved by the last set; two nulls match, null and empty do
        // not.
        if (TextUtils.equals(branch, sStoreInfo.getLoadedBranch())) {
            return true;
        }
        return false;
    }

    /**
     * *根据size判断是否接近全量获取
     * @return
     */
    public boolean isDataCompleted() {
        // main help表中的数据大小和数据库当中查询到的条数进行比较
        int gottenSize = sStoreInfo.getGottenSize();
        // Complete means the table holds at least as many records as the last set accepted. With
        // gottenSize 120, a count of 118 gives false, and a count of 120 or more gives true.
        int count = getCount();
        Log.info(true, TAG, "isDataCompleted, gottenSize:", gottenSize, ", db count:", count);

        return gottenSize > count ? false : true;
    }

    /**
     * 配置是不是过期8小时
     *
     * @return
     */
    public boolean isDataOverTime() {
        // 当前时间 > 上次成功检查的时间+8小时， 就是数据过期，不然就是没有过期
        return System.currentTimeMillis() > (sStoreInfo.getLastCheckTime()
            + CONFIG_REFRESH_INTERVALS);
    }

    /**
     * isEmpty
     * @return
     */
    public boolean isEmpty() {
        // Empty when no version is recorded or the table has no rows. A new install with version
        // -1 is empty even if rows exist, and a positive version with count 0 is also empty.
        int oldVersion = getVersion();
        int count = getCount();

        Log.info(true, TAG, "MainHelp isEmpty, oldVersion:", oldVersion, ", count:", count);

        // 版本和数据库查到的main help的大小都要大于0才能不更新
        if (oldVersion <= 0 || count <= 0) {
            return true;
        }

        return false;
    }

    /**
     * isExist
     *
     * @param deviceId
     * @return boolean
     */
    public boolean isExist(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        MainHelpCacheInfo cacheInfo = mCache.get(deviceId);
        if (cacheInfo != null){
            return cacheInfo.getMainHelpEntity() != null ? true : false;
        }

        return loadFromDataBase(deviceId);
    }

    /**
     * isNeedUpdateFromCloud
     *
     * @param newVersion
     * @param origUrl
     * @param branch
     * @return boolean
     */
    public boolean isNeedUpdateFromCloud(int newVersion, String origUrl, String branch) {
        boolean isVersionNew = false;

        // Any one condition forces a full refresh. With old version 5, new version 5, a complete
        // table, the same branch and the same URL the result is false; raising the new version to
        // 6 alone makes it true.
        int oldVersion = getVersion();
        boolean isCompleted = isDataCompleted();
        boolean isBranchLoaded = isBranchLoaded(branch);
        boolean isOrigUrlChange = isOrigUrlChange(origUrl);

        // 最新的版本号大于旧的版本号式，拉取云端数据，不然就不拉
        isVersionNew = newVersion > oldVersion;

        Log.info(true, TAG, "isNeedUpdateFromCloud, MainHelp oldVer:", oldVersion, ", newVer:",
            newVersion, ", isCompleted:", isCompleted,
            ", branch: ", branch, ", isBranchLoaded: ", isBranchLoaded,
            ", isOrigUrlChange: ", isOrigUrlChange);
        // 云端版本大于本地版本、数据未下载完整、分支未加载或地址变更时拉取云端最新数据实现全量刷新
        if (isVersionNew || !isCompleted || !isBranchLoaded || isOrigUrlChange) {
            return true;
        }

        return false;
    }

    /**
     * isSensitiveDevice
     *
     * @param deviceId
     * @return boolean
     */
    @RequiresApi(api = 11)
    public boolean isSensitiveDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // list是不是空
        if (StringUtil.isEmptyList(sSensitiveDevices)) {
            Log.warn(TAG, "isSensitiveDevice()----init sSensitiveDevices");
            // 空就把数据库敏感设备添加到list容器中
            querySensitiveDeviceList();
        }

        // After querySensitiveDeviceList the field holds a list, possibly empty, so contains gives
        // false for every id when the table has no sensitive records.
        boolean isContain = sSensitiveDevices.contains(deviceId);
        Log.info(true, TAG, "isSensitiveDevice isContain:", isContain);
        return isContain;
    }

    /**
     * isTryUpdate
     *
     * @return boolean
     */
    public boolean isTryUpdate() {
        // Needs no server version: it checks the stored version, table completeness, the 8-hour
        // age, the URL from the current environment and the app version code, and returns true if
        // any one is invalid, stale or changed.
        boolean isCompleted = isDataCompleted();
        boolean isOverTime = isDataOverTime();
        int oldVersion = getVersion();
        boolean isOrigUrlChange = isOrigUrlChange();
        boolean isAppVerChange = isAppVersionCodeChange();

        Log.info(true, TAG, "isTryUpdate, MainHelp isCompleted: ", isCompleted, ", isOverTime: ", isOverTime, ", oldVersion: ", oldVersion
            , ", isOrigUrlChange: ", isOrigUrlChange, ",appVerChange:",isAppVerChange);
        // 版本无效、数据不完整、数据过期、地址变更或app版本变化时，更新mainhelp数据
        if (oldVersion <= 0 || !isCompleted || isOverTime || isOrigUrlChange || isAppVerChange) {
            return true;
        }

        return false;
    }

    /**
     * Starts a load only when isEmpty reports no usable data. Otherwise a non-null callback gets
     * result code 0, the message "not empty" and false, and nothing is loaded.
     */
    public void justExist(BaseCallback<Boolean> callback){
        if (isEmpty()) {
            mustNewest(callback);
        }else {
            if (callback != null){
                callback.onResult(0, "not empty", false);
            }
        }
    }

    public void mustNewest(BaseCallback<Boolean> callback){
        // While MainHelpLoadTask reports a load within its timeout, the callback joins that
        // pending request instead of starting a second load; otherwise a new task is started.
        if (MainHelpLoadTask.isWithinTimeout()){
            MainHelpLoadTask.addRequest(callback);
        }else {
            new MainHelpLoadTask(callback).executeParallel();
        }
    }

    /**
     * Restarts the 8-hour window used by isDataOverTime; the save runs on the thread pool.
     */
    public void refreshUpdateTime() {
        sStoreInfo.setLastCheckTime(System.currentTimeMillis());
        sStoreInfo.save();
    }

    /**
     * set
     *
     * @param version
     * @param origUrl
     * @param branch
     * @param dataStrs
     * 保存全量数组数据，缓存中已存在的数据同步更新
     */
    public void set(int version, String origUrl, String branch, List<String> dataStrs) {
        // A null or empty input returns at once and leaves the table, cache and StoreInfo
        // unchanged.
        if (dataStrs == null || dataStrs.isEmpty()) {
            return;
        }
        List<ContentValues> valuesList = new ArrayList<>();
        final Set<String> deviceIds = new HashSet<>();
        for (String dataStr : dataStrs) {
            if (TextUtils.isEmpty(dataStr)) {
                continue;
            }

           MainHelpEntity entity = JsonUtil.parseObject(dataStr, MainHelpEntity.class);
            if (entity == null || TextUtils.isEmpty(entity.getDeviceId())){
                continue;
            }
            MainHelpCacheInfo cacheInfo = new MainHelpCacheInfo(entity, entity.getDeviceId(), dataStr);
            // In the global region, records that fail isGlobalSupport are dropped before they
            // reach the cache, the table or gottenSize.
            if(LocaleUtil.isGlobalRegion() && !isGlobalSupport(cacheInfo)){
                continue;
            }
            // 缓存中已存在这个设备时替换为新数据
            if(mCache.get(entity.getDeviceId()) != null){
                // Only ids already cached are replaced; new ids are not added here and are loaded
                // lazily by get.
                mCache.remove(entity.getDeviceId());
                mCache.put(entity.getDeviceId(), cacheInfo);
            }
            // 更新；删除->插入;
            ContentValues values = new ContentValues();
            values.put(COLUMN_DEVICE_ID, entity.getDeviceId());
            values.put(COLUMN_CONTENT, cacheInfo.getOrigContent());
            valuesList.add(values);
            deviceIds.add(entity.getDeviceId());
        }
        // StoreInfo and sDbCount change in memory at once, before the table is rewritten, so
        // getCount and isDataCompleted already reflect the new data while the write is pending.
        // gottenSize and the count both equal the number of accepted records, so isDataCompleted
        // returns true right after.
        sStoreInfo.setVersion(version);
        sStoreInfo.setGottenSize(valuesList.size());
        sStoreInfo.setOrigUrl(origUrl);
        sStoreInfo.setLoadedBranch(branch);
        sStoreInfo.setAppVersionCode(PackageUtil.getAppVersionCode(
                DeviceEnvironment.getAppContext()));
        sDbCount = valuesList.size();
        sIsAlreadyGetAll = true;
        // Runs on the store's handler thread. It replaces the whole table, then drops cache
        // entries whose ids are absent from the new data and resets the sensitive list for a
        // rebuild. Saving StoreInfo last keeps the persisted version from being written before its
        // rows.
        mSubHandler.post(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                DatabaseUtil.deleteAndInsert(getDatabase(), TABLE_NAME, valuesList,
                        null, null);
                mCache.keySet().retainAll(deviceIds);
                resetSensitiveDevices();
                sStoreInfo.save();
                Log.info(true, TAG, "save mainHelp:", valuesList.size(), ", cost: "
                        ,System.currentTimeMillis() - start);
            }
        });
    }
}
