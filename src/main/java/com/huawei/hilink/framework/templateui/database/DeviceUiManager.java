/*
 * Singleton cache of DeviceUiEntity records, built on CacheMgrWithPersistence with
 * BaseCacheManager as the modify strategy. It keys each entity by product id plus language.
 * DataBaseHelper asks it for the CREATE TABLE statement when the database is first created.
 */
package com.huawei.hilink.framework.templateui.database;

import com.huawei.hilink.framework.templateui.buildview.entity.DeviceUiEntity;
import com.huawei.hilink.framework.templateui.database.cache.BaseCacheManager;
import com.huawei.hilink.framework.templateui.database.cache.CacheMgrWithPersistence;
import com.huawei.hilink.framework.templateui.database.cache.ICacheModify;

/**
 * 管理设备id对应的 store 信息，是数据库的写入与读取
 *
 */
public class DeviceUiManager extends CacheMgrWithPersistence<DeviceUiEntity> {
    /** DeviceUiEntity 数据表名 */
    public static final String TABLE_NAME = "DeviceUiEntity";
    private static final String TAG = "DeviceUiManager";
    /**
     * 该对象实例对象
     */
    private static volatile DeviceUiManager instance;
    private static final Object LOCK = new Object();

    private DeviceUiManager(ICacheModify<DeviceUiEntity> modify) {
        super(modify);
    }

    /**
     * 获取该类的单例对象
     *
     * @return 该类的单例
     */
    public static DeviceUiManager getInstance() {
        // Double-checked locking over the volatile instance field.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeviceUiManager(new BaseCacheManager());
                }
            }
        }
        return instance;
    }

    @Override
    public Class<DeviceUiEntity> getDataClass() {
        return DeviceUiEntity.class;
    }

    @Override
    public String getTableName() {
        return DeviceUiManager.TABLE_NAME;
    }

    @Override
    public String findKey(DeviceUiEntity entity) {
        // A null entity maps to an empty key.
        if (entity == null) {
            return "";
        }

        // For example, prodId "ABC" with language "en-US" gives the key "ABCen-US".
        return entity.getProdId() + entity.getLanguage();
    }

    @Override
    public String getTag() {
        return DeviceUiManager.TAG;
    }
}
