/*
 * Stores a device config status per NFC tag with an expiry time, keyed by CommonLibUtil.sha of the
 * tag id, in a SQLite table and a static in-memory map. set hashes the id, serialises the status
 * to JSON, computes an absolute expiry from ttlSeconds, puts the row in the map and hands it to
 * OhsDeviceConfigStatusUpdateTask on the thread pool, which encrypts the status before writing.
 * get looks in the map and then the table, decrypting the stored status, and returns the parsed
 * status only while its expiry lies in the future. The map and the table both use the hashed id as
 * key.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.OhsDeviceConfigStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.DeviceEnvironment;

public class OhsDeviceConfigStatusDbManager {
    private static final String TABLE_NAME = "OhsDeviceConfigStatusTable";

    /**
     * Order matters: the column constants are taken by index and the whole array is the query
     * projection.
     */
    private static final String[] COLUMNS = new String[] {
            "nfcTagId", "deviceStatus", "ttl"
    };

    private static final String COLUMN_NFC_TAG_ID = COLUMNS[0];
    private static final String COLUMN_DEVICE_STATUS = COLUMNS[1];
    private static final String COLUMN_TTL = COLUMNS[2];
    /**
     * Multiplier from seconds to milliseconds when set computes the expiry.
     */
    private static final int MIN_TIME = 1000;
    static final String TAG = "OhsDeviceConfigStatusDbManager";
    /**
     * Keyed by hashed tag id and holding decrypted status JSON; entries are put in by set and by
     * table reads.
     */
    private static volatile ConcurrentHashMap<String, OhsDeviceConfigStatusTable> sCache = new ConcurrentHashMap<>();
    /**
     * Builds "create table  IF NOT EXISTS OhsDeviceConfigStatusTable(nfcTagId NVARCHAR(512)
     * primary key not null,deviceStatus NTEXT,ttl long)", so there is at most one row per hashed
     * id.
     */
    public static final String CREATE_TABLE_SQL =
            new StringBuilder(10)
                    .append("create table  IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(COLUMN_NFC_TAG_ID)
                    .append(" NVARCHAR(512) primary key not null")
                    .append(',')
                    .append(COLUMN_DEVICE_STATUS)
                    .append(" NTEXT,")
                    .append(COLUMN_TTL)
                    .append(" long)")
                    .toString();

    private OhsDeviceConfigStatusDbManager() {
    }

    /**
     * clearTable.
     */
    public static void clearTable() {
        // Runs on the caller's thread, unlike the delete that clear schedules.
        DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
    }

    /**
     * clear.
     */
    public static void clear() {
        // The cache is emptied at once, and again after the table delete that runs later on the thread pool.
        if (sCache != null) {
            sCache.clear();
        }
        ThreadPoolUtil.execute(() -> {
            clearTable();
            sCache.clear();
        });
    }

    /**
     * Returns null for an empty row or one without a deviceStatus column; other fields are set
     * only when their type matches, so a missing ttl stays 0 and get treats that row as expired.
     */
    private static OhsDeviceConfigStatusTable convertToTable(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        if (!map.containsKey(COLUMN_DEVICE_STATUS)) {
            return null;
        }

        OhsDeviceConfigStatusTable table = new OhsDeviceConfigStatusTable();
        Object nfcTagId = map.get(COLUMN_NFC_TAG_ID);
        if (nfcTagId instanceof String) {
            table.setNfcTagId((String) nfcTagId);
        }

        Object status = map.get(COLUMN_DEVICE_STATUS);
        if (status instanceof String) {
            table.setDeviceStatus(AesCbcCryptUtils.decrypt((String) status));
        }

        Object time = map.get(COLUMN_TTL);
        if (time instanceof Number) {
            table.setTtL(((Number) time).longValue());
        }
        return table;
    }

    /**
     * get.
     *
     * @param nfcTagId nfcTagId
     * @return OhsDeviceConfigStatus
     */
    public static OhsDeviceConfigStatus get(String nfcTagId) {
        // 查询缓存
        OhsDeviceConfigStatusTable loadConfigStatus = loadFromDatabase(nfcTagId);
        // ttl is an absolute time in ms. Example: set at time T with ttlSeconds 60 gives T +
        // 60,000; get at T + 59,999 returns the status, at T + 60,000 it returns null. Expired
        // rows stay in the map and table.
        if (loadConfigStatus != null && loadConfigStatus.getTtL() > System.currentTimeMillis()) {
            Log.info(TAG, "loadFromDatabase from cache, ttl = ", loadConfigStatus.getTtL());
            return JsonUtil.parseObject(loadConfigStatus.getDeviceStatus(), OhsDeviceConfigStatus.class);
        }
        return null;
    }

    /**
     * Package-private so the update task writes through the same database; returns null without an
     * app context or when the helper throws SQLiteException.
     */
    static SQLiteDatabase getDatabase() {
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.warn(true, TAG, "App context is null.");
            return null;
        }
        try {
            return HomeBaseDbHelper.getInstance(DeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "Get database cause exception.");
            return null;
        }
    }

    private static OhsDeviceConfigStatusTable loadFromDatabase(String nfcTagId) {
        // Hashing here matches the key set stores, for both the map lookup and the table query.
        String shaNfcTagId = CommonLibUtil.sha(nfcTagId);
        if (!sCache.isEmpty()) {
            OhsDeviceConfigStatusTable configStatus = sCache.get(shaNfcTagId);
            if (configStatus != null) {
                Log.info(TAG, "loadFromDatabase from cache, ttl = ", configStatus.getTtL());
                return configStatus;
            }
        }
        String[] selectionArgs = new String[] {
                shaNfcTagId
        };
        List<Map<String, Object>> resultList =
                DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMNS,
                        COLUMN_NFC_TAG_ID + " = ? ", selectionArgs);
        if (resultList == null || resultList.isEmpty()) {
            Log.info(TAG, "the deviceStrategyDataBase is null");
            return null;
        }
        OhsDeviceConfigStatusTable deviceStrategy = convertToTable(CompatUtil.getFirstElement(resultList));
        if (deviceStrategy != null) {
            // Cached under the stored id, which is already the hash, so the next lookup for the
            // same tag hits the map.
            sCache.put(deviceStrategy.getNfcTagId(), deviceStrategy);
        }
        return deviceStrategy;
    }

    /**
     * set.
     *
     * @param nfcTagId             nfcTagId
     * @param ohsDeviceConfigStatus ohsDeviceConfigStatus
     * @param ttlSeconds           time to live in seconds
     */
    public static void set(String nfcTagId, OhsDeviceConfigStatus ohsDeviceConfigStatus, long ttlSeconds) {
        if (TextUtils.isEmpty(nfcTagId)) {
            Log.warn(true, TAG, "set nfc device status to db, nfcTagId is null.");
            return;
        }
        if (ohsDeviceConfigStatus == null) {
            Log.warn(true, TAG, "set nfc device status to db, ohsDeviceConfigStatus is null.");
            return;
        }

        OhsDeviceConfigStatusTable table = new OhsDeviceConfigStatusTable();
        table.setNfcTagId(CommonLibUtil.sha(nfcTagId));
        table.setDeviceStatus(JsonUtil.toJsonString(ohsDeviceConfigStatus));
        // Example: ttlSeconds 3600 adds 3,600,000 ms; zero or a negative ttl gives an expiry at or
        // before now, so get returns null right away.
        long overTime = System.currentTimeMillis() + ttlSeconds * MIN_TIME;
        Log.info(true, TAG, "set nfcStrategy to db, overtime is ", overTime);
        table.setTtL(overTime);
        // 更新数据
        updateDatabase(table);
    }

    private static void updateDatabase(OhsDeviceConfigStatusTable deviceFaConfigStatus) {
        if (deviceFaConfigStatus == null) {
            Log.warn(true, TAG, "update configStatus to db, deviceFaConfigStatus is null.");
            return;
        }

        if (TextUtils.isEmpty(deviceFaConfigStatus.getNfcTagId())
                || TextUtils.isEmpty(deviceFaConfigStatus.getDeviceStatus())) {
            Log.warn(true, TAG, "update configStatus to db, data is null.");
            return;
        }

        // The map is updated before the asynchronous write, so get sees the new status at once.
        sCache.put(deviceFaConfigStatus.getNfcTagId(), deviceFaConfigStatus);
        ThreadPoolUtil.execute(new OhsDeviceConfigStatusUpdateTask(deviceFaConfigStatus));
    }

    /**
     * One row as held in memory: the status is plain JSON here and is encrypted only when the
     * update task writes it.
     */
    public static class OhsDeviceConfigStatusTable {
        @JSONField(name = "nfcTagId")
        private String mNfcTagId;
        @JSONField(name = "deviceStatus")
        private String mDeviceStatus;
        @JSONField(name = "ttl")
        private long mTimeToLive;

        private OhsDeviceConfigStatusTable() {
        }

        public @JSONField(name = "deviceStatus")
        String getDeviceStatus() {
            return mDeviceStatus;
        }

        public @JSONField(name = "nfcTagId")
        String getNfcTagId() {
            return mNfcTagId;
        }

        public @JSONField(name = "ttl")
        long getTtL() {
            return mTimeToLive;
        }

        public @JSONField(name = "deviceStatus")
        void setDeviceStatus(String deviceStatus) {
            mDeviceStatus = deviceStatus;
        }

        public @JSONField(name = "nfcTagId")
        void setNfcTagId(String nfcTagId) {
            mNfcTagId = nfcTagId;
        }

        public @JSONField(name = "ttl")
        void setTtL(long timeToLive) {
            mTimeToLive = timeToLive;
        }
    }
}
