/*
 * Holds the connection type and session id for a NAN registration request, mapped by @JSONField to
 * connectType and sessionId; both stay at their defaults, 0 and null, until a setter or
 * deserialization fills them.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceNanRegisterEntity {

    @JSONField(name = "connectType")
    private int mConnectType;

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "connectType")
    public int getConnectType() {
        return this.mConnectType;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "connectType")
    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
