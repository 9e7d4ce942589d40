/*
 * Carries the parameters for connecting to one device: the link type, a session id, the target
 * device, a PIN and password, and flags for whether bonding or vendor data are needed. It is a
 * plain fastjson-mapped bean whose accessors do nothing but store and return values.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceConnectEntity {
    /**
     * These are named codes for the connection type; setConnectType stores any int without
     * checking it against these three.
     */
    public static final int CONNECTION_TYPE_BLE = 2;
    public static final int CONNECTION_TYPE_NAN = 0;
    public static final int CONNECTION_TYPE_SOFT_AP = 1;

    @JSONField(name = "connectType")
    private int mConnectType;

    @JSONField(name = "devicePin")
    private String mDevicePin;

    @JSONField(name = "isNeedBond")
    private boolean mIsNeedBond;

    @JSONField(name = "isNeedVendor")
    private boolean mIsNeedVendor;

    @JSONField(name = "password")
    private String mPassword;

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "targetDevice")
    private String mTargetDevice;

    @JSONField(name = "connectType")
    public int getConnectType() {
        return this.mConnectType;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return this.mDevicePin;
    }

    public boolean getIsNeedBond() {
        return this.mIsNeedBond;
    }

    @JSONField(name = "password")
    public String getPassword() {
        return this.mPassword;
    }

    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "targetDevice")
    public String getTargetDevice() {
        return this.mTargetDevice;
    }

    /**
     * A boolean getter with an is prefix; the annotation keeps the key as isNeedVendor.
     */
    @JSONField(name = "isNeedVendor")
    public boolean isNeedVendor() {
        return this.mIsNeedVendor;
    }

    @JSONField(name = "connectType")
    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        this.mDevicePin = devicePin;
    }

    public void setIsNeedBond(boolean needBond) {
        this.mIsNeedBond = needBond;
    }

    @JSONField(name = "isNeedVendor")
    public void setIsNeedVendor(boolean needVendor) {
        this.mIsNeedVendor = needVendor;
    }

    @JSONField(name = "password")
    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    @JSONField(name = "targetDevice")
    public void setTargetDevice(String targetDevice) {
        this.mTargetDevice = targetDevice;
    }
}
