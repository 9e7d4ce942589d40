/*
 * Holds one device move parsed from JSON: the device id, the home and room it left and entered,
 * and the new room's name. Ids are kept as strings here, unlike the Long room ids in
 * DeviceDataChangeEntity and RoomCloudEntity.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceMovedEntity {

    /**
     * The fields are public and carry the same JSON names as their accessors, so fastjson sees one
     * property each, whether it goes through the field or the getter and setter.
     */
    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "fromRoomId")
    public String fromRoomId;

    @JSONField(name = "fromHomeId")
    public String fromHomeId;

    @JSONField(name = "toHomeId")
    public String toHomeId;

    /**
     * Only the destination room has a name, and there is no matching field for the room the device
     * left.
     */
    @JSONField(name = "toRoomId")
    public String toRoomId;

    @JSONField(name = "toRoomName")
    public String toRoomName;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "fromRoomId")
    public String getFromRoomId() {
        return fromRoomId;
    }

    @JSONField(name = "fromRoomId")
    public void setFromRoomId(String fromRoomId) {
        this.fromRoomId = fromRoomId;
    }

    @JSONField(name = "fromHomeId")
    public String getFromHomeId() {
        return fromHomeId;
    }

    @JSONField(name = "fromHomeId")
    public void setFromHomeId(String fromHomeId) {
        this.fromHomeId = fromHomeId;
    }

    @JSONField(name = "toHomeId")
    public String getToHomeId() {
        return toHomeId;
    }

    @JSONField(name = "toHomeId")
    public void setToHomeId(String toHomeId) {
        this.toHomeId = toHomeId;
    }

    @JSONField(name = "toRoomId")
    public String getToRoomId() {
        return toRoomId;
    }

    @JSONField(name = "toRoomId")
    public void setToRoomId(String toRoomId) {
        this.toRoomId = toRoomId;
    }

    @JSONField(name = "toRoomName")
    public String getToRoomName() {
        return toRoomName;
    }

    @JSONField(name = "toRoomName")
    public void setToRoomName(String toRoomName) {
        this.toRoomName = toRoomName;
    }
}
