/*
 * Carries one device's changed data through fastjson: the device id from "devId", the name from
 * "deviceName" or "devName", and the services, status, room id, room name and gateway id. Values
 * go in through the setters fastjson calls while parsing and come out through the getters it calls
 * when writing JSON.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.io.Serializable;
import java.util.List;

public class DeviceDataChangeEntity implements Serializable {
    /**
     * Fixed version id for Java serialization, and changing it makes earlier serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -1268241422024667458L;

    @JSONField(name = "devId")
    private String mDeviceId;

    /**
     * alternateNames lets parsing accept "devName" as well as "deviceName", while output uses the
     * primary name "deviceName".
     */
    @JSONField(name = "deviceName", alternateNames = {"deviceName", "devName"})
    private String mDeviceName;

    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    @JSONField(name = "status")
    private String mStatus;

    /**
     * A boxed Long, so a payload without roomId leaves null rather than 0.
     */
    @JSONField(name = "roomId")
    private Long mRoomId;

    @JSONField(name = "roomName")
    private String mRoomName;

    @JSONField(name = "gatewayId")
    private String mGatewayId;

    public DeviceDataChangeEntity() {
    }

    /**
     * The annotations are repeated on each accessor because the m-prefixed fields do not match the
     * property names fastjson derives from getters and setters. Without them, it would read and
     * write "deviceId" instead of "devId".
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "deviceName", alternateNames = {"deviceName", "devName"})
    public String getDeviceName() {
        return this.mDeviceName;
    }

    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return this.mGatewayId;
    }

    @JSONField(name = "roomId")
    public Long getRoomId() {
        return this.mRoomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return this.mRoomName;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return this.mServices;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return this.mStatus;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "deviceName", alternateNames = {"deviceName", "devName"})
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    @JSONField(name = "gatewayId")
    public void setGatewayId(String gatewayId) {
        this.mGatewayId = gatewayId;
    }

    @JSONField(name = "roomId")
    public void setRoomId(Long roomId) {
        this.mRoomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        this.mServices = services;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }
}
