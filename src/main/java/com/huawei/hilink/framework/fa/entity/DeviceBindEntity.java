/*
 * Holds a device binding result read from or written to JSON. The fields status, uniqueId and
 * prodId each map to the JSON key of the same name through fastjson annotations placed on both the
 * public fields and their accessors.
 */
package com.huawei.hilink.framework.fa.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Json result of DeviceBindEntity
 */
public class DeviceBindEntity {
    /**
     * The constructor sets nothing, so a key missing from the JSON leaves its string field null.
     */
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "uniqueId")
    public String uniqueId;

    @JSONField(name = "prodId")
    public String prodId;

    /**
     * Constructor
     *
     */
    public DeviceBindEntity() {
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return prodId;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }

    @JSONField(name = "uniqueId")
    public String getUniqueId() {
        return uniqueId;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "uniqueId")
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
