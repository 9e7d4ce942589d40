package com.huawei.wisefunction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.wisefunction.exception.FgcCommonException;

import java.util.Map;

/**
 * A thin wrapper over the app's private SharedPreferences files, which are named by the constants
 * below. All writes use apply(), so they reach disk asynchronously.
 */
public class SpManager {

    /**
     * config sp
     */
    public static final String CONFIG_SP = "$fgc_config";

    /**
     * config manager sp
     */
    public static final String CONFIG_MANAGER_SP = "$fgc_config_manager";

    /**
     * action traces sp
     */
    public static final String ACTION_TRACES_SP = "$fgc_action_traces";

    /**
     * event intent sp
     */
    public static final String EVENT_INTENT_SP = "$fgc_event_intent";

    /**
     * domain sp
     */
    public static final String DOMAIN_SP = "$fgc_domain";

    /**
     * storage sp
     */
    public static final String STORAGE_SP = "$fgc_storage";

    /**
     * va map sp
     */
    public static final String VA_MAP_SP = "$fgc_va_map";

    /**
     * resource text sp
     */
    public static final String RESOURCE_TEXT_SP = "$resource_text";

    /**
     * resource media info sp
     */
    public static final String RESOURCE_MEDIA_INFO_SP = "$resource_media_info";

    /**
     * beacon event sp
     */
    public static final String BEACON_EVENT_SP = "$fgc_beacon_event";

    /**
     * local cache sp
     */
    public static final String LOCAL_CACHE_SP = "$fgc_local_cache";

    /**
     * once try map sp
     */
    public static final String ONCE_TRY_MAP_SP = "$fgc_once_try_map";

    /**
     * remaining js sp
     */
    public static final String REMAINING_JS_SP = "$fgc_remaining_js";

    /**
     * pre set sp
     */
    public static final String PRE_SET_SP = "$fgc_preSet";

    /**
     * hilink service sp
     */
    public static final String HILINK_SERVICE_SP = "hilink_service_common";

    /**
     * lastInitTimestamp key
     */
    public static final String LAST_INIT_TIMESTAMP_KEY = "lastInitTimestamp";

    /**
     * engine version record key
     */
    public static final String ENGINE_VERSION_RECORD_KEY = "engineVersionRecord";

    public static final String SP_MANAGER_TAG = "SPManager";

    /**
     * remove sp key
     * @param spName the name of sp
     * @param key key
     */
    public void removeSpKey(String spName, String key) {
        // An empty key throws FgcCommonException, whereas putSpValue silently ignores an empty
        // key.
        if (TextUtils.isEmpty(key)) {
            throw new FgcCommonException("key is empty");
        }
        SharedPreferences.Editor sharedPreferencesEditor = AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.remove(key);
        sharedPreferencesEditor.apply();
    }

    public SpManager() {

    }

    /**
     * remove storage value
     * @param id the id of storage
     * @param key key
     */
    public void removeStorageKey(String id, String key) {
        // Each storage id holds one JSON object string. A missing id parses as "{}". When the last
        // key is removed, the id entry itself is deleted rather than left as "{}".
        SharedPreferences sharedPreferences = AndroidUtil.getApplication().getSharedPreferences(STORAGE_SP, Context.MODE_PRIVATE);
        String storageStr = sharedPreferences.getString(id, "{}");
        JSONObject storageJson = JSON.parseObject(storageStr);
        storageJson.remove(key);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (storageJson.size() > 0) {
            editor.putString(id, storageJson.toString());
        } else {
            editor.remove(id);
        }
        editor.apply();
    }

