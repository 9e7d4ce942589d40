/*
 * Maps a device type and a node name to a replacement name, using a JSON document kept in device
 * shared preferences and an in-memory cache built from it. getConvertName answers from the cache
 * and rebuilds the cache from preferences when it is null, empty or lacks the requested device
 * type. setNameConvertJson stores new JSON and clears the cache, so the next lookup rebuilds it.
 * Blank input and misses yield the "ic_default" name, and the stored version number is kept apart
 * and not read during lookups.
 */
package com.huawei.hilink.framework.templateui.database;

import android.text.TextUtils;

import com.huawei.hilink.framework.templateui.buildview.entity.NameConvertEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.NameRelateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.DeviceSharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * file for NameConvertManager<br>
 *
 */

public class NameConvertManager {
    private static final Object LOCK = new Object();
    private static final String TAG = "NameConvertManager";
    private static final String NAME_CONVERT = "name_convert";
    private static final String NAME_CONVERT_INT_VERSION = "name_convert_int_version";
    private static final String NAME_CONVERT_JSON = "NameConvert";
    private static final String NAME_CONVERT_VERSION = "version";
    private static final String DEFAULT_NODE_NAME = "ic_default";


    /**
     * 实例对象
     */
    private static volatile NameConvertManager instance;

    /**
     * Maps device type to a map from original name to converted name. It is replaced as a whole on
     * reload, so readers see either the old map or the new one.
     */
    private volatile Map<String, Map<String, String>> convertMap;

    private NameConvertManager() {
    }

    /**
     * 获取实例对象
     *
     * @return name convert manager
     */
    public static NameConvertManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NameConvertManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清空数据
     */
    public void delete() {
        // Clears the current cache in place, and getConvertName treats an empty cache as not
        // loaded.
        if (Objects.nonNull(convertMap)) {
            convertMap.clear();
        }
    }

    /**
     * 获取新名字
     *
     * @param deviceType 设备类型
     * @param oldName    旧名字
     * @return 新名字
     */
    public String getConvertName(final String deviceType, String oldName) {
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(oldName)) {
            Log.warn(true, TAG, "getConvertName paras is empty");
            return DEFAULT_NODE_NAME;
        }
        // Surrounding spaces are dropped before lookup, so " switch " and "switch" match the same
        // key, and a name of only spaces gets the default.
        oldName = oldName.trim();
        if (TextUtils.isEmpty(oldName)) {
            return DEFAULT_NODE_NAME;
        }
        // The cache answers only when it is non-empty and holds the device type. Otherwise control
        // falls through and the whole map is rebuilt from preferences, even when other device
        // types are cached.
        if ((Objects.nonNull(convertMap) && !convertMap.isEmpty())) {
            Map<String, String> convertNameMap = convertMap.get(deviceType);
            if (Objects.nonNull(convertNameMap)) {
                String convertName =
                        convertNameMap.get(oldName);
                return TextUtils.isEmpty(convertName)
                        ? DEFAULT_NODE_NAME
                        : convertName;
            }
        }
        Log.warn(true, TAG, "mNamesMap is empty");
        Map<String, Map<String, String>> newConvertMap = new ConcurrentHashMap<>();
        String convertJson = DeviceSharedPreferencesUtil
                .getString(NAME_CONVERT);
        // The stored value is a JSON object whose "NameConvert" field holds the array of
        // per-device-type entries.
        String jsonString = JsonUtil.getString(convertJson,
                NAME_CONVERT_JSON);
        List<NameConvertEntity> nameConvertEntityList = JsonUtil
                .parseArray(jsonString,
                        NameConvertEntity.class);
        // An empty map is cached here, and since an empty cache counts as not loaded, the next
        // call reads preferences again.
        if (Objects.isNull(nameConvertEntityList) || nameConvertEntityList.isEmpty()) {
            convertMap = newConvertMap;
            return "";
        }
        for (NameConvertEntity nameConvertEntity : nameConvertEntityList) {
            if (Objects.isNull(nameConvertEntity)) {
                continue;
            }
            // An entity with no conversion list adds nothing for its device type.
            List<NameRelateEntity> nameRelateEntityList = nameConvertEntity.getConvertList();
            if (Objects.isNull(nameRelateEntityList) || nameRelateEntityList.isEmpty()) {
                Log.warn(true, TAG, "nameRelateEntityList is empty");
                continue;
            }
            Map<String, String> convertNameMap = new HashMap<>();
            for (NameRelateEntity nameRelateEntity : nameRelateEntityList) {
                if (Objects.isNull(nameRelateEntity)) {
                    continue;
                }
                // A later entry with the same name overwrites an earlier one. In the same way, a
                // later entity with the same device type replaces the earlier entity's whole map.
                convertNameMap.put(nameRelateEntity.getName(),
                        nameRelateEntity.getRelateName());
            }
            newConvertMap.put(nameConvertEntity.getDeviceType(), convertNameMap);
        }
        // The map is published only after it is fully built, so concurrent readers never see a
        // partly filled cache.
        convertMap = newConvertMap;
        Map<String, String> convertNameMap = newConvertMap.get(deviceType);
        if (Objects.nonNull(convertNameMap)) {
            String convertName = convertNameMap.get(oldName);
            return TextUtils.isEmpty(convertName)
                    ? DEFAULT_NODE_NAME
                    : convertName;
        }
        return DEFAULT_NODE_NAME;
    }

    /**
     * 获取版本
     *
     * @return 版本号
     */
    public int getVersion() {
        // Returns 0 when no version has been saved.
        return DeviceSharedPreferencesUtil
                .getInt(NAME_CONVERT_INT_VERSION, 0);
    }

    /**
     * 保存json信息
     *
     * @param json json数据
     */
    public void setNameConvertJson(String json) {
        // Empty input is ignored, which leaves the stored JSON and the cache as they were.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Clearing the cache after the write makes the next getConvertName rebuild from this JSON.
        DeviceSharedPreferencesUtil
                .setString(NAME_CONVERT, json);
        // 清除内存中的名字列表
        delete();
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersion(int version) {
        DeviceSharedPreferencesUtil.setInt(NAME_CONVERT_INT_VERSION,
                version);
    }
}
