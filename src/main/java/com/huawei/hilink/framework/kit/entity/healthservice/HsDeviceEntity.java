/*
 * Describes one device for fastjson binding: its id, name and status, plus the id and name of its
 * room. HsDeviceInfosEntity holds a list of these under "devices". All values are strings, so
 * status is kept as text without checks.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备信息
 */
public class HsDeviceEntity {
    /**
     * 设备的具体状态
     */
    @JSONField(name = "status")
    public String status;

    /**
     * 设备的具体id
     */
    @JSONField(name = "deviceId")
    public String deviceId;

    /**
     * 房间id
     */
    @JSONField(name = "roomId")
    public String roomId;

    /**
     * 设备的名字
     */
    @JSONField(name = "deviceName")
    public String deviceName;

    /**
     * 房间名
     */
    @JSONField(name = "roomName")
    public String roomName;

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @JSONField(name = "deviceName")
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * roomId and roomName are stored separately; setting one does not update the other, so both
     * have to be set to keep them consistent.
     */
    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JSONField(name = "roomId")
    public String getRoomId() {
        return roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return roomName;
    }

    /**
     * Status is a String here, while HsEventEntity and BeCaredPersonInfo use int status fields.
     */
    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }
}
