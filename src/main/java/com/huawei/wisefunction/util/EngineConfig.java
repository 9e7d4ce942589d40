/*
 * Holds the rule engine's tunable settings as compile-time defaults, a ConfigKey table of the keys
 * a server response may set, and typed readers. Each reader looks in the in-memory configCache,
 * then in the "$fgc_config_manager" SharedPreferences file, and falls back to a default.
 * refreshConfigIfDue decides from a timestamp kept through SpManager whether a sync is due.
 * fetchEngineConfig then requests the engineConfig path asynchronously, unwraps the response
 * envelope and hands the inner JSON to storeConfig. storeConfig writes each updatable key into
 * both configCache and the preferences, so readers see new values without a restart. A shared
 * instance is reached through getInstance.
 */
package com.huawei.wisefunction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ResultCallback;
import com.huawei.wisefunction.action.bean.EdgeRequest;
import com.huawei.wisefunction.action.service.VirtualAppService;
import com.huawei.wisefunction.network.NetworkManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineConfig {
    /**
     * Milliseconds; 180000 is three minutes. It is what getTimeoutStopForeground returns while no
     * value is stored.
     */
    public static final long DEFAULT_STOP_FOREGROUND_TIMEOUT = 180000L;
    /**
     * Milliseconds (one second); the fallback of getTimeoutWaitForDomain.
     */
    public static final long DEFAULT_WAIT_FOR_DOMAIN_TIMEOUT = 1000L;

    // 跨端架构，流程初始积累的时间长短（毫秒）
    public static final long DEFAULT_NETWORK_CHECK_TIME_QUOTA_PER_FLOW = 10000L;

    // 跨端架构，动作初始积累的时间长短（毫秒）
    public static final long DEFAULT_NETWORK_CHECK_TIME_QUOTA_PER_ACTION = 5000L;

    // 跨端架构，计时器累计时间间隔（毫秒）
    public static final long DEFAULT_NETWORK_CHECK_TIME_INTERVAL = 500L;

    // 默认单次导航最大获取定位次数
    public static final int DEFAULT_INDOOR_LOCATION_UPDATE_NUM = 3;

    // 默认单次导航获取定位时间间隔
    public static final long DEFAULT_INDOOR_LOCATION_INTERVAL = 2000L;

    // 默认单次获取定位最大尝试时长
    public static final long DEFAULT_INDOOR_LOCATION_TIMEOUT = 30000L;

    // Cpu获取时的超时时间
    public static final long DEFAULT_CPU_RES_TIMEOUT = 61000L;

    // 扫码的过期时间，毫秒
    public static final long DEFAULT_PUSH_EXECUTE_EXPIRATION = 30 * 1000L;
    /**
     * Fallback of getPushMessageExpirationAck, 30 000 ms. It has its own key, so the ACK and
     * execute expirations can be set apart.
     */
    public static final long DEFAULT_PUSH_ACK_EXPIRATION = 30 * 1000L;

    // 规则引擎延时触发最大延时容忍时间
    public static final long DEFAULT_DELAY_DESTINATION_TIME_TOLERANCES = 300000L;

    //SMl ON/SMLOFF延时配置项默认值
    public static final long DEFAULT_DURATION_TIME = 5000L;

    //DTE任务处理周期
    public static final long DEFAULT_DTE_TASK_PERIOD = 1000L;

    /**
     * The NO_VALUE_* constants are the "not found" results of the typed readers. The *OrDefault
     * readers swap them for the caller's default, so a stored value equal to the sentinel, such as
     * -1, also reads back as the default.
     */
    public static final float NO_VALUE_FLOAT = -1.0f;
    public static final int NO_VALUE_INT = -1;
    public static final long NO_VALUE_LONG = -1L;
    /**
     * Returned by getString for an empty key and for a missing or mistyped entry.
     */
    public static final String EMPTY_STRING = "";
    /**
     * Returned by getBoolean whenever nothing usable is stored, so isUnlockAction is false until a
     * server value arrives.
     */
    public static final boolean DEFAULT_BOOLEAN = false;

    /**
     * Used as the fallback of getApiValidation.
     */
    public static final int ZERO = 0;

    // 权限申请间隔,默认1分钟
    public static final int DEFAULT_PERMISSION_APPLY_INTERVAL = 60 * 1000;

    // fgc.log触发上传时，压缩后大小不超过指定值
    public static final int DEFAULT_MAX_ZIP_FGC_LOG_LEN = 5 * 1024 * 1024;

    // 日志总大小包括fgc.log和crash.log，压缩后大小不超过指定值
    public static final int DEFAULT_MAX_ZIP_TOTAL_LOG_LEN = 45 * 1024 * 1024;

    /**
     * 触发次数上限默认值
     */
    public static final int DEFAULT_EVENT_MAX_NUM = 3;
    /**
     * 触发周期默认值
     */
    public static final int DEFAULT_EVENT_PERIOD = 20;
    /**
     * 触发次数修改系数默认值
     */
    public static final int DEFAULT_EVENT_MAX_NUM_FACTOR = 2;
    /**
     * 触发周期修改系数默认值
     */
    public static final int DEFAULT_EVENT_PERIOD_FACTOR = 3;
    /**
     * 迭代同步次数默认值
     */
    public static final int DEFAULT_EVENT_THRESHOLD_ITERATION_COUNT = 6;
    /**
     * 服务方工具扫描时间误差容忍度
     */
    public static final int DEFAULT_TIME_DEVIATION = 10 * 60 * 1000;
    /**
     * 每12小时同步一次，该项可配置
     */
    public static final int DEFAULT_UPDATE_PERIOD = 12 * 60 * 60 * 1000;

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604 800 000 ms. It fits in an int, whose maximum is 2 147 483 647,
     * which lets the getter return int.
     */
    public static final int DEFAULT_AUDIO_RESOURCE_VALIDITY_PERIOD = 7 * 24 * 60 * 60 * 1000;

    /**
     * h5获取规则引擎json资源的同步模式，默认0
     */
    public static final int DEFAULT_DSL_SYNC_MODE = 0;

    /**
     * FGC定义单位20Mb
     */
    public static final long DEFAULT_FLOW_STORAGE_SIZE_LIMIT = 20971520L;

    /**
     * 1048576 is 1024 × 1024 bytes, the fallback read by getFlowSizeLimit.
     */
    public static final long DEFAULT_FLOW_SIZE_LIMIT = 1048576L;

    /**
     * Returned as an int by getMaxLocationExpirationTime.
     */
    public static final int DEFAULT_MAX_LOCATION_EXPIRATION_TIME = 5000;

    /**
     * Sent both as the path argument of getConfig and as the "path" field of the request
     * parameters in fetchEngineConfig.
     */
    public static final String ENGINE_CONFIG_PATH = "/engineConfig";

    /**
     * Placed in the "method" field of the request parameters; the call itself is made through
     * VirtualAppService.getConfig.
     */
    public static final String HTTP_METHOD_GET = "GET";
    /**
     * Fallback of getNearbyRegisterTime; it is read as an int and widened to long.
     */
    public static final int DEFAULT_NEARBY_REGISTER_TIME = 9;
    /**
     * 24 × 60 × 60 × 1000 = 86 400 000 ms, one day.
     */
    public static final long DEFAULT_INTERVAL_CUT_OVER_REMAINING_JS = 24*60*60*1000L;

    /**
     * Shared by every reader and by storeConfig. It holds whatever boxed type was last put under a
     * key: Integer, Long, Float, String, Boolean, or a raw JSON value. Each get or put is
     * synchronized on the map, but a reader's lookup and its later put are separate calls.
     */
    public Map<String, Object> configCache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Wire names that a server response may carry. storeConfig accepts a key only when it matches
     * one of these strings exactly and its updatable flag is true. Every constant except
     * UPDATE_KEY is updatable.
     */
    public enum ConfigKey {
        UNLOCK_ACTION("unlock_action", true),       // 是否支持跨端触发
        /**
         * Not updatable, so an "updateTime" field in a server response is dropped and the sync
         * timestamp stays under refreshConfigIfDue.
         */
        UPDATE_KEY("updateTime", false),            // 规则引擎配置最后更新时间
        EVENT_MAX_NUM("workflow_num", true),           // 触发次数
        EVENT_PERIOD("workflow_period", true),         // 触发周期
        EVENT_MAX_NUM_FACTOR("workflow_num_factor", true),     // 触发次数修改参数
        EVENT_PERIOD_FACTOR("workflow_period_factor", true),             // 触发周期修改参数
        EVENT_THRESHOLD_ITERATION_COUNT("workflow_threshold_iteration_count", true),       // 迭代同步次数
        TIME_DEVIATION("time_deviation", true),       // 时间误差容忍度
        UPDATE_PERIOD("update_period", true),       // 低频同步配置更新周期
        DSL_SYNC_MODE("dsl_sync_mode", true),       // h5获取规则引擎json资源的同步模式
        MAX_LOCATION_EXPIRATION_TIME("max_location_expiration_time", true), // 定位请求最大有效期
        AUDIO_RESOURCE_VALIDITY_PERIOD("audio_resource_validity_period", true), // 优先级播报支持请求的音频资源有效期
        FLOW_STORAGE_SIZE_LIMIT("flow_storage_size_limit", true), // 当前应用的流水最大总规模
        FLOW_SIZE_LIMIT("flow_size_limit", true), // 流水表单条记录的最大规模
        KEY_API_VALIDATION("apivalidation", true),       // 配置动态切换灰度和商用云
        KEY_PERMISSION_APPLY_INTERVAL("permission_apply_interval", true), //权限申请间隔
        MAX_ZIP_FGC_LOG_LEN("max_zip_fgc_log_len", true), // 压缩后日志最大长度
        /**
         * Matching is by exact, case-sensitive string, so this and several later keys must arrive
         * in upper case as written.
         */
        MAX_ZIP_TOTAL_LOG_LEN("MAX_ZIP_TOTAL_LOG_LEN", true), // 压缩后日志总长度（含fgc.txt和crash.txt）
        KEY_NEARBY_REGISTER_TIME("NEARBY_REGISTER_TIME", true), //户外定位的注册时间
        KEY_INTERVAL_CUT_OVER_REMAINING_JS("INTERVAL_CUT_OVER_REMAINING_JS", true), //切换旧版本地引擎服务时间间隔
        //前台服务超时时间
        KEY_TIMEOUT_STOP_FOREGROUND("TIMEOUT_STOP_FOREGROUND", true),
        //等待相应跨端域超时时间
        KEY_TIMEOUT_WAIT_FOR_DOMAIN("TIMEOUT_WAIT_FOR_DOMAIN", true),
        //默认流程初始时间
        KEY_NETWORK_CHECK_TIME_QUOTA_PER_FLOW("NETWORK_CHECK_TIME_QUOTA_PER_FLOW", true),
        //默认动作初始时间
        KEY_NETWORK_CHECK_TIME_QUOTA_PER_ACTION("NETWORK_CHECK_TIME_QUOTA_PER_ACTION", true),
        //网络状态检查定时器累计时间间隔
        KEY_NETWORK_CHECK_TIME_INTERVAL("NETWORK_CHECK_TIME_INTERVAL", true),
        //单次导航获取定位最大可尝试次数
        KEY_INDOOR_LOCATION_UPDATE_NUM("INDOOR_LOCATION_UPDATE_NUM", true),
        //单次导航获取定位时间间隔
        KEY_INDOOR_LOCATION_INTERVAL("INDOOR_LOCATION_INTERVAL", true),
        //单次获取定位最大尝试时长
        KEY_INDOOR_LOCATION_TIMEOUT("INDOOR_LOCATION_TIMEOUT", true),
        //低功耗CPU超时时间
        KEY_CPU_RES_TIMEOUT("CPU_RES_TIMEOUT", true),
        //扫码的执行过期时间，单位为毫秒
        KEY_PUSH_MESSAGE_EXPIRATION_EXECUTE("PUSH_MESSAGE_EXPIRATION_EXECUTE", true),
        //扫码的ACK过期时间，单位为毫秒
        KEY_PUSH_MESSAGE_EXPIRATION_ACK("PUSH_MESSAGE_EXPIRATION_ACK", true),
        //规则引擎延时触发最大延时容忍时间
        KEY_DELAY_DESTINATION_TIME_TOLERANCES("DELAY_DESTINATION_TIME_TOLERANCES", true),
        //SMl ON/SMLOFF延时配置项存于SP中
        KEY_DURATION_TIME_CONFIG("DURATION_TIME_CONFIG", true),
        //DTE任务处理周期
        KEY_DTE_TASK_PERIOD("DTE_TASK_PERIOD", true);

        /**
         * The exact JSON field name matched by storeConfig. It is also the key used in configCache
         * and in the preferences file.
         */
        public final String key;
        public final boolean updatable; // 是否支持动态更新

        ConfigKey(String key, boolean updatable) {
            this.key = key;
            this.updatable = updatable;
        }

        public String getKey() {
            return key;
        }

        public boolean isUpdatable() {
            return updatable;
        }
    }

    /**
     * Nothing to set up: configCache is built at its declaration, and the preferences file is
     * opened on each read.
     */
    public EngineConfig() {
    }

    /**
     * For callers that already hold a parsed configuration. It behaves exactly like storeConfig,
     * including the early return on null or empty input.
     */
    public void applyConfig(JSONObject bodyJson) {
        storeConfig(bodyJson);
    }

    /**
     * 按配置的周期（默认12小时）从后台同步配置
     */
    public void refreshConfigIfDue() {
        // The last sync time is kept through SpManager, apart from the $fgc_config_manager file
        // that storeConfig writes.
        long updateTime = SpManager.SpManagerHolder.getInstance().getConfigLong(ConfigKey.UPDATE_KEY.key);

        long currentTime = System.currentTimeMillis();

        // An updateTime of 0 counts as never synced and always fetches. With the default period of
        // 43 200 000 ms, a sync at time T skips calls up to T + 43 199 999 and fetches from T + 43
        // 200 000. A clock set back below T gives a negative difference, which also skips.
        if (updateTime != 0L && currentTime - updateTime < getUpdatePeriod()) {
            return;
        }

        // The timestamp is saved before the request goes out. A failed or slow fetch therefore
        // still waits a full period, and calls made while a fetch is in flight do not start
        // another.
        SpManager.SpManagerHolder.getInstance().putConfigValue(ConfigKey.UPDATE_KEY.key, currentTime);

        fetchEngineConfig();
    }

    /**
     * Rebuilt on every storeConfig call. The enum key strings are all distinct, so each wire name
     * maps to exactly one constant.
     */
    public final Map<String, ConfigKey> buildKeyMap() {
        Map<String, ConfigKey> keyMap = new HashMap<>();

        Arrays.stream(ConfigKey.values()).forEach(config -> putKey(keyMap, config));

        return keyMap;
    }

    /**
     * Stored and read as an int, returned widened to long; 0 when no value was set.
     */
    public long getApiValidation() {
        return getIntOrDefault(ConfigKey.KEY_API_VALIDATION.key, ZERO);
    }

    public long getCpuResTimeout() {
        return getLongOrDefault(ConfigKey.KEY_CPU_RES_TIMEOUT.key, DEFAULT_CPU_RES_TIMEOUT);
    }

    public long getDelayDestinationTimeTolerances() {
        return getLongOrDefault(ConfigKey.KEY_DELAY_DESTINATION_TIME_TOLERANCES.key, DEFAULT_DELAY_DESTINATION_TIME_TOLERANCES);
    }

    /**
     * Returns NO_VALUE_INT for an empty key, a missing entry or an entry of another type. Only a
     * value actually found is cached, so misses are read from preferences again on every call.
     */
    public int getInt(String key) {
        if (TextUtils.isEmpty(key)) {
            return NO_VALUE_INT;
        }

        // A cached value of another type, such as a Long left by storeConfig, is not converted;
        // the read goes on to preferences.
        if (configCache.containsKey(key)) {
            Object cached = configCache.get(key);
            if (cached instanceof Integer) {
                return (int) cached;
            }
        }

        // Android SharedPreferences throws ClassCastException when the stored entry has a
        // different type; that case is caught below.
        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);

        if (!preferences.contains(key)) {
            return NO_VALUE_INT;
        }

        int value;
        try {
            value = preferences.getInt(key, NO_VALUE_INT);
        } catch (ClassCastException e) {
            Logger.error("FGC_TAG", "config getInt key#" + key + ";message#ClassCastException");
            return NO_VALUE_INT;
        }

        configCache.put(key, value);

        return value;
    }

    /**
     * Same lookup as getInt for long entries; an int stored under the key is widened to long.
     */
    public long getLong(String key) {
        if (TextUtils.isEmpty(key)) {
            return NO_VALUE_LONG;
        }

        if (configCache.containsKey(key)) {
            Object cached = configCache.get(key);
            if (cached instanceof Long) {
                return (long) cached;
            }
        }

        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);

        if (!preferences.contains(key)) {
            return NO_VALUE_LONG;
        }

        long value;
        try {
            value = preferences.getLong(key, NO_VALUE_LONG);
        } catch (ClassCastException e) {
            try {
                // Covers entries written with putInt. For example, a server value of 180000 stored
                // as an Integer makes getLong throw, getInt then returns 180000, and it is cached
                // as a Long so the next call hits the cache.
                value = preferences.getInt(key, NO_VALUE_INT);
            } catch (ClassCastException ex) {
                Logger.error("FGC_TAG", "config getLong key#" + key + ";message#ClassCastException");
                return NO_VALUE_LONG;
            }
        }

        configCache.put(key, value);

        return value;
    }

    /**
     * Same lookup as getInt. An entry that really holds "" reads the same as no entry, a mistyped
     * entry or an empty key.
     */
    public String getString(String key) {
        if (TextUtils.isEmpty(key)) {
            return EMPTY_STRING;
        }

        if (configCache.containsKey(key)) {
            Object cached = configCache.get(key);
            if (cached instanceof String) {
                return (String) cached;
            }
        }

        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);

        if (!preferences.contains(key)) {
            return EMPTY_STRING;
        }

        String value;
        try {
            value = preferences.getString(key, EMPTY_STRING);
        } catch (ClassCastException e) {
            Logger.error("FGC_TAG", "config getString key#" + key + ";message#ClassCastException");
            return EMPTY_STRING;
        }

        configCache.put(key, value);

        return value;
    }

    /**
     * Same lookup as getInt. A false result covers missing and mistyped entries as well as a
     * stored false.
     */
    public final boolean getBoolean(String key) {
        if (TextUtils.isEmpty(key)) {
            return DEFAULT_BOOLEAN;
        }

        if (configCache.containsKey(key)) {
            Object cached = configCache.get(key);
            if (cached instanceof Boolean) {
                return (boolean) cached;
            }
        }

        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);

        if (!preferences.contains(key)) {
            return DEFAULT_BOOLEAN;
        }

        boolean value;
        try {
            value = preferences.getBoolean(key, DEFAULT_BOOLEAN);
        } catch (ClassCastException e) {
            Logger.error("FGC_TAG", "config getBoolean key#" + key + ";message#ClassCastException");
            return DEFAULT_BOOLEAN;
        }

        configCache.put(key, value);

        return value;
    }

    /**
     * Checks the cache for a Float itself, then asks getFloat and caches the resolved value,
     * default included, so later calls skip preferences and logging. Example: with no
     * workflow_num_factor stored, getFloat returns NO_VALUE_FLOAT, and 2.0f is returned and
     * cached.
     */
    public final float getFloatOrDefault(String key, float defaultValue) {
        Object cached = configCache.get(key);
        if (cached instanceof Float) {
            return (float) cached;
        }

        float value = getFloat(key);
        float finalValue = (value != NO_VALUE_FLOAT) ? value : defaultValue;

        // Caching the default does not freeze it: storeConfig replaces this entry as soon as a new
        // server value for the key arrives.
        configCache.put(key, finalValue);

        Logger.info("FGC_TAG", "Engine config " + key + "#" + finalValue);

        return finalValue;
    }

    /**
     * Example: getEventMaxNum with workflow_num stored as 5 returns 5. With nothing stored, or
     * with -1 stored, it returns 3 and caches 3.
     */
    public final int getIntOrDefault(String key, int defaultValue) {
        Object cached = configCache.get(key);
        if (cached instanceof Integer) {
            return (int) cached;
        }

        int value = getInt(key);
        int finalValue = (value != NO_VALUE_INT) ? value : defaultValue;

        configCache.put(key, finalValue);

        Logger.info("FGC_TAG", "Engine config " + key + "#" + finalValue);

        return finalValue;
    }

    /**
     * Because getLong falls back to getInt, a long key that was stored with putInt still resolves.
     * The value cached here is always a Long.
     */
    public final long getLongOrDefault(String key, long defaultValue) {
        Object cached = configCache.get(key);
        if (cached instanceof Long) {
            return (long) cached;
        }

        long value = getLong(key);
        long finalValue = (value != NO_VALUE_LONG) ? value : defaultValue;

        configCache.put(key, finalValue);

        Logger.info("FGC_TAG", "Engine config " + key + "#" + finalValue);

        return finalValue;
    }

    /**
     * Same lookup as getInt for floats. storeConfig writes both Float and Double server values
     * with putFloat, so decimals arrive here with float precision.
     */
    public float getFloat(String key) {
        if (TextUtils.isEmpty(key)) {
            return NO_VALUE_FLOAT;
        }

        if (configCache.containsKey(key)) {
            Object cached = configCache.get(key);
            if (cached instanceof Float) {
                return (float) cached;
            }
        }

        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);

        if (!preferences.contains(key)) {
            return NO_VALUE_FLOAT;
        }

        float value;

        try {
            value = preferences.getFloat(key, NO_VALUE_FLOAT);
        } catch (ClassCastException e) {
            Logger.error("FGC_TAG", "config getFloat key#" + key + ";message#ClassCastException");
            return NO_VALUE_FLOAT;
        }

        configCache.put(key, value);

        return value;
    }

    /**
     * False for names outside the ConfigKey table and for UPDATE_KEY, whose flag is false.
     */
    public final boolean isUpdatableKey(String key, Map<String, ConfigKey> keyMap) {
        if (!keyMap.containsKey(key)) {
            return false;
        }

        ConfigKey configKey = keyMap.get(key);

        return configKey != null && configKey.isUpdatable();
    }

    /**
     * Each accepted key goes into configCache before its type is examined. The OrDefault getters,
     * which cached an earlier answer, therefore return the new value on their next call.
     */
    public final void storeConfig(JSONObject bodyJson) {
        if (bodyJson == null || bodyJson.length() == 0) {
            return;
        }

        Iterator<String> iterator = bodyJson.keys();

        SharedPreferences preferences = AndroidUtil.getApplication().getSharedPreferences("$fgc_config_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;

        Map<String, ConfigKey> keyMap = buildKeyMap();

        while (iterator.hasNext()) {
            String key = iterator.next();
            // Unknown names and non-updatable ones such as updateTime are skipped without touching
            // the cache or preferences.
            if (!isUpdatableKey(key, keyMap)) {
                continue;
            }
            try {
                Object configValue = bodyJson.get(key);

                // update cache first
                configCache.put(key, configValue);

                // Values of any type other than Integer, Long, String, Boolean, Float or Double
                // (kept as a float), such as nested objects, stay only in the cache and are never
                // persisted.
                if (configValue instanceof Integer) {
                    editor = preferences.edit().putInt(key, (int) configValue);
                } else if (configValue instanceof Long) {
                    editor = preferences.edit().putLong(key, (long) configValue);
                } else if (configValue instanceof String) {
                    editor = preferences.edit().putString(key, (String) configValue);
                } else if (configValue instanceof Boolean) {
                    editor = preferences.edit().putBoolean(key, (boolean) configValue);
                } else if (configValue instanceof Float || configValue instanceof Double) {
                    // A Double is narrowed to float, so 2.5 becomes 2.5f. The cache entry is then
                    // replaced with that Float so getFloat and getFloatOrDefault recognise it.
                    float floatValue = ((Number) configValue).floatValue();
                    configCache.put(key, floatValue);
                    editor = preferences.edit().putFloat(key, floatValue);
                } else {
                    continue;
                }

                // Each key gets its own editor, and apply() writes asynchronously. The cache
                // already holds the value, so readers do not wait for the disk write.
                editor.apply();

            } catch (JSONException e) {
                // A failure on one key is logged and the loop moves on to the next key.
                Logger.error("FGC_TAG", "JSONException");
            }
        }
        // Logged for any non-empty object, even when every key was skipped.
        Logger.info("FGC_TAG", "success to update engine config");
    }

    /**
     * Indexes a constant by its wire name; a later constant with the same name would replace an
     * earlier one.
     */
    public static void putKey(Map<String, ConfigKey> keyMap, ConfigKey key) {
        keyMap.put(key.getKey(), key);
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE when InstanceHolder is first initialized, and
     * class initialization runs only once.
     */
    public static final class InstanceHolder {
        public static final EngineConfig INSTANCE = new EngineConfig();

        public static EngineConfig getInstance() {
            return INSTANCE;
        }
    }

    public static EngineConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    // 获取权限申请间隔,单位毫秒
    public long getPermissionApplyInterval() {
        // Read as an int and widened to long; the fallback of 60 000 ms is one minute.
        return getIntOrDefault(ConfigKey.KEY_PERMISSION_APPLY_INTERVAL.key, DEFAULT_PERMISSION_APPLY_INTERVAL);
    }

    // 获取跨端架构，流程初始积累的时间长短
    public long getNetworkCheckTimeQuotaPerFlow() {
        return getLongOrDefault(ConfigKey.KEY_NETWORK_CHECK_TIME_QUOTA_PER_FLOW.key,
            DEFAULT_NETWORK_CHECK_TIME_QUOTA_PER_FLOW);
    }

    // 压缩后日志总长度（含fgc.txt和crash.txt）
    public long getMaxZipTotalLogLen() {
        // Read as an int; the fallback is 45 × 1024 × 1024 = 47 185 920 bytes.
        return getIntOrDefault(ConfigKey.MAX_ZIP_TOTAL_LOG_LEN.key, DEFAULT_MAX_ZIP_TOTAL_LOG_LEN);
    }

    // 户外定位的注册时间
    public long getNearbyRegisterTime() {
        return getIntOrDefault(ConfigKey.KEY_NEARBY_REGISTER_TIME.key, DEFAULT_NEARBY_REGISTER_TIME);
    }

    // 切换旧版本地引擎服务时间间隔
    public long getIntervalCutOverRemainingJs() {
        return getLongOrDefault(ConfigKey.KEY_INTERVAL_CUT_OVER_REMAINING_JS.key, DEFAULT_INTERVAL_CUT_OVER_REMAINING_JS);
    }

    //前台服务超时时间
    public long getTimeoutStopForeground() {
        return getLongOrDefault(ConfigKey.KEY_TIMEOUT_STOP_FOREGROUND.key, DEFAULT_STOP_FOREGROUND_TIMEOUT);
    }

    //等待相应跨端域超时时间
    public long getTimeoutWaitForDomain() {
        return getLongOrDefault(ConfigKey.KEY_TIMEOUT_WAIT_FOR_DOMAIN.key, DEFAULT_WAIT_FOR_DOMAIN_TIMEOUT);
    }

    // 获取跨端架构，动作初始积累的时间长短
    public long getNetworkCheckTimeQuotaPerAction() {
        return getLongOrDefault(ConfigKey.KEY_NETWORK_CHECK_TIME_QUOTA_PER_ACTION.key,
            DEFAULT_NETWORK_CHECK_TIME_QUOTA_PER_ACTION);
    }

    // 获取跨端架构，计时器累计时间间隔
    public long getNetworkCheckTimeInterval() {
        return getLongOrDefault(ConfigKey.KEY_NETWORK_CHECK_TIME_INTERVAL.key, DEFAULT_NETWORK_CHECK_TIME_INTERVAL);
    }

    // 应用启动时-单独配置项，获取单次导航获取定位最大尝试次数
    public int getIndoorLocationUpdateNum() {
        // Read as an int; the fallback is three attempts.
        return getIntOrDefault(ConfigKey.KEY_INDOOR_LOCATION_UPDATE_NUM.key, DEFAULT_INDOOR_LOCATION_UPDATE_NUM);
    }

    // 应用启动时-单独配置项，获取单次导航获取定位时间间隔
    public long getIndoorLocationInterval() {
        return getLongOrDefault(ConfigKey.KEY_INDOOR_LOCATION_INTERVAL.key, DEFAULT_INDOOR_LOCATION_INTERVAL);
    }

    // 应用启动时-单独配置项，获取单次获取定位最大尝试时长
    public long getIndoorLocationTimeout() {
        return getLongOrDefault(ConfigKey.KEY_INDOOR_LOCATION_TIMEOUT.key, DEFAULT_INDOOR_LOCATION_TIMEOUT);
    }

    public long getPushMessageExpirationExecute() {
        return getLongOrDefault(ConfigKey.KEY_PUSH_MESSAGE_EXPIRATION_EXECUTE.key, DEFAULT_PUSH_EXECUTE_EXPIRATION);
    }

    public long getPushMessageExpirationAck() {
        return getLongOrDefault(ConfigKey.KEY_PUSH_MESSAGE_EXPIRATION_ACK.key, DEFAULT_PUSH_ACK_EXPIRATION);
    }

    public int getAudioResourceValidityPeriod() {
        return getIntOrDefault(ConfigKey.AUDIO_RESOURCE_VALIDITY_PERIOD.key, DEFAULT_AUDIO_RESOURCE_VALIDITY_PERIOD);
    }

    /**
     * 服务方工具扫描时间误差容忍度
     *
     * @return 容忍度时间值
     */
    public int getTimeDeviation() {
        return getIntOrDefault(ConfigKey.TIME_DEVIATION.key, DEFAULT_TIME_DEVIATION);
    }

    // 日志压缩后大小不能超过配置值
    public long getMaxZipFgcLogLen() {
        // Read as an int; the fallback is 5 × 1024 × 1024 = 5 242 880 bytes.
        return getIntOrDefault(ConfigKey.MAX_ZIP_FGC_LOG_LEN.key, DEFAULT_MAX_ZIP_FGC_LOG_LEN);
    }

    // 是否支持跨端触发动作
    public boolean isUnlockAction() {
        // Takes no default argument: absent or mistyped entries give false.
        return getBoolean(EngineConfig.ConfigKey.UNLOCK_ACTION.key);
    }

    /**
     * h5获取规则引擎json资源的同步模式
     *
     * @return 同步模式
     */
    public int getDslSyncMode() {
        // getKey() returns the same string as the key field used by the other getters.
        return getIntOrDefault(ConfigKey.DSL_SYNC_MODE.getKey(), DEFAULT_DSL_SYNC_MODE);
    }

    /**
     * 规则引擎配置中心同步间隔
     *
     * @return 配置间隔
     */
    public int getUpdatePeriod() {
        // Used by refreshConfigIfDue to space syncs. It is in milliseconds and is compared with a
        // difference of System.currentTimeMillis readings.
        return getIntOrDefault(ConfigKey.UPDATE_PERIOD.key, DEFAULT_UPDATE_PERIOD);
    }

    /**
     * 当前应用的流水最大总规模
     *
     * @return 流水容器大小
     */
    public long getFlowStorageSizeLimit() {
        return getLongOrDefault(ConfigKey.FLOW_STORAGE_SIZE_LIMIT.key, DEFAULT_FLOW_STORAGE_SIZE_LIMIT);
    }

    /**
     * 单条流水规模最大限制
     *
     * @return 单条流水限制
     */
    public long getFlowSizeLimit() {
        return getLongOrDefault(ConfigKey.FLOW_SIZE_LIMIT.key, DEFAULT_FLOW_SIZE_LIMIT);
    }

    /**
     * 请求定位的最大有效期
     *
     * @return 最大有效期
     */
    public int getMaxLocationExpirationTime() {
        return getIntOrDefault(ConfigKey.MAX_LOCATION_EXPIRATION_TIME.key, DEFAULT_MAX_LOCATION_EXPIRATION_TIME);
    }

    /**
     * 从后台获取配置项
     */
    public final void fetchEngineConfig() {
        // Without a client nothing is sent. refreshConfigIfDue has already saved the new timestamp
        // by then, so the next attempt waits a full period.
        RestClient restClient = NetworkManager.getNetworkKitManager().getRestClient();
        if (restClient == null) {
            Logger.error("FGC_TAG", "illegal client");
            return;
        }

        // Request parameters are built with fastjson, while the response below is parsed with
        // org.json.
        com.alibaba.fastjson.JSONObject inputParameter = new com.alibaba.fastjson.JSONObject();
        inputParameter.put("method", HTTP_METHOD_GET);
        inputParameter.put("path", ENGINE_CONFIG_PATH);

        EdgeRequest edgeRequest = new EdgeRequest().setInputParameter(inputParameter);

        // enqueue returns at once and the callback runs later, so storeConfig takes effect only
        // after fetchEngineConfig has returned.
        restClient.create(VirtualAppService.class)
                .getConfig(edgeRequest, ENGINE_CONFIG_PATH)
                .enqueue(new ResultCallback<String>() {
            @Override
            public void onFailure(Throwable throwable) {
                Logger.error("FGC_TAG", "fail to get config");
            }

            @Override
            public void onResponse(Response<String> response) {
                int code = response.getCode();
                // Only HTTP 200 goes on; any other status is logged with its code and dropped.
                if (code != 200) {
                    Logger.error("FGC_TAG", "fail to get config#" + code);
                    return;
                }

                String body = response.getBody();
                if (TextUtils.isEmpty(body)) {
                    Logger.error("FGC_TAG", "FGC illegal body");
                    return;
                }

                JSONObject bodyJson;
                try {
                    bodyJson = new JSONObject(body);
                } catch (JSONException e) {
                    Logger.error("FGC_TAG", "JSONException");
                    return;
                }

                // 解析code成功与否
                try {
                    // The body is an envelope: a numeric "code" that must be 0, a "message" logged
                    // on failure, and a "result" string holding the configuration as JSON text.
                    // Example: {"code":0,"result":"{\"update_period\":3600000}"}.
                    int bodyCode = bodyJson.getInt("code");
                    Logger.info("FGC_TAG", "bodyJSON.code#" + bodyCode);
                    // Every non-zero code ends the callback here; the inner try only decides which
                    // message is logged.
                    if (bodyCode != 0) {
                        try {
                            String bodyMessage = bodyJson.getString("message");
                            Logger.info("FGC_TAG", "bodyJSON.message#" + bodyMessage);
                            return;
                        } catch (JSONException e) {
                            Logger.error("FGC_TAG", "bodyJSON.message#JSONException");
                            return;
                        }
                    }
                } catch (JSONException e) {
                    Logger.error("FGC_TAG", "bodyJSON.code#JSONException");
                    return;
                }

                // 解析result
                try {
                    // The result must itself be JSON text; it is parsed a second time into
                    // resultJson below.
                    String bodyResult = bodyJson.getString("result");
                    if (TextUtils.isEmpty(bodyResult)) {
                        Logger.error("FGC_TAG", "bodyJSON.result is empty!");
                        return;
                    }

                    // The size check runs on the raw result string before it is parsed.
                    ApiParamValidator.checkStringSize(bodyResult);

                    JSONObject resultJson = new JSONObject(bodyResult);

                    // storeConfig filters the keys, so any field in result outside the ConfigKey
                    // table is ignored.
                    storeConfig(resultJson);
                } catch (JSONException e) {
                    // Covers a missing or unparsable result; nothing is stored in that case.
                    Logger.error("FGC_TAG", "JSONException");
                }
            }
        });
    }

    /**
     * @return DTE任务处理周期
     */
    public long getDteTaskPeriod() {
        return getLongOrDefault(ConfigKey.KEY_DTE_TASK_PERIOD.key, DEFAULT_DTE_TASK_PERIOD);
    }

    /**
     * @return SML ON/OF的延时配置值
     */
    public long getDurationTimeConfig() {
        return getLongOrDefault(ConfigKey.KEY_DURATION_TIME_CONFIG.key, DEFAULT_DURATION_TIME);
    }

    /**
     * @return 触发次数上限
     */
    public int getEventMaxNum() {
        return getIntOrDefault(ConfigKey.EVENT_MAX_NUM.key, DEFAULT_EVENT_MAX_NUM);
    }

    /**
     * @return 触发次数修改系数
     */
    public float getEventMaxNumFactor() {
        // The int fallback 2 widens to 2.0f.
        return getFloatOrDefault(ConfigKey.EVENT_MAX_NUM_FACTOR.key, DEFAULT_EVENT_MAX_NUM_FACTOR);
    }

    /**
     * @return 触发周期
     */
    public int getEventPeriod() {
        return getIntOrDefault(ConfigKey.EVENT_PERIOD.key, DEFAULT_EVENT_PERIOD);
    }

    /**
     * @return 触发周期修改系数
     */
    public float getEventPeriodFactor() {
        // The int fallback 3 widens to 3.0f.
        return getFloatOrDefault(ConfigKey.EVENT_PERIOD_FACTOR.key, DEFAULT_EVENT_PERIOD_FACTOR);
    }

    /**
     * @return 迭代同步次数
     */
    public int getEventThresholdIterationCount() {
        // Read as an int; the fallback is 6.
        return getIntOrDefault(ConfigKey.EVENT_THRESHOLD_ITERATION_COUNT.key,
                DEFAULT_EVENT_THRESHOLD_ITERATION_COUNT);
    }
}
