/*
 * Holds one subsystem control request as a plain fastjson bean, with no logic of its own. Each
 * public field, its getter and its setter carry the same JSON key, so the object can be filled
 * from JSON or written back to it without extra mapping code. No field is checked or given a
 * default, so any key missing from the input leaves its field null.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.constants.ApiConstants;

import java.util.Map;

public class ControlSubSystemInfo {
    @JSONField(name = "channel")
    public ApiConstants.SubsystemControlChannel channel;
    @JSONField(name = "subsystemId")
    public String subsystemId;
    @JSONField(name = "subSystemType")
    public String subSystemType;
    @JSONField(name = "serviceId")
    public String serviceId;
    @JSONField(name = "controlParams")
    public Map<String, Object> controlParams;
    @JSONField(name = "traceId")
    public String traceId;
    @JSONField(name = "spanId")
    public String spanId;

    /**
     * The no-argument constructor lets the JSON library create the bean before it fills the fields
     * through the setters or public fields.
     */
    public ControlSubSystemInfo() {
    }

    /**
     * Each accessor repeats the key of its field; to rename a key, change the field and both
     * accessors together so that reading and writing use one name.
     */
    @JSONField(name = "channel")
    public ApiConstants.SubsystemControlChannel getChannel() {
        return this.channel;
    }

    @JSONField(name = "controlParams")
    public Map<String, Object> getControlParams() {
        return this.controlParams;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return this.serviceId;
    }

    @JSONField(name = "spanId")
    public String getSpanId() {
        return this.spanId;
    }

    @JSONField(name = "subSystemType")
    public String getSubSystemType() {
        return this.subSystemType;
    }

    @JSONField(name = "subsystemId")
    public String getSubsystemId() {
        return this.subsystemId;
    }

    @JSONField(name = "traceId")
    public String getTraceId() {
        return this.traceId;
    }

    @JSONField(name = "channel")
    public void setChannel(ApiConstants.SubsystemControlChannel channel) {
        this.channel = channel;
    }

    @JSONField(name = "controlParams")
    public void setControlParams(Map<String, Object> controlParams) {
        this.controlParams = controlParams;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @JSONField(name = "spanId")
    public void setSpanId(String spanId) {
        this.spanId = spanId;
    }

    @JSONField(name = "subSystemType")
    public void setSubSystemType(String subSystemType) {
        this.subSystemType = subSystemType;
    }

    @JSONField(name = "subsystemId")
    public void setSubsystemId(String subsystemId) {
        this.subsystemId = subsystemId;
    }

    @JSONField(name = "traceId")
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

}
