/*
 * Singleton cache of DetailConfigTableEntity records, built on CacheMgrWithPersistence with a
 * BaseCacheManager as its modify strategy. Each record is keyed by product id plus language.
 * ConfigManager uses the same scheme when it reads and writes these records.
 */
package com.huawei.hilink.framework.templateui.database;

import com.huawei.hilink.framework.templateui.database.cache.BaseCacheManager;
import com.huawei.hilink.framework.templateui.database.cache.CacheMgrWithPersistence;
import com.huawei.hilink.framework.templateui.database.cache.ICacheModify;

/**
 * 管理设备config地址的数据
 *
 */
public class DetailConfigDataManager extends
        CacheMgrWithPersistence<DetailConfigTableEntity> {
    /** DeviceUiEntity 数据表名 */
    public static final String TABLE_NAME = "DeviceUiEntity";
    private static final String TAG = "DetailConfigDataManager";
    /**
     * 该对象实例对象
     */
    private static volatile DetailConfigDataManager instance;
    private static final Object LOCK = new Object();

    private DetailConfigDataManager(ICacheModify<DetailConfigTableEntity> modify) {
        super(modify);
    }

    /**
     * 获取该类的单例对象
     *
     * @return 该类的单例
     */
    public static DetailConfigDataManager getInstance() {
        // Double-checked locking; the volatile instance field makes the published object visible
        // to other threads.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DetailConfigDataManager(
                            new BaseCacheManager());
                }
            }
        }
        return instance;
    }

    @Override
    public Class<DetailConfigTableEntity> getDataClass() {
        return DetailConfigTableEntity.class;
    }

    @Override
    public String getTableName() {
        return DetailConfigDataManager.TABLE_NAME;
    }

    @Override
    public String findKey(DetailConfigTableEntity entity) {
        // A null entity maps to an empty key instead of throwing.
        if (entity == null) {
            return "";
        }

        // For example, prodId "ABC" with language "zh-CN" gives the key "ABCzh-CN", which matches
        // ConfigManager's deviceType + language lookup.
        return entity.getProdId() + entity.getLanguage();
    }

    @Override
    public String getTag() {
        return DetailConfigDataManager.TAG;
    }
}
