package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One device found by DeviceAddApi.scanDevice, read from the JSON it hands to its callback. The
 * session id is the one that the later connect and register calls carry.
 */
public class DeviceScanResultInfo {
    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "productId")
    private String mProductId;

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return this.mProductId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
