/*
 * Holds one entry of a push message's devInfo array.
 * CredentialSyncManager.processShareToHiChainMessage requires deviceId. It turns a non-empty
 * authCode or signature into UTF-8 bytes for the credential it builds and skips either one when it
 * is empty.
 */
package com.huawei.hilink.framework.credential.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备信息实体
 */
public class ShareToHiChainDeviceEntity {
    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "authCode")
    public String authCode;

    @JSONField(name = "signature")
    public String signature;

    @JSONField(name = "authCode")
    public String getAuthCode() {
        return authCode;
    }

    @JSONField(name = "authCode")
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "signature")
    public String getSignature() {
        return signature;
    }

    @JSONField(name = "signature")
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
