/*
 * Holds a home's identifier and display name, which fastjson reads and writes under the keys
 * homeId and homeName. HsSummaryEntity keeps one of these as its homeInfo field.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * HomeInfo
 *
 */
public class HsHomeInfoEntity {

    /**
     * homeId
     */
    @JSONField(name = "homeId")
    public String homeId;

    /**
     * homeName
     */
    @JSONField(name = "homeName")
    public String homeName;

    /**
     * Both fields are public, so code can change them directly without going through these
     * accessors.
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "homeName")
    public String getHomeName() {
        return homeName;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

}
