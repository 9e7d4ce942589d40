/*
 * Holds the device-card cache as a lazily created singleton and supplies the hooks that
 * CacheMgrWithPersistence needs: the entity class, the table name "DeviceCacheTable", a per-card
 * key and a log tag. DataBaseHelper.createTables asks this instance for the SQL that creates its
 * table, and the in-memory side is delegated to a new BaseCacheManager.
 */
package com.huawei.hilink.framework.controlcenter.data.devices;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheMgrWithPersistence;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

/**
 * This manages the cached data of the device cards
 */
public class DeviceCardManager extends CacheMgrWithPersistence<HiPlayDeviceCardEntity> {
    private static final String TAG = "IotPlayDCM";

    private static final String TABLE_NAME = "DeviceCacheTable";

    private static final Object LOCK = new Object();

    private static volatile DeviceCardManager sInstance;

    private DeviceCardManager(ICacheModify<HiPlayDeviceCardEntity> baseCacheManager) {
        super(baseCacheManager);
    }

    /**
     * Get a DeviceCardManager instance
     *
     * @return DeviceCardManager
     */
    public static DeviceCardManager getInstance() {
        // Double-checked locking. The volatile sInstance makes a fully built instance visible to
        // threads that skip the synchronized block.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new DeviceCardManager(new BaseCacheManager<>());
                }
            }
        }
        return sInstance;
    }

    @Override
    public Class<HiPlayDeviceCardEntity> getDataClass() {
        return HiPlayDeviceCardEntity.class;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String findKey(HiPlayDeviceCardEntity hiPlayDeviceCardEntity) {
        // Cards are keyed by device id. A null entity and an entity with a null id both yield "",
        // so every such card produces the same key.
        return (hiPlayDeviceCardEntity == null || hiPlayDeviceCardEntity.getDeviceId() == null) ? ""
                : hiPlayDeviceCardEntity.getDeviceId();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
