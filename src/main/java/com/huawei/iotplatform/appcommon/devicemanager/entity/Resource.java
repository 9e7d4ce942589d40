/*
 * Describes one resource by id, type and a list of operation strings, each bound to its JSON key
 * by fastjson annotations on the field and both accessors. RefuseShareEntity, ShareInfoEntity and
 * UnShareInfoEntity nest lists of it under their "resources" key.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Resource implements Serializable {
    private static final long serialVersionUID = -6030530988567934312L;

    @JSONField(name = "resourceId")
    private String mResourceId;

    @JSONField(name = "resourceType")
    private String mResourceType;

    /**
     * Operations are plain strings; nothing here checks their content or drops duplicates.
     */
    @JSONField(name = "operations")
    private List<String> mOperations;

    @JSONField(name = "operations")
    public List<String> getOperations() {
        return mOperations;
    }

    @JSONField(name = "resourceId")
    public String getResourceId() {
        return mResourceId;
    }

    @JSONField(name = "resourceType")
    public String getResourceType() {
        return mResourceType;
    }

    @JSONField(name = "operations")
    public void setOperations(List<String> operations) {
        this.mOperations = operations;
    }

    @JSONField(name = "resourceId")
    public void setResourceId(String resourceId) {
        this.mResourceId = resourceId;
    }

    @JSONField(name = "resourceType")
    public void setResourceType(String resourceType) {
        this.mResourceType = resourceType;
    }
}
