/*
 * Keeps the system UI's cache of device profile configurations as one shared decorator around a
 * new BaseCacheManager, built lazily by getInstance. Entries are keyed by product id through
 * findKey. The four enhance hooks are left empty here, and the data is reported as not sensitive.
 */
package com.huawei.hilink.framework.systemui;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheManagerDecorator;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hilink.framework.controlcenter.data.profile.DeviceProfileConfig;

import java.util.List;

/**
 * SystemUI侧的设备Profile缓存管理类
 */
public class ProfileCacheMgrInSysUi extends CacheManagerDecorator<DeviceProfileConfig> {
    public static final String TAG = "IotPlayPCMISI";

    /**
     * Guards the first construction in getInstance; because instance is volatile, a thread that
     * sees it non-null also sees a fully built object.
     */
    public static final Object lock = new Object();
    public static volatile ProfileCacheMgrInSysUi instance;

    public ProfileCacheMgrInSysUi(ICacheModify<DeviceProfileConfig> cacheModify) {
        super(cacheModify);
    }

    /**
     * 获取唯一实例（单例模式）
     *
     * @return 返回ProfileCacheMgrInSysUi的实例
     */
    public static ProfileCacheMgrInSysUi getInstance() {
        // Double-checked: the unlocked check skips the lock once the cache exists, and the check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ProfileCacheMgrInSysUi(new BaseCacheManager<>());
                }
            }
        }
        return instance;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Class<DeviceProfileConfig> getDataClass() {
        return DeviceProfileConfig.class;
    }

    @Override
    public void setEnhance(List<DeviceProfileConfig> configs) {
    }

    @Override
    public void putEnhance(DeviceProfileConfig config) {
    }

    @Override
    public void deleteEnhance() {
    }

    @Override
    public void deleteByIdEnhance(String key) {
    }

    @Override
    public String findKey(DeviceProfileConfig data) {
        // A null profile maps to the empty key rather than throwing, and profiles with the same
        // product id share a key.
        if (data == null) {
            return "";
        }
        return data.getProductId();
    }

    @Override
    public boolean isSensitiveData() {
        return false;
    }
}
