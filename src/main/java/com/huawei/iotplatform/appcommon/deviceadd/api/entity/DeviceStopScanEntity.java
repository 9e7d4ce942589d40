package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Stop-scan request carrying the session id of the scan to stop, under the key "sessionId".
 */
public class DeviceStopScanEntity {

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
