/*
 * Holds the system UI's cache of scene cards as one shared decorator over a new BaseCacheManager,
 * created on the first getInstance call under the class lock. Cards are keyed by scenario id, so
 * two cards with the same scenario id map to the same key, and the enhance hooks do nothing here.
 */
package com.huawei.hilink.framework.systemui;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheManagerDecorator;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

import java.util.List;

/**
 * SystemUI侧的场景卡片缓存管理类
 *
 */
public class ScenesCacheMgrInSysUi extends CacheManagerDecorator<CardInfo> {
    public static final String TAG = "IotPlaySCMISI";

    public static final Object lock = new Object();
    public static volatile ScenesCacheMgrInSysUi instance;

    public ScenesCacheMgrInSysUi(ICacheModify<CardInfo> cacheModify) {
        super(cacheModify);
    }

    /**
     * 获取唯一实例（单例模式）
     *
     * @return 返回ScenesCacheMgrInSysUi的实例
     */
    public static ScenesCacheMgrInSysUi getInstance() {
        // Same double-checked pattern as the profile cache; the volatile field makes the published
        // instance visible to other threads.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ScenesCacheMgrInSysUi(new BaseCacheManager<>());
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
    public Class<CardInfo> getDataClass() {
        return CardInfo.class;
    }

    @Override
    public String findKey(CardInfo data) {
        // A null card yields the empty key instead of an exception.
        if (data == null) {
            return "";
        }
        return data.getScenarioId();
    }

    @Override
    public void setEnhance(List<CardInfo> configs) {
    }

    @Override
    public void putEnhance(CardInfo config) {
    }

    @Override
    public void deleteEnhance() {
    }

    @Override
    public void deleteByIdEnhance(String key) {
    }
}
