/*
 * Describes a report that a device moved. It carries the device id, the home and room it left, and
 * the home, room and room name it went to. All are strings bound to JSON keys by fastjson
 * annotations on the fields and accessors alike.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
* 设备迁移上报实体类
*
 */
public class DeviceMovedEntity {
    /**
     * Uses the key "deviceId", whereas DeviceHistoryEntity names the same kind of value "devId",
     * so the two classes do not parse each other's JSON.
     */
    @JSONField(name = "deviceId")
    public String mDeviceId;

    @JSONField(name = "fromHomeId")
    public String mFromHomeId;

    @JSONField(name = "fromRoomId")
    public String mFromRoomId;

    @JSONField(name = "toHomeId")
    public String mToHomeId;

    @JSONField(name = "toRoomId")
    public String mToRoomId;

    /**
     * Only the destination carries a room name; the class has no matching field for the source
     * room.
     */
    @JSONField(name = "toRoomName")
    public String mToRoomName;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "fromHomeId")
    public String getFromHomeId() {
        return mFromHomeId;
    }

    @JSONField(name = "fromRoomId")
    public String getFromRoomId() {
        return mFromRoomId;
    }

    @JSONField(name = "toHomeId")
    public String getToHomeId() {
        return mToHomeId;
    }

    @JSONField(name = "toRoomId")
    public String getToRoomId() {
        return mToRoomId;
    }

    @JSONField(name = "toRoomName")
    public String getToRoomName() {
        return mToRoomName;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "fromHomeId")
    public void setFromHomeId(String fromHomeId) {
        this.mFromHomeId = fromHomeId;
    }

    @JSONField(name = "fromRoomId")
    public void setFromRoomId(String fromRoomId) {
        this.mFromRoomId = fromRoomId;
    }

    @JSONField(name = "toHomeId")
    public void setToHomeId(String toHomeId) {
        this.mToHomeId = toHomeId;
    }

    @JSONField(name = "toRoomId")
    public void setToRoomId(String toRoomId) {
        this.mToRoomId = toRoomId;
    }

    @JSONField(name = "toRoomName")
    public void setToRoomName(String toRoomName) {
        this.mToRoomName = toRoomName;
    }
}
