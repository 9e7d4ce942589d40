/*
 * Ties one device and the room it sits in to a free-form attribute object, all bound by fastjson.
 * The device and room ids are plain strings. The "data" key is kept as a fastjson JSONObject, so
 * its contents stay a key-value map that callers read by key. Some accessors carry names that
 * differ from their JSON keys: getDeviceId and setDeviceId use "devId", and getDeviceName and
 * setDeviceName use "devName". The annotations keep the JSON keys the same as the field names.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * ServiceDataEntity
 *
 */
public class ServiceDataEntity {
    /**
     * 设备id
     */
    @JSONField(name = "devId")
    public String devId;

    /**
     * 设备名称
     */
    @JSONField(name = "devName")
    public String devName;

    /**
     * 房间id
     */
    @JSONField(name = "roomId")
    public String roomId;

    /**
     * 房间名称
     */
    @JSONField(name = "roomName")
    public String roomName;

    /**
     * 属性表
     */
    @JSONField(name = "data")
    public JSONObject data;

    /**
     * getData
     *
     * @return JSONObject
     */
    @JSONField(name = "data")
    public JSONObject getData() {
        return data;
    }

    /**
     * getDevId
     *
     * @return String
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return devId;
    }

    /**
     * getDevName
     *
     * @return String
     */
    @JSONField(name = "devName")
    public String getDeviceName() {
        return devName;
    }

    /**
     * getRoomId
     *
     * @return String
     */
    @JSONField(name = "roomId")
    public String getRoomId() {
        return roomId;
    }

    /**
     * getRoomName
     *
     * @return String
     */
    @JSONField(name = "roomName")
    public String getRoomName() {
        return roomName;
    }

    /**
     * setData
     *
     * @param data JSONObject
     */
    @JSONField(name = "data")
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * setDevId
     *
     * @param devId String
     */
    @JSONField(name = "devId")
    public void setDeviceId(String devId) {
        this.devId = devId;
    }

    /**
     * setDevName
     *
     * @param devName String
     */
    @JSONField(name = "devName")
    public void setDeviceName(String devName) {
        this.devName = devName;
    }

    /**
     * setRoomId
     *
     * @param roomId String
     */
    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * setRoomName
     *
     * @param roomName String
     */
    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
