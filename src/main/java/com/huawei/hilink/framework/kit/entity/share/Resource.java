/*
 * Describes one resource by id and type, together with the list of operation names that apply to
 * it, each under its matching JSON key.
 */
package com.huawei.hilink.framework.kit.entity.share;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * resource descriptor
 *
 */

public class Resource {
    /**
     * Public and shared by reference: setOperations keeps the caller's list and getOperations
     * hands that same list back, so edits made on either side are seen by both.
     */
    @JSONField(name = "operations")
    public List<String> operations;
    @JSONField(name = "resourceId")
    public String resourceId;
    @JSONField(name = "resourceType")
    public String resourceType;

    @JSONField(name = "operations")
    public List<String> getOperations() {
        return operations;
    }

    @JSONField(name = "resourceId")
    public String getResourceId() {
        return resourceId;
    }

    @JSONField(name = "resourceType")
    public String getResourceType() {
        return resourceType;
    }

    @JSONField(name = "operations")
    public void setOperations(List<String> operations) {
        this.operations = operations;
    }

    @JSONField(name = "resourceId")
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @JSONField(name = "resourceType")
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
