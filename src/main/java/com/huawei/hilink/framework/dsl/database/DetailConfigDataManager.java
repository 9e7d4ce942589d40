/*
 * Binds DetailConfigTableEntity records to the table named by TABLE_NAME through BaseCache and
 * reaches the database via DetailConfigBaseCache. DatabaseHelper.createTables runs this manager's
 * create-table SQL.
 */
package com.huawei.hilink.framework.dsl.database;

import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;

/**
 * 缓存的配置信息数据库管理
 */
public class DetailConfigDataManager extends DetailConfigBaseCache<DetailConfigTableEntity> {
    public static final String TAG = DetailConfigDataManager.class.getSimpleName();

    /**
     * 缓存表名
     */
    public static final String TABLE_NAME = "DetailConfigDataManager";

    /**
     * Built when the class loads, so getInstance already has an object when
     * DatabaseHelper.createTables asks for its SQL.
     */
    public static DetailConfigDataManager instance = new DetailConfigDataManager();

    /**
     * 获取KEY值
     *
     * @param data data
     * @return key
     */
    @Override
    public String getKeyField(final DetailConfigTableEntity data) {
        if (data == null) {
            return "";
        }
        // The key is prodId followed directly by language, with no separator; e.g. "A1" and "en"
        // give "A1en", and a null field shows up as the text "null".
        return data.getProdId() + data.getLanguage();
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static DetailConfigDataManager getInstance() {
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
     * 获取表名称
     *
     * @return 表名称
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
    public Class<DetailConfigTableEntity> getDataClass() {
        return DetailConfigTableEntity.class;
    }
}
