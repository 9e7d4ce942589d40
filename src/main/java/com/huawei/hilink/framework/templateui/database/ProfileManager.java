/*
 * Holds device profile configurations in memory, keyed by product id, with a separate "_en" key
 * for entries stored while the device language is not Chinese. put picks the key from the current
 * language, and get prefers the key for the current language before falling back to the other.
 * delete by id removes both keys. The map is created lazily on the first put, so until then get
 * returns null and isExistData returns false.
 */
package com.huawei.hilink.framework.templateui.database;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * file for ProfileManager<br>
 *
 */

public class ProfileManager {
    private static final Object LOCK = new Object();
    private static final String TAG = ProfileManager.class.getSimpleName();

    private volatile Map<String, DeviceProfileConfig> configMap;
    private static volatile ProfileManager instance;

    private static final String ENGLISH_SUFFIX = "_en";


    /**
     * 获取实例对象
     *
     * @return profile manager
     */
    public static ProfileManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ProfileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清空数据
     */
    public void delete() {
        if (configMap != null) {
            configMap.clear();
        }
    }

    /**
     * 删除单个数据
     *
     * @param deviceId 产品id
     */
    public void delete(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            Log.warn(true, TAG, "template profile delete method the "
                    + "deviceId is null");
            return;
        }

        if (configMap != null) {
            configMap.remove(deviceId);
            // Both language variants are removed, so a deleted product is not found under either
            // language.
            configMap.remove(deviceId + ENGLISH_SUFFIX);
        }
    }

    /**
     * 获取 profile 数据
     *
     * @param prodId 设备类型
     * @return profile 数据
     */
    public DeviceProfileConfig get(String prodId) {
        // 参数判断
        if (TextUtils.isEmpty(prodId) || configMap == null) {
            Log.warn(true, TAG, "get profile the prodId is null");
            return null;
        }

        DeviceProfileConfig deviceProfileConfig = null;
        // For example, a config put under English is stored as "A1_en". A later get("A1") under
        // Chinese misses "A1" and then finds "A1_en".
        if (BaseDeviceUtil.isChinese()) {
            deviceProfileConfig = configMap.get(prodId);
            if (deviceProfileConfig == null) {
                deviceProfileConfig = configMap.get(prodId + ENGLISH_SUFFIX);
            }
        } else {
            deviceProfileConfig = configMap.get(prodId + ENGLISH_SUFFIX);
            if (deviceProfileConfig == null) {
                deviceProfileConfig = configMap.get(prodId);
            }
        }

        return deviceProfileConfig;
    }

    /**
     * 数据是否存在
     *
     * @param productId 产品id
     * @return 是否存在
     */
    public boolean isExistData(String productId) {
        // 参数判断
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "isExistData productId is null");
            return false;
        }

        // 判断实例
        if (configMap != null) {
            // Unlike get, this checks only the key for the current language. In the case above it
            // returns false even though get would find the config.
            return BaseDeviceUtil.isChinese()
                    ? configMap.containsKey(productId)
                    : configMap.containsKey(productId + ENGLISH_SUFFIX);
        }

        return false;
    }

    /**
     * 将设备配置存储到内存
     *
     * @param data      设备配置对象
     * @param productId 产品id
     */
    public void put(String productId, DeviceProfileConfig data) {
        if (TextUtils.isEmpty(productId) || data == null) {
            Log.warn(true, TAG, "put method the data is null");
            return;
        }

        // Double-checked creation under LOCK stops concurrent first puts from each creating a map
        // and losing entries.
        if (configMap == null) {
            synchronized (LOCK) {
                if (configMap == null) {
                    configMap = new ConcurrentHashMap<>();
                }
            }
        }

        // The same product put under both languages keeps two entries, and putting again under one
        // language replaces only that entry.
        String key = BaseDeviceUtil.isChinese() ? productId : productId + ENGLISH_SUFFIX;
        configMap.put(key, data);
    }
}
