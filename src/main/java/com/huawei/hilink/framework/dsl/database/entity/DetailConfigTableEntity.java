/*
 * Holds one detail configuration row for a product and language. Each field is mapped by
 * fastjson's @JSONField to a JSON key of the same name. DetailConfigDataManager keys rows on
 * prodId plus language. toString builds a log string labelled Relation with m-prefixed names, in
 * which devName goes through FuzzyDataUtils while the other fields are appended as they are.
 */
package com.huawei.hilink.framework.dsl.database.entity;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.FuzzyDataUtils;
import unnamed.StringBuilderUtil;

/**
 * 详情配置实体Table.
 */
public class DetailConfigTableEntity {
    @JSONField(name = "devName")
    public String devName;

    @JSONField(name = "pageId")
    public String pageId;

    @JSONField(name = "devType")
    public String devType;

    @JSONField(name = "prodId")
    public String prodId;

    @JSONField(name = "group")
    public String group;

    @JSONField(name = "relation")
    public String relation;

    @JSONField(name = "version")
    public String version;

    /**
     * With prodId, this forms the key in DetailConfigDataManager.getKeyField, so rows for one
     * prodId in different languages get different keys.
     */
    @JSONField(name = "language")
    public String language;

    /**
     * A primitive int, so an object whose JSON lacks this key keeps the Java default of 0.
     */
    @JSONField(name = "versionCode")
    public int versionCode;

    public String getDevName() {
        return devName;
    }

    public String getDevType() {
        return devType;
    }

    public String getGroup() {
        return group;
    }

    public String getLanguage() {
        return language;
    }

    public String getPageId() {
        return pageId;
    }

    public String getProdId() {
        return prodId;
    }

    public String getRelation() {
        return relation;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Relation{mDevName='");
        // devName is the only field handed to FuzzyDataUtils.appendFuzzed, which also receives the
        // label text that follows it.
        FuzzyDataUtils.appendFuzzed(devName, builder, "', mPageId='");
        // The builder, versionCode and closing brace go to StringBuilderUtil.getBytesString as
        // separate arguments instead of being appended here.
        return StringBuilderUtil.getBytesString(builder.append(pageId).append("', mDevType='").append(devType)
            .append("', mProdId='").append(prodId)
            .append("', mGroup='").append(group)
            .append("', mRelation='").append(relation)
            .append("', mVersion='").append(version)
            .append("', mLanguage='").append(language)
            .append("', mVersionCode='"), versionCode, '}');
    }
}
