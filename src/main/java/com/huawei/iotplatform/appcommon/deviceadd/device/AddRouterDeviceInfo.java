/*
 * Adds a list of MAC addresses and a router SSID to AddDeviceInfo and can be built from an
 * existing AddDeviceInfo by copying a fixed subset of its fields. Equality, hashing and toString
 * are inherited as they are, so the two added fields never affect them.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Declares a serialVersionUID, which only takes effect if the type is Serializable through its
 * superclass.
 */
public class AddRouterDeviceInfo extends AddDeviceInfo {
    private static final long serialVersionUID = 8704768640280338165L;

    /**
     * Serialized under the JSON key "macs"; not part of equals or hashCode.
     */
    @JSONField(name = "macs")
    private List<String> mMacs;

    @JSONField(name = "routerSsid")
    private String mRouterSsid;

    public AddRouterDeviceInfo() {

    }

    /**
     * Copies ten fields through the superclass setters; all other fields, including deviceId,
     * devicePin and sourceType, keep their defaults, and a null argument yields the same result as
     * the no-argument constructor.
     */
    public AddRouterDeviceInfo(AddDeviceInfo addDeviceInfo) {
        if (addDeviceInfo != null) {
            super.setSsid(addDeviceInfo.getSsid());
            super.setDeviceVersionCode(addDeviceInfo.getDeviceVersionCode());
            super.setFactoryId(addDeviceInfo.getFactoryId());
            super.setDeviceTypeId(addDeviceInfo.getDeviceTypeId());
            super.setDeviceTypeCode(addDeviceInfo.getDeviceTypeCode());
            super.setDeviceTypeName(addDeviceInfo.getDeviceTypeName());
            super.setDeviceSn(addDeviceInfo.getDeviceSn());
            super.setFactoryName(addDeviceInfo.getFactoryName());
            super.setDeviceNameSpreading(addDeviceInfo.getDeviceNameSpreading());
            super.setEncryptMode(addDeviceInfo.getEncryptMode());
        }
    }

    @JSONField(name = "macs")
    public List<String> getMacs() {
        return mMacs;
    }

    @JSONField(name = "routerSsid")
    public String getRouterSsid() {
        return mRouterSsid;
    }

    @JSONField(name = "macs")
    public void setMacs(List<String> macs) {
        mMacs = macs;
    }

    @JSONField(name = "routerSsid")
    public void setRouterSsid(String routerSsid) {
        mRouterSsid = routerSsid;
    }

    /**
     * Delegates to the superclass, whose getClass check keeps a router instance from ever equaling
     * a plain AddDeviceInfo.
     */
    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The text produced is the superclass format, so macs and routerSsid do not appear in logs.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
