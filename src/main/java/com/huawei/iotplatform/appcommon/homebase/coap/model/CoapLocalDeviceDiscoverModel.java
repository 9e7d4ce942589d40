/*
 * JSON model for a reply carrying "errcode", "localAuthCodeId" and "sessId", all read and written
 * under those keys.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapLocalDeviceDiscoverModel extends BaseEntityModel {
    private static final long serialVersionUID = 789316796832962934L;
    @JSONField(name = "errcode")
    private int mErrorCode;
    @JSONField(name = "localAuthCodeId")
    private String mLocalAuthCodeId;
    @JSONField(name = "sessId")
    private String mSessionId;

    @Override
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return this.mErrorCode;
    }

    @JSONField(name = "localAuthCodeId")
    public String getLocalAuthCodeId() {
        return this.mLocalAuthCodeId;
    }

    @JSONField(name = "sessId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @Override
    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    @JSONField(name = "localAuthCodeId")
    public void setLocalAuthCodeId(String localAuthCodeId) {
        this.mLocalAuthCodeId = localAuthCodeId;
    }

    @JSONField(name = "sessId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
