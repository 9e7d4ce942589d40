/*
 * Holds one member's device id, name, role and list of operation strings, each bound to its JSON
 * key by fastjson annotations on the field and both accessors. There is no logic; values, null
 * lists included, pass through as set.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MemberEntity implements Serializable {
    private static final long serialVersionUID = 7661930722353763924L;
    /**
     * The JSON key "devId" differs from the field name mDeviceId; the annotation, not the field
     * name, decides the key.
     */
    @JSONField(name = "devId")
    private String mDeviceId;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "operations")
    private List<String> mOperations;
    @JSONField(name = "role")
    private String mRole;

    @JSONField(name = "devId")
    public String getDevId() {
        return this.mDeviceId;
    }

    @JSONField(name = "name")
    public String getName() {
        return this.mName;
    }

    @JSONField(name = "operations")
    public List<String> getOperations() {
        return this.mOperations;
    }

    @JSONField(name = "role")
    public String getRole() {
        return this.mRole;
    }

    @JSONField(name = "devId")
    public void setDevId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "operations")
    public void setOperations(List<String> operations) {
        this.mOperations = operations;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.mRole = role;
    }
}
