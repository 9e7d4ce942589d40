/*
 * Holds the registration data returned for a device: device id, psk and secret. Two Java names
 * differ from their JSON keys: deviceId maps to devId and secretKey maps to secret. Renaming these
 * fields leaves the JSON format unchanged, but editing a JSONField name changes it.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Iot返回的注册码信息类
 *
 */
public class BleDeviceRegisterCallbackEntity {
    @JSONField(name = "devId")
    public String deviceId;
    @JSONField(name = "psk")
    public String psk;
    @JSONField(name = "secret")
    public String secretKey;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return psk;
    }

    @JSONField(name = "secret")
    public String getSecretKey() {
        return secretKey;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        this.psk = psk;
    }

    @JSONField(name = "secret")
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
