/*
 * Provides a lazily created, process-wide cache of main-help recommendation entities for the
 * control center, keyed by device id. The cache wraps a new BaseCacheManager through
 * CacheManagerDecorator, reports its data as not sensitive, and leaves every enhance hook empty,
 * so each operation reaches only the wrapped cache.
 */
package com.huawei.hilink.framework.systemui;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheManagerDecorator;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;

import java.util.List;

/**
 * 控制中心 推荐卡片（主屏帮助卡片 MainHelpEntity） 消息缓存管理类
 *
 */
public class MainHelpCacheMgrInSysUi extends CacheManagerDecorator<MainHelpEntity> {

    public static final String TAG = "IotPlayMHCMISI";

    public static final Object LOCK = new Object();

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile MainHelpCacheMgrInSysUi instance;

    public MainHelpCacheMgrInSysUi(ICacheModify<MainHelpEntity> iCacheModify) {
        super(iCacheModify);
    }

    public static MainHelpCacheMgrInSysUi getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MainHelpCacheMgrInSysUi(new BaseCacheManager<MainHelpEntity>());
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isSensitiveData() {
        // Reports the cached entries to the decorator base as not sensitive data.
        return false;
    }

    @Override
    public Class<MainHelpEntity> getDataClass() {
        return MainHelpEntity.class;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String findKey(MainHelpEntity data) {
        // Only a null entity maps to the empty key; an entity whose device id is null returns that
        // null unchanged, unlike the device-card cache, which maps it to "".
        return (data == null) ? "" : data.getDeviceId();
    }

    /**
     * This hook and the three below are empty, so they add no extra work to the base cache
     * operations.
     */
    @Override
    public void putEnhance(MainHelpEntity entity) {
    }

    @Override
    public void deleteByIdEnhance(String s) {
    }

    @Override
    public void deleteEnhance() {
    }

    @Override
    public void setEnhance(List<MainHelpEntity> datas) {
    }
}
