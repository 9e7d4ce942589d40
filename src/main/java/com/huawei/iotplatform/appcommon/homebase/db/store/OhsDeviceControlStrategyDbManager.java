/*
 * Stores one device control policy per NFC tag in a SQLite table, keyed by a SHA hash of the tag
 * id, with a static ConcurrentHashMap in front of it. `set` hashes the tag, serializes the policy
 * to JSON and turns a TTL in minutes into an absolute expiry time in milliseconds. It then caches
 * the row and passes the write to a thread-pool task. `get` goes through `loadFromDatabase`, which
 * checks the cache by hashed key and otherwise queries the table, decrypts the policy column and
 * caches the row. `get` returns the parsed policy only while its expiry lies in the future.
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
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.OhsDeviceControlStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import unnamed.BaseDeviceEnvironment;
import unnamed.DeviceStrategyCleanupTask;

public class OhsDeviceControlStrategyDbManager
{
    static final String TAG = OhsDeviceControlStrategyDbManager.class.getSimpleName();
    
    private static final String TABLE_NAME = "OhsDeviceControlStrategyTable";
    
    private static final String COLUMN_NFC_TAG_ID = "nfcTagId";
    
    private static final String COLUMN_DEVICE_POLICY = "policy";
    
    private static final String COLUMN_TTL = "ttl";
    
    /**
     * Projection for the query in `loadFromDatabase`, which `convertToTable` then reads back by
     * these same names.
     */
    private static final String[] COLUMN = {COLUMN_NFC_TAG_ID, COLUMN_DEVICE_POLICY, COLUMN_TTL
        };
    
    /**
     * `nfcTagId` is the primary key and holds the hashed tag, so the table keeps at most one row
     * per tag; `ttl` holds the absolute expiry in epoch milliseconds, not a duration.
     */
    public static final String CREATE_TABLE_SQL =
        new StringBuilder(10).append("create table  IF NOT EXISTS ").append(TABLE_NAME).append("(").append(COLUMN_NFC_TAG_ID)
            .append(" NVARCHAR(512) primary key not null").append(",").append(COLUMN_DEVICE_POLICY).append(" NTEXT")
            .append(",").append(COLUMN_TTL).append(" long").append(")").toString();
    
    /**
     * Used with `MIN_TIME` in `set` to turn minutes into milliseconds: 5 minutes gives 5 * 60 *
     * 1000 = 300000 ms.
     */
    private static final int SECOND_PER_MINUTE = 60;
    
    private static final int MIN_TIME = 1000;
    
    /**
     * Keyed by the hashed tag id, like the table, and filled by both `set` and `loadFromDatabase`;
     * expired rows stay here, since only `clear` and `clearDatabase` empty it.
     */
    private static volatile ConcurrentHashMap<String, OhsDeviceControlStrategyTable> sCache = new ConcurrentHashMap<String, OhsDeviceControlStrategyTable>();
    
    private OhsDeviceControlStrategyDbManager()
    {
    }
    
    /**
     * Deletes rows synchronously on the calling thread, then empties sCache, so a policy re-cached
     * from the table before the delete is not returned afterwards.
     */
    public static void clearDatabase()
    {
        deleteTable();
        sCache.clear();
    }
    
    /**
     * Empties the cache at once so later lookups miss it, then runs the cleanup task on the thread
     * pool, so this returns before that task finishes.
     */
    public static void clear()
    {
        if (sCache != null)
        {
            sCache.clear();
        }
        ThreadPoolUtil.execute(new DeviceStrategyCleanupTask(0));
    }
    
    /**
     * Builds a row from one query result; a column that is missing or of the wrong type leaves its
     * field at the default.
     */
    private static OhsDeviceControlStrategyTable convertToTable(Map<String, Object> map)
    {
        // A row without a policy column yields null, so `loadFromDatabase` caches nothing for it.
        if (map == null || map.isEmpty() || !map.containsKey(COLUMN_DEVICE_POLICY))
        {
            return null;
        }
        
        OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable = new OhsDeviceControlStrategyTable();
        Object nfcTagId = map.get(COLUMN_NFC_TAG_ID);
        if (nfcTagId instanceof String)
        {
            ohsDeviceControlStrategyTable.setNfcTagId((String)nfcTagId);
        }
        
        Object policy = map.get(COLUMN_DEVICE_POLICY);
        if (policy instanceof String)
        {
            // The stored column is decrypted here, so the cached row holds the JSON text that
            // `get` parses.
            ohsDeviceControlStrategyTable.setPolicy(AesCbcCryptUtils.decrypt((String)policy));
        }
        
        Object ttl = map.get(COLUMN_TTL);
        // Only a numeric ttl is copied; a value of any other type leaves the field at 0, which
        // get treats as already expired.
        if (ttl instanceof Number)
        {
            ohsDeviceControlStrategyTable.setTtL(((Number)ttl).longValue());
        }
        return ohsDeviceControlStrategyTable;
    }
    
    /**
     * Returns null when no row exists or its expiry is not after now; for example, a stored ttl of
     * 1000 checked at 1500 gives null. The expired row stays in the cache and the table.
     */
    public static OhsDeviceControlStrategy get(String tagId)
    {
        OhsDeviceControlStrategyTable table = loadFromDatabase(tagId);
        if (table != null)
        {
            long now = System.currentTimeMillis();
            if (table.getTtL() > now)
            {
                Log.info(true, TAG, "loadFromDatabase from cache, ttl = ", table.getTtL());
                return JsonUtil.parseObject(table.getPolicy(), OhsDeviceControlStrategy.class);
            }
        }
        return null;
    }
    
    /**
     * Returns null when there is no app context or opening the database throws `SQLiteException`;
     * callers hand that result straight to `DatabaseUtil`.
     */
    static SQLiteDatabase getDatabase()
    {
        Context context = BaseDeviceEnvironment.getAppContext();
        if (context == null)
        {
            Log.warn(true, TAG, "get context is null");
            return null;
        }
        
        SQLiteDatabase database = null;
        try
        {
            database = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        }
        catch (SQLiteException e)
        {
            Log.error(true, TAG, "getDatabase cause exception");
        }
        return database;
    }
    
    private static void deleteTable()
    {
        DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
    }
    
    /**
     * Hashes the tag the same way `set` does, so both paths look up the same key; returns null
     * when neither the cache nor the table has a usable row.
     */
    private static OhsDeviceControlStrategyTable loadFromDatabase(String tagId)
    {
        String sha256Key = CommonLibUtil.sha(tagId);
        if (!sCache.isEmpty())
        {
            OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable = sCache.get(sha256Key);
            if (ohsDeviceControlStrategyTable != null)
            {
                Log.info(true, TAG, "loadFromDatabase from cache, ttl = ", ohsDeviceControlStrategyTable.getTtL());
                return ohsDeviceControlStrategyTable;
            }
        }
        
        // The hashed key is bound as a query argument rather than joined into the SQL text.
        String where = COLUMN_NFC_TAG_ID + " = ? ";
        String[] args = {sha256Key
            };
        List<Map<String, Object>> strategyDataList =
            DatabaseUtil.query(getDatabase(), TABLE_NAME, COLUMN, where, args);
        if (strategyDataList == null || strategyDataList.isEmpty())
        {
            Log.info(TAG, "the strategyDataList is null");
            return null;
        }
        
        // The primary key allows only one matching row, so taking the first element reads the
        // whole result.
        OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable =
            convertToTable(CompatUtil.getFirstElement(strategyDataList));
        if (ohsDeviceControlStrategyTable != null)
        {
            // The row is cached under its stored `nfcTagId`, which is the same hash used for the
            // lookup.
            sCache.put(ohsDeviceControlStrategyTable.getNfcTagId(), ohsDeviceControlStrategyTable);
        }
        return ohsDeviceControlStrategyTable;
    }
    
    /**
     * `ttl` is in minutes. An empty tag or a null policy is only logged, and nothing is stored.
     */
    public static void set(String tagId, OhsDeviceControlStrategy policy, long ttl)
    {
        if (TextUtils.isEmpty(tagId))
        {
            Log.warn(true, TAG, "set nfcStrategy to db, nfcTagId is null.");
            return;
        }
        
        if (policy == null)
        {
            Log.warn(true, TAG, "set nfcStrategy to db, deviceFaControlStrategy is null.");
            return;
        }
        
        OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable = new OhsDeviceControlStrategyTable();
        ohsDeviceControlStrategyTable.setNfcTagId(CommonLibUtil.sha(tagId));
        ohsDeviceControlStrategyTable.setPolicy(JsonUtil.toJsonString(policy));
        
        // For example, ttl = 30 gives now + 30 * 60 * 1000 = now + 1800000 ms; ttl = 0 gives now
        // itself, which `get` already treats as expired.
        long overtime = System.currentTimeMillis() + ttl * SECOND_PER_MINUTE * MIN_TIME;
        
        Log.info(true, TAG, "set nfcStrategy to db, overtime is ", overtime);
        
        ohsDeviceControlStrategyTable.setTtL(overtime);
        updateDatabase(ohsDeviceControlStrategyTable);
    }
    
    /**
     * Requires a non-empty key and policy before it touches the cache or the table.
     */
    private static void updateDatabase(OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable)
    {
        if (ohsDeviceControlStrategyTable == null)
        {
            Log.warn(true, TAG, "update nfcStrategy to db, ohsDeviceControlStrategyTable is null.");
            return;
        }
        
        if (TextUtils.isEmpty(ohsDeviceControlStrategyTable.getNfcTagId())
            || TextUtils.isEmpty(ohsDeviceControlStrategyTable.getPolicy()))
        {
            Log.warn(true, TAG, "update nfcStrategy to db, data is null.");
            return;
        }
        // The cache is updated before the background write is scheduled, so a `get` right after
        // `set` sees the new policy even if the row is not yet written.
        sCache.put(ohsDeviceControlStrategyTable.getNfcTagId(), ohsDeviceControlStrategyTable);
        ThreadPoolUtil.execute(new OhsDeviceControlStrategyUpdateTask(ohsDeviceControlStrategyTable));
    }
    
    /**
     * Holds one table row; the `JSONField` names map each field and accessor to its column name.
     * Its private constructor means only the enclosing manager creates instances.
     */
    public static class OhsDeviceControlStrategyTable
    {
        @JSONField(name = COLUMN_NFC_TAG_ID)
        private String mNfcTagId;
        
        @JSONField(name = COLUMN_DEVICE_POLICY)
        private String mPolicy;
        
        @JSONField(name = COLUMN_TTL)
        private long mTtL;
        
        private OhsDeviceControlStrategyTable()
        {
        }
        
        @JSONField(name = COLUMN_NFC_TAG_ID)
        public String getNfcTagId()
        {
            return mNfcTagId;
        }
        
        @JSONField(name = COLUMN_DEVICE_POLICY)
        public String getPolicy()
        {
            return mPolicy;
        }
        
        @JSONField(name = COLUMN_TTL)
        public long getTtL()
        {
            return mTtL;
        }
        
        @JSONField(name = COLUMN_NFC_TAG_ID)
        public void setNfcTagId(String nfcTagId)
        {
            mNfcTagId = nfcTagId;
        }
        
        @JSONField(name = COLUMN_DEVICE_POLICY)
        public void setPolicy(String policy)
        {
            mPolicy = policy;
        }
        
        @JSONField(name = COLUMN_TTL)
        public void setTtL(long ttl)
        {
            mTtL = ttl;
        }
    }
}
