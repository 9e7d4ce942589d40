/*
 * Holds one device's service data: its identity (devId, devName), role, room (roomId, roomName), a
 * status text, an integer switchStatus and a free-form data object. fastjson binds it through the
 * fields or the accessors, and each pair carries the same key.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class ServiceDataEntity {
    /**
     * The JSON key devId differs from the Java name deviceId, and devName likewise differs from
     * deviceName. Renaming the Java field leaves the wire key as it is, while editing the
     * annotation changes it.
     */
    @JSONField(name = "devId")
    public String deviceId;

    @JSONField(name = "devName")
    public String deviceName;

    @JSONField(name = "role")
    public String role;

    @JSONField(name = "roomId")
    public String roomId;

    @JSONField(name = "roomName")
    public String roomName;

    @JSONField(name = "status")
    public String status;

    /**
     * switchStatus is a primitive int, so a missing switchStatus key reads as 0.
     */
    @JSONField(name = "switchStatus")
    public int switchStatus;

    /**
     * data is kept as an untyped fastjson JSONObject, so its contents are read by key at run time
     * rather than bound to fields. Any nested structure passes through as parsed.
     */
    @JSONField(name = "data")
    public JSONObject data;

    @JSONField(name = "data")
    public JSONObject getData() {
        return data;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return deviceName;
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "roomId")
    public String getRoomId() {
        return roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return roomName;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }

    @JSONField(name = "switchStatus")
    public int getSwitchStatus() {
        return switchStatus;
    }

    @JSONField(name = "data")
    public void setData(JSONObject data) {
        this.data = data;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JSONField(name = "switchStatus")
    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

}
