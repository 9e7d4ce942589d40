/*
 * Holds the two values needed to end a device connection, the connection type and the session id,
 * mapped to the keys connectType and sessionId through @JSONField; a new instance has type 0 and a
 * null session until set.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceDisconnectEntity {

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
