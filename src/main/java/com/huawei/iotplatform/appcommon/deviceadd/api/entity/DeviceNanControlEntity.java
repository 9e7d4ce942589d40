/*
 * Carries a control message for a NAN-connected device: the connection type, a session id and a
 * service id, a numeric NAN data type, and two string payloads. Each field maps to a JSON key
 * equal to its name without the m prefix. The accessors only store and return values, so any
 * content checks must happen in the caller.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeviceNanControlEntity {

    @JSONField(name = "connectType")
    private int mConnectType;

    /**
     * The control payload is kept as a plain string; this class neither parses nor validates it.
     */
    @JSONField(name = "hiLinkControlData")
    private String mHiLinkControlData;

    /**
     * An int code for the payload type; it starts at 0, and no allowed values are defined or
     * enforced here.
     */
    @JSONField(name = "nanDataType")
    private int mNanDataType;

    @JSONField(name = "serviceId")
    private String mServiceId;

    @JSONField(name = "sessionId")
    private String mSessionId;

    @JSONField(name = "vendorData")
    private String mVendorData;

    @JSONField(name = "connectType")
    public int getConnectType() {
        return this.mConnectType;
    }

    @JSONField(name = "hiLinkControlData")
    public String getHiLinkControlData() {
        return this.mHiLinkControlData;
    }

    @JSONField(name = "nanDataType")
    public int getNanDataType() {
        return this.mNanDataType;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return this.mServiceId;
    }

    @JSONField(name = "sessionId")
    public String getSessionId() {
        return this.mSessionId;
    }

    @JSONField(name = "vendorData")
    public String getVendorData() {
        return this.mVendorData;
    }

    @JSONField(name = "connectType")
    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

    @JSONField(name = "hiLinkControlData")
    public void setHiLinkControlData(String hiLinkControlData) {
        this.mHiLinkControlData = hiLinkControlData;
    }

    @JSONField(name = "nanDataType")
    public void setNanDataType(int nanDataType) {
        this.mNanDataType = nanDataType;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    @JSONField(name = "sessionId")
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    @JSONField(name = "vendorData")
    public void setVendorData(String vendorData) {
        this.mVendorData = vendorData;
    }
}
