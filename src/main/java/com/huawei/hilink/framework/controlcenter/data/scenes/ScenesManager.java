/*
 * Keeps scene cards (CardInfo) in a single shared, persisted cache. The parent
 * CacheMgrWithPersistence works over an in-memory BaseCacheManager and calls back into this class
 * for the data class, table name, log tag and each item's key. Cards are keyed by scenario ID, so
 * a card whose ID is already present lands on the same key as the earlier one.
 */
package com.huawei.hilink.framework.controlcenter.data.scenes;

import com.huawei.hilink.framework.controlcenter.data.cache.BaseCacheManager;
import com.huawei.hilink.framework.controlcenter.data.cache.CacheMgrWithPersistence;
import com.huawei.hilink.framework.controlcenter.data.cache.ICacheModify;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;

/**
 * 智能场景卡片数据管理
 */
public class ScenesManager extends CacheMgrWithPersistence<CardInfo> {
    private static final String TAG = "IotPlaySM";
    private static final Object LOCK = new Object();
    private static final String TABLE_NAME = "ScenesTable";
    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed instance once
     * another thread has assigned it.
     */
    private static volatile ScenesManager sInstance = null;

    private ScenesManager(ICacheModify<CardInfo> iCacheModify) {
        super(iCacheModify);
    }

    /**
     * 单例类
     *
     * @return ScenesManager 返回ScenesManager单例对象
     */
    public static ScenesManager getInstance() {
        // The first check skips the lock once the instance exists; the second check, under LOCK,
        // stops two threads that both saw null from each creating a manager.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new ScenesManager(new BaseCacheManager<>());
                }
            }
        }
        return sInstance;
    }

    @Override
    public Class<CardInfo> getDataClass() {
        return CardInfo.class;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String findKey(CardInfo item) {
        // A null card maps to the empty key rather than throwing; any other card maps to its
        // scenario ID, which may itself be null.
        if (item == null) {
            return "";
        }
        return item.getScenarioId();
    }
}
