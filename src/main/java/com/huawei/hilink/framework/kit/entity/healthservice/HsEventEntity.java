/*
 * Adds card display fields to HsEventBaseEntity: an active flag, a description, a status, device
 * and room ids, and a read flag. HealthEvent extends this class with a detail list, so any key
 * added here also appears in HealthEvent's JSON.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 响应给Card展示的body信息
 */
public class HsEventEntity extends HsEventBaseEntity {
    /**
     * 紧急状态
     */
    @JSONField(name = "active")
    public int active;

    /**
     * 具体信息
     */
    @JSONField(name = "desc")
    public String description;

    /**
     * 事件状态
     */
    @JSONField(name = "status")
    public int status;

    /**
     * 设备Id
     */
    @JSONField(name = "deviceId")
    public String deviceId;

    /**
     * 紧急状态的房间id
     */
    @JSONField(name = "roomId")
    public String roomId;

    /**
     * 紧急状态的阅读标志
     */
    @JSONField(name = "readFlag")
    public int readFlag;

    @JSONField(name = "active")
    public void setActive(int active) {
        this.active = active;
    }

    @JSONField(name = "active")
    public int getActive() {
        return active;
    }

    /**
     * The Java name description maps to the short JSON key "desc".
     */
    @JSONField(name = "desc")
    public void setDescription(String description) {
        this.description = description;
    }

    @JSONField(name = "desc")
    public String getDescription() {
        return description;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * readFlag is an int, so with no key present it stays 0, as do active and status.
     */
    @JSONField(name = "readFlag")
    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    @JSONField(name = "readFlag")
    public int getReadFlag() {
        return readFlag;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JSONField(name = "roomId")
    public String getRoomId() {
        return roomId;
    }

    /**
     * These accessors carry no annotation, but fastjson derives "status" from their names, which
     * matches the field's key.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
