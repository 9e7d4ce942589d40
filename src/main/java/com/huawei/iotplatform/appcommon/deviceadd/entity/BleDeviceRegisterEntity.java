/*
 * Data object for registering a BLE device, read and written by fastjson under the keys devName,
 * devInfo, ticket, services and hichainEnable. devInfo nests a BleDeviceInfo and services a list
 * of ServiceEntity objects, whose own JSON layout comes from those classes. Each field and its
 * accessors name the same key.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import unnamed.BleDeviceInfo;

public class BleDeviceRegisterEntity {
    @JSONField(name = "devName")
    private String mDeviceName;

    @JSONField(name = "devInfo")
    private BleDeviceInfo mDeviceInfo;

    @JSONField(name = "ticket")
    private String mTicket;

    /**
     * The setter stores the list reference as given, so later changes to the caller's list show up
     * here.
     */
    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    /**
     * Boxed Boolean, so the flag has three states: true, false, or null when never set or absent
     * from the JSON.
     */
    @JSONField(name = "hichainEnable")
    private Boolean mHichainEnable;

    public BleDeviceRegisterEntity() {
    }

    @JSONField(name = "devInfo")
    public BleDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "hichainEnable")
    public Boolean getHichainEnable() {
        return mHichainEnable;
    }

    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "ticket")
    public String getTicket() {
        return mTicket;
    }

    @JSONField(name = "devInfo")
    public void setDeviceInfo(BleDeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    @JSONField(name = "hichainEnable")
    public void setHichainEnable(Boolean hichainEnable) {
        mHichainEnable = hichainEnable;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> services) {
        mServices = services;
    }

    @JSONField(name = "ticket")
    public void setTicket(String ticket) {
        mTicket = ticket;
    }
}
