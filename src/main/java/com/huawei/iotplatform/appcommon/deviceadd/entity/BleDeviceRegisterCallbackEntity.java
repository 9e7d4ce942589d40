/*
 * Data object that fastjson fills from, or writes to, JSON with the keys devId, psk and secret,
 * stored as the device id, psk and secret key strings. Each field and its getter and setter carry
 * the same key name, so a rename must touch all three.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class BleDeviceRegisterCallbackEntity {

    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "psk")
    private String mPsk;

    @JSONField(name = "secret")
    private String mSecretKey;

    public BleDeviceRegisterCallbackEntity() {
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return mPsk;
    }

    @JSONField(name = "secret")
    public String getSecretKey() {
        return mSecretKey;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        mPsk = psk;
    }

    @JSONField(name = "secret")
    public void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }
}
