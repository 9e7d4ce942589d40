/*
 * Holds one device data change as a serializable bean mapped to JSON. Each field and its getter
 * and setter carry the same JSON key, so reading and writing both use names such as devId and
 * gatewayId rather than the field names.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * Device data change pushed by the service: the device's new status, name, room and services.
 */
public class DeviceDataChangeEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from deriving an id from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The key must stay the same on the field, getter and setter, or reading and writing would use
     * different names.
     */
    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "deviceName")
    private String mDeviceName;

    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    @JSONField(name = "status")
    private String mStatus;

    /**
     * A boxed Long keeps an absent roomId as null instead of 0.
     */
    @JSONField(name = "roomId")
    private Long mRoomId;

    @JSONField(name = "roomName")
    private String mRoomName;

    @JSONField(name = "gatewayId")
    private String mGatewayId;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "deviceName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        mServices = services;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return mStatus;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        mStatus = status;
    }

    @JSONField(name = "roomId")
    public Long getRoomId() {
        return mRoomId;
    }

    @JSONField(name = "roomId")
    public void setRoomId(Long roomId) {
        mRoomId = roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return mRoomName;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return mGatewayId;
    }

    @JSONField(name = "gatewayId")
    public void setGatewayId(String gatewayId) {
        mGatewayId = gatewayId;
    }
}
