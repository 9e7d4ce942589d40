/*
 * Root of a flow page bound from JSON. It holds the device name and type, a product id, a page id
 * and a version string. It also holds an array of Group objects and an array of Relation objects
 * that link cards to one another. Each Group owns its Card array, so a parsed Page holds the whole
 * page tree. toString prints every field but passes the device name through FuzzyDataUtils instead
 * of printing it directly.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;

import java.util.Arrays;

import unnamed.FuzzyDataUtils;

/**
 * 功能流界面
 */
public class Page {
    /**
     * 设备名称
     */
    @JSONField(name = "devName")
    public String mDevName;

    /**
     * 设备类型
     */
    @JSONField(name = "devType")
    public String mDevType;

    /**
     * 产品ID
     */
    @JSONField(name = "prodId")
    public String mProdId;

    /**
     * 页面ID
     */
    @JSONField(name = "pageId")
    public String mPageId;

    /**
     * 功能流分组信息
     */
    @JSONField(name = "group")
    public Group[] mGroups;

    /**
     * 卡片与卡片之间的依存关系
     */
    @JSONField(name = "relation")
    public Relation[] mRelations;

    /**
     * 功能流版本号
     */
    @JSONField(name = "version")
    public String mVersion;

    @JSONField(name = "devName")
    public String getDevName() {
        return mDevName;
    }

    @JSONField(name = "devType")
    public String getDevType() {
        return mDevType;
    }

    /**
     * Returns the same array instance the field holds, so changes to its elements are seen by this
     * Page.
     */
    @JSONField(name = "group")
    public Group[] getGroups() {
        return mGroups;
    }

    @JSONField(name = "pageId")
    public String getPageId() {
        return mPageId;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return mProdId;
    }

    /**
     * Null when the relation key is absent; an empty JSON array gives a zero-length array.
     */
    @JSONField(name = "relation")
    public Relation[] getRelations() {
        return mRelations;
    }

    @JSONField(name = "version")
    public String getVersion() {
        return mVersion;
    }

    @JSONField(name = "devName")
    public void setDevName(String devName) {
        mDevName = devName;
    }

    @JSONField(name = "devType")
    public void setDevType(String devType) {
        mDevType = devType;
    }

    @JSONField(name = "group")
    public void setGroups(Group[] groups) {
        mGroups = groups;
    }

    @JSONField(name = "pageId")
    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    @JSONField(name = "relation")
    public void setRelations(Relation[] relations) {
        mRelations = relations;
    }

    @JSONField(name = "version")
    public void setVersion(String version) {
        mVersion = version;
    }

    @Override
    public String toString() {
        // devName goes through FuzzyDataUtils.appendFuzzed instead of plain concatenation. The closing
        // quote and the next label are passed to that call as well, so the text between devName
        // and mDevType depends on it.
        StringBuilder builder = new StringBuilder("Page{mDevName='");
        // Must run before the concatenation below, which takes the builder's content as its
        // starting text.
        FuzzyDataUtils.appendFuzzed(mDevName, builder, "', mDevType='");
        // Concatenating the StringBuilder calls its toString, so the result is whatever
        // appendFuzzed produced followed by the remaining fields. Arrays.toString prints null for
        // a missing array.
        return builder
            + mDevType
            + '\''
            + ", mProdId='"
            + mProdId
            + '\''
            + ", mPageId='"
            + mPageId
            + '\''
            + ", mGroups='"
            + Arrays.toString(mGroups)
            + '\''
            + ", mRelations='"
            + Arrays.toString(mRelations)
            + '\''
            + ", mVersion='"
            + mVersion
            + '\''
            + '}';
    }
}
