/*
 * Binds UnShowListTableEntity records to UnShowListTable through BaseCache, using the shared
 * connection from DetailConfigBaseCache. DatabaseHelper.createTables runs its create-table SQL
 * right after the detail config table's.
 */
package com.huawei.hilink.framework.dsl.database;

import com.huawei.hilink.framework.dsl.database.entity.UnShowListTableEntity;

/**
 * 缓存的配置信息数据库管理
 */
public class UnShowListDataManager extends DetailConfigBaseCache<UnShowListTableEntity> {
    public static final String TAG = UnShowListDataManager.class.getSimpleName();

    /**
     * 缓存表名
     */
    public static final String TABLE_NAME = "UnShowListTable";

    /**
     * Built when the class loads, so it is ready when createTables asks for its SQL.
     */
    public static UnShowListDataManager instance = new UnShowListDataManager();

    /**
     * 获取KEY值
     *
     * @param data data
     * @return key
     */
    @Override
    public String getKeyField(final UnShowListTableEntity data) {
        if (data == null) {
            return "";
        }
        // The date string alone forms the key, so entities with equal dates share a key. A null
        // date returns null, while a null entity returns an empty string.
        return data.getDate();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static UnShowListDataManager getInstance() {
        return instance;
    }

    /**
     * 获取日志Tag
     *
     * @return Tag
     */
    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * 获取表名
     *
     * @return 表名
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * getDataClass
     *
     * @return 泛型类型
     */
    @Override
    public Class<UnShowListTableEntity> getDataClass() {
        return UnShowListTableEntity.class;
    }
}
