/*
 * Holds one device's detail config for one language. It adds the group and relation JSON texts,
 * the language and a config type to the base entity. The fastjson annotations map the m-prefixed
 * fields to plain JSON names such as "group".
 */
package com.huawei.hilink.framework.templateui.database;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseDetailConfigTableEntity;

/**
 * DetailConfig 数据库实体类<br>
 *
 */
public class DetailConfigTableEntity extends BaseDetailConfigTableEntity {
    /**
     * 设备类查询group.json
     */
    @JSONField(name = "group")
    private String mGroup;

    /**
     * 设备类查询relation.json
     */
    @JSONField(name = "relation")
    private String mRelation;

    /**
     * 设备语言
     */
    @JSONField(name = "language")
    private String mLanguage;

    /**
     * 配置的类型
     */
    private String mConfigType;

    /**
     * Config type has no JSONField annotation and is not printed by toString.
     */
    public String getConfigType() {
        return mConfigType;
    }

    /**
     * Holds a JSON array of strings; ConfigManager.getTemplateConfigList parses it.
     */
    public String getGroup() {
        return mGroup;
    }

    /**
     * Forms the second half of the cache key after the product id.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Holds a JSON array of strings; ConfigManager.getRelationConfigList parses it.
     */
    public String getRelation() {
        return mRelation;
    }

    public void setConfigType(String configType) {
        this.mConfigType = configType;
    }

    public void setGroup(String group) {
        this.mGroup = group;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setRelation(String relation) {
        this.mRelation = relation;
    }

    @Override
    public String toString() {
        // The string covers the base fields, group, relation and language, but leaves out the
        // config type.
        return "DetailConfigTableEntity{" + super.toString() + ", mGroup='"
                + mGroup + '\'' + ", mRelation='" + mRelation + '\''
                + ", mLanguage='" + mLanguage + '\'' + '}';
    }
}
