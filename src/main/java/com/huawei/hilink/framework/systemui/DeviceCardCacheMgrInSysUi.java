/*
 * Provides a lazily created, process-wide cache of device-card entities for the control center,
 * keyed by device id. The cache wraps a new BaseCacheManager through CacheManagerDecorator, and
 * all four enhance hooks are empty, so every put, delete and set reaches only the wrapped cache.
 */
package com.huawei.hilink.framework.systemui;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheManagerDecorator;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;

import java.util.List;

/**
 * 控制中心 设备卡片 缓存管理类
 *
 */
public class DeviceCardCacheMgrInSysUi extends CacheManagerDecorator<HiPlayDeviceCardEntity> {
    public static final String TAG = "IotPlayDCCMISU";

    public static final Object LOCK = new Object();

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public static volatile DeviceCardCacheMgrInSysUi instance;

    public DeviceCardCacheMgrInSysUi(ICacheModify<HiPlayDeviceCardEntity> iCacheModify) {
        super(iCacheModify);
    }

    public static DeviceCardCacheMgrInSysUi getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceCardCacheMgrInSysUi(new BaseCacheManager<HiPlayDeviceCardEntity>());
                }
            }
        }
        return instance;
    }

    @Override
    public Class<HiPlayDeviceCardEntity> getDataClass() {
        return HiPlayDeviceCardEntity.class;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String findKey(HiPlayDeviceCardEntity data) {
        // A null entity or a null device id both map to the empty string. For example, a card with
        // id "abc" is stored under "abc", while cards without ids all share the "" key.
        return ((data != null) && (data.getDeviceId() != null)) ? data.getDeviceId() : "";
    }

    /**
     * This hook and the three below are empty, so the decorator adds no extra work to the base
     * cache operations.
     */
    @Override
    public void putEnhance(HiPlayDeviceCardEntity entity) {
    }

    @Override
    public void deleteByIdEnhance(String s) {
    }

    @Override
    public void deleteEnhance() {
    }

    @Override
    public void setEnhance(List<HiPlayDeviceCardEntity> datas) {
    }
}