    /**
     * 获取sp int值
     * @param spName The name of sp you want to get
     * @param key The String of key you want to get value from
     * @return sp int value
     */
    public int getSpInt(String spName, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new FgcCommonException("key is empty");
        }
        // A missing key returns 0, which cannot be told apart from a stored 0.
        return AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * 获取sp long值
     * @param spName sp name
     * @param key Key of the value you want to get
     * @return Long value of config SP
     */
    public long getSpLong(String spName, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new FgcCommonException("key is empty");
        }
        // A missing key returns 0L, the same as a stored zero.
        return AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(key, 0);
    }

    /**
     *
     * 获取storage id下key的value值
     * @param id the id of object you want to get value
     * @param key key
     * @return the value of id ->key
     */
    public Object getStorageValue(String id, String key) {
        // A missing id is read as "{}", so the result is null with a warning, exactly as for a
        // missing key.
        SharedPreferences sharedPreferences = AndroidUtil.getApplication().getSharedPreferences(STORAGE_SP, Context.MODE_PRIVATE);
        String storageStr = sharedPreferences.getString(id, "{}");
        JSONObject jsonObject = JSON.parseObject(storageStr);
        Object value = jsonObject.get(key);
        if (value == null) {
            Logger.warn("FGC_TAG", "key is not exist, value is null");
        }
        return value;
    }

    /**
     * 获取sp String值
     * @param spName the name of Sp you want to get
     * @param key The String of key you want to get value from
     * @return config string value
     */
    public String getSpString(String spName, String key) {
        if (TextUtils.isEmpty(key)) {
            throw new FgcCommonException("key is empty");
        }
        // A missing key returns "", so callers cannot tell it from a stored empty string.
        return AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Delete by VA name hashcode
     * @param vaNameHashCode VA name hashcode
     */
    public void deleteVaMap(String vaNameHashCode) {
        // An empty hash is logged and ignored here instead of reaching removeSpKey, which would
        // throw.
        if (TextUtils.isEmpty(vaNameHashCode)) {
            Logger.warn("FGC_TAG", "deleteVAMap#key is empty");
            return;
        }
        removeSpKey(VA_MAP_SP, vaNameHashCode);
    }

    /**
     * 获取对应sp值
     * @param spName the name of sp you want to get
     * @return Sp map
     */
    public Map<String, ?> getAllSp(String spName) {
        return AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getAll();
    }

    /**
     * 从Config SP获取Long值
     * @param key Key of the value you want to get
     * @return Long value of config SP
     */
    public long getConfigLong(String key) {
        return getSpLong(CONFIG_SP, key);
    }

    /**
     * 从Config SP获取String值
     * @param key Key of the value you want to get
     * @return String value of config SP
     */
    public String getConfigString(String key) {
        return getSpString(CONFIG_SP, key);
    }

    /**
     * Get String value of VA Map SP
     * @param vaNameHashCode VA name hashcode
     * @return String value of VA map SP
     */
    public String getVaMapString(String vaNameHashCode) {
        return getSpString(VA_MAP_SP, vaNameHashCode);
    }

    /**
     * Check whether VA name hashcode is in VA map SP
     * @param vaNameHashCode VA name hashcode
     * @return True is in VA map SP and false is not in VA map SP
     */
    public boolean hasVaMapKey(String vaNameHashCode) {
        // A stored empty string counts as absent. An empty vaNameHashCode throws
        // FgcCommonException via getSpString.
        return !(getSpString(VA_MAP_SP, vaNameHashCode).equals(""));
    }

    /**
     * Get VA map in SP
     * @return VA map
     */
    public Map<String, ?> getVaMap() {
        return getAllSp(VA_MAP_SP);
    }

    public static SpManager getInstance() {
        return SpManagerHolder.getInstance();
    }

    /**
     * The single instance is created when this holder class is first initialized.
     */
    public static final class SpManagerHolder {
        public static final SpManager INSTANCE = new SpManager();

        public static SpManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 在storage id下的key赋值value
     * @param id the id of object you want to  put value in
     * @param key the name of key you want to put
     * @param value value of key you want to values
     */
    public void putStorageValue(String id, String key, Object value) {
        // The whole JSON object for the id is reparsed and rewritten on every put. A value comes
        // back from getStorageValue as fastjson parses it, not necessarily as the original type.
        SharedPreferences sharedPreferences = AndroidUtil.getApplication().getSharedPreferences(STORAGE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String storageStr = sharedPreferences.getString(id, "{}");
        JSONObject jsonObject = JSON.parseObject(storageStr);
        jsonObject.put(key, value);
        editor.putString(id, jsonObject.toString());
        editor.apply();
    }

    /**
     * 向本地存储中存入键值对
     * @param spName The name of SP you want put value
     * @param key The string of key you want to put value in
     * @param value The value you want to put
     */
    public void putSpValue(String spName, String key, Object value) {
        // A null or empty key, or a null value, is ignored without logging. Only String, Long and
        // Integer are stored; any other type, such as Boolean or Set, is logged and dropped.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        SharedPreferences sharedPreferences = AndroidUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        if (value instanceof String) {
            editor = sharedPreferences.edit().putString(key, (String)value);
        } else if (value instanceof Long) {
            editor = sharedPreferences.edit().putLong(key, (Long)value);
        } else if (value instanceof Integer) {
            editor = sharedPreferences.edit().putInt(key, (Integer)value);
        } else {
            Logger.error("FGC_TAG", SP_MANAGER_TAG + " value type invalid");
            return;
        }
        editor.apply();
    }

    /**
     * 向Config SP中存入key-value
     * @param key The string of key you want to put value in
     * @param value The value you want to put
     */
    public void putConfigValue(String key, Object value) {
        putSpValue(CONFIG_SP, key, value);
    }

    /**
     * Put string value into VA map SP
     * @param vaNameHashCode VA name hashcode
     * @param vaName VA name
     */
    public void putVaMapValue(String vaNameHashCode, String vaName) {
        putSpValue(VA_MAP_SP, vaNameHashCode, vaName);
    }
}
