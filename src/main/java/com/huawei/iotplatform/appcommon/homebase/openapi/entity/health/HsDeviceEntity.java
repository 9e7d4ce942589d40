/*
 * Describes one device and the room it sits in: deviceId and deviceName, roomId and roomName, and
 * a status kept as a String. Fields and accessors share the same @JSONField keys, so fastjson
 * binds exactly one key to each value. HsDeviceInfosEntity holds a list of these under "devices".
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class HsDeviceEntity
{
    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "deviceName")
    public String deviceName;

    /**
     * The same roomId key appears in RoomInfo and HsEventEntity.
     */
    @JSONField(name = "roomId")
    public String roomId;

    @JSONField(name = "roomName")
    public String roomName;

    /**
     * status is a String here, so a missing key leaves null rather than an empty string.
     */
    @JSONField(name = "status")
    public String status;

    @JSONField(name = "deviceId")
    public String getDeviceId()
    {
        return this.deviceId;
    }

    @JSONField(name = "deviceName")
    public String getDeviceName()
    {
        return this.deviceName;
    }

    @JSONField(name = "roomId")
    public String getRoomId()
    {
        return this.roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName()
    {
        return this.roomName;
    }

    @JSONField(name = "status")
    public String getStatus()
    {
        return this.status;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    @JSONField(name = "roomId")
    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    @JSONField(name = "status")
    public void setStatus(String status)
    {
        this.status = status;
    }
}
