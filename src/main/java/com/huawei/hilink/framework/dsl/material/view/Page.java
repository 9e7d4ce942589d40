/*
 * Sits at the top of the view model: a page carries device name and type, product id, page id and
 * version strings, an array of Group objects under the "group" key, and an array of Relation
 * objects under "relation". Each group in turn holds cards, so parsing one page JSON with fastjson
 * fills the whole page, group and card tree. Every field here is annotated, so all page keys are
 * fixed by name.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.relation.Relation;

import java.util.Arrays;

/**
 * page
 */
public class Page {
    /**
     * Device name and type are plain strings taken as given from the JSON, with no lookup.
     */
    @JSONField(name = "devName")
    public String devName;
    @JSONField(name = "devType")
    public String devType;
    /**
     * Field names are plural while the JSON keys are singular: "group" and "relation" each hold an
     * array.
     */
    @JSONField(name = "group")
    public Group[] groups;
    @JSONField(name = "pageId")
    public String pageId;
    @JSONField(name = "prodId")
    public String prodId;
    @JSONField(name = "relation")
    public Relation[] relations;
    /**
     * Version is held as a string, and nothing here compares or checks it.
     */
    @JSONField(name = "version")
    public String version;

    /**
     * get devname
     *
     * @return devName
     */
    @JSONField(name = "devName")
    public String getDevName() {
        return devName;
    }

    /**
     * get devType
     *
     * @return devType
     */
    @JSONField(name = "devType")
    public String getDevType() {
        return devType;
    }

    /**
     * get group
     *
     * @return group[]
     */
    @JSONField(name = "group")
    public Group[] getGroups() {
        // Returns the stored array itself, so changes to its elements are visible through this
        // page.
        return groups;
    }

    /**
     * get pageId
     *
     * @return pageId
     */
    @JSONField(name = "pageId")
    public String getPageId() {
        return pageId;
    }

    /**
     * get prodId
     *
     * @return prodId
     */
    @JSONField(name = "prodId")
    public String getProdId() {
        return prodId;
    }

    /**
     * get relation
     *
     * @return relation
     */
    @JSONField(name = "relation")
    public Relation[] getRelations() {
        return relations;
    }

    /**
     * get version
     *
     * @return version
     */
    @JSONField(name = "version")
    public String getVersion() {
        return version;
    }

    /**
     * set devname
     *
     * @param devName devName
     */
    @JSONField(name = "devName")
    public void setDevName(String devName) {
        this.devName = devName;
    }

    /**
     * set devType
     *
     * @param devType devType
     */
    @JSONField(name = "devType")
    public void setDevType(String devType) {
        this.devType = devType;
    }

    /**
     * set group
     *
     * @param groups groups
     */
    @JSONField(name = "group")
    public void setGroups(Group[] groups) {
        this.groups = groups;
    }

    /**
     * set pageId
     *
     * @param pageId pageId
     */
    @JSONField(name = "pageId")
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * set prodId
     *
     * @param prodId prodId
     */
    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    /**
     * set relation
     *
     * @param relations relations
     */
    @JSONField(name = "relation")
    public void setRelations(Relation[] relations) {
        this.relations = relations;
    }

    /**
     * set version
     *
     * @param version version
     */
    @JSONField(name = "version")
    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Both arrays pass through Arrays.toString, which prints null for a missing array and
        // otherwise each element's toString, so the output nests every group and card text.
        return "Page{"
            + "mDevName='"
            + devName
            + '\''
            + ", mVersion='"
            + version
            + '\''
            + ", mPageId='"
            + pageId
            + '\''
            + ", mGroups='"
            + Arrays.toString(groups)
            + '\''
            + ", mProdId='"
            + prodId
            + '\''
            + ", mRelations='"
            + Arrays.toString(relations)
            + '\''
            + ", mDevType='"
            + devType
            + '\''
            + '}';
    }
}
