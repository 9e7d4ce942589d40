/*
 * Maps one device's service data as fastjson reads it: the device name and id and the room name
 * and id under the short keys devName, devId, roomName and roomId, plus a free-form data object.
 * Each key is set on the public field and again on its getter and setter, so the field and the
 * accessors map to the same JSON name.
 */
package com.huawei.ailife.service.kit.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备服务数据实体类
 *
 */
public class ServiceDataEntity {
    @JSONField(name = "devName")
    public String mDeviceName;
    /**
     * Bound to the JSON key devId, not to the Java property name.
     */
    @JSONField(name = "devId")
    public String mDeviceId;
    @JSONField(name = "roomName")
    public String mRoomName;
    @JSONField(name = "roomId")
    public String mRoomId;
    /**
     * Kept as a raw fastjson JSONObject rather than a typed class, so whatever keys the payload
     * carries under data are kept and callers read them by name.
     */
    @JSONField(name = "data")
    public JSONObject mData;

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * 获取设备对应的ID
     *
     * @return 设备ID
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * 获取房间名称
     *
     * @return 房间名称
     */
    @JSONField(name = "roomName")
    public String getRoomName() {
        return mRoomName;
    }

    /**
     * 获取房间ID
     *
     * @return 房间ID
     */
    @JSONField(name = "roomId")
    public String getRoomId() {
        return mRoomId;
    }

    /**
     * 获取各个数据类型对应的实际数据内容
     *
     * @return 各数据类型的实际数据内容
     */
    @JSONField(name = "data")
    public JSONObject getData() {
        return mData;
    }

    /**
     * 设置
     *
     * @param deviceName string
     */
    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * 设置
     *
     * @param deviceId string
     */
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    /**
     * 设置
     *
     * @param roomName string
     */
    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    /**
     * 设置
     *
     * @param roomId string
     */
    @JSONField(name = "roomId")
    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    /**
     * 设置
     *
     * @param data JSONObject
     */
    @JSONField(name = "data")
    public void setData(JSONObject data) {
        mData = data;
    }
}
