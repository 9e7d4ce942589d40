package com.huawei.hilink.framework.controlcenter.data.cache;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.data.WearInfoEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Caches wearable entities twice: as an ordered list and as a map keyed by device name. Entries
 * with no name are kept only in the list.
 */
public class WearCacheManager {
    private static final String TAG = "IotPlayWCM";
    private static final Object LOCK = new Object();
    private static volatile WearCacheManager sInstance = null;
    private Map<String, WearInfoEntity> mDeviceEntityMap;
    private CopyOnWriteArrayList<WearInfoEntity> mDeviceEntities = new CopyOnWriteArrayList<>();

    private WearCacheManager() {
    }

    /**
     * Retrieves the singleton instance of the WearCacheManager class.
     * This method ensures that only one instance of WearCacheManager is created and shared throughout the application lifecycle.
     * It uses lazy initialization with double-checked locking for thread safety.
     *
     * @return The singleton instance of WearCacheManager.
     */
    public static WearCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new WearCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Collection of wearable device in cache
     *
     * @return List
     */
    public CopyOnWriteArrayList<WearInfoEntity> get() {
        // Returns the live list, so any change a caller makes also changes the cache.
        return mDeviceEntities;
    }

    /**
     * Get the data in the cache according to the device ID
     *
     * @param deviceId String, Device ID
     * @return {@link WearInfoEntity}
     */
    public WearInfoEntity get(String deviceId) {
        // Despite the parameter name, the lookup key is the entity's device name.
        if (TextUtils.isEmpty(deviceId) || mDeviceEntityMap == null) {
            LogUtil.warn(TAG, "get method the deviceId is null");
            return null;
        }
        return mDeviceEntityMap.get(deviceId);
    }

    private static boolean matchesDeviceName(String deviceName, WearInfoEntity entity) {
        return entity != null && TextUtils.equals(deviceName, entity.getDeviceName());
    }

    /**
     * Delete the data in the cache according to the device ID
     *
     * @param deviceId String, Device ID
     */
    public synchronized void delete(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || mDeviceEntities == null) {
            LogUtil.warn(TAG, "delete method the deviceId is null");
            return;
        }
        // Matches on device name, so every list entry with that name is removed, duplicates
        // included.
        mDeviceEntities.removeIf(entity -> matchesDeviceName(deviceId, entity));
        if (mDeviceEntityMap != null) {
            mDeviceEntityMap.remove(deviceId);
        }
    }

    /**
     * Delete cache
     */
    public void delete() {
        if (mDeviceEntityMap != null) {
            mDeviceEntityMap.clear();
        }
        if (mDeviceEntities != null) {
            mDeviceEntities.clear();
        }
    }

    /**
     * Whether the cache list is empty
     *
     * @return boolen
     */
    public boolean isEmpty() {
        return mDeviceEntities == null || mDeviceEntities.isEmpty();
    }

    /**
     * set cards to the cache list
     *
     * @param list List
     */
    public void set(List<WearInfoEntity> list) {
        if (list == null) {
            return;
        }
        // The list keeps null entries, unnamed entries and duplicates. The map skips the first two
        // and keeps only the last entity for each name. A null argument leaves the cache
        // unchanged.
        mDeviceEntities = new CopyOnWriteArrayList<>(list);
        ConcurrentHashMap<String, WearInfoEntity> wearInfoEntityConcurrentHashMap =
            new ConcurrentHashMap<>(list.size());
        for (WearInfoEntity entity : list) {
            if (entity == null || TextUtils.isEmpty(entity.getDeviceName())) {
                continue;
            }
            wearInfoEntityConcurrentHashMap.put(entity.getDeviceName(), entity);
        }
        mDeviceEntityMap = wearInfoEntityConcurrentHashMap;
    }

    /**
     * put the card data into the cache based on the entity class
     *
     * @param data {@link WearInfoEntity}
     */
    public synchronized void put(WearInfoEntity data) {
        if (data == null) {
            LogUtil.warn(TAG, "put method the data is null");
            return;
        }
        String key = data.getDeviceName();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Both structures are created together here, which drops anything already in the list.
        if (mDeviceEntityMap == null) {
            mDeviceEntityMap = new ConcurrentHashMap<>();
            mDeviceEntities = new CopyOnWriteArrayList<>();
        }
        // A known name is replaced at its old list position, so order is kept. A new name is
        // appended.
        if (mDeviceEntityMap.containsKey(key)) {
            WearInfoEntity entity = mDeviceEntityMap.get(key);
            int index = mDeviceEntities.indexOf(entity);
            mDeviceEntities.set(index, data);
        } else {
            mDeviceEntities.add(data);
        }
        mDeviceEntityMap.put(key, data);
    }
}
