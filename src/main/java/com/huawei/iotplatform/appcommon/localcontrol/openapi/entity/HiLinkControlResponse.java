/*
 * Holds a HiLink device's reply to a control command: the device ID, an error code, a delay value
 * and the services payload as a raw string, each bound to its JSON key by fastjson annotations. It
 * extends BaseEntityModel and overrides its error-code accessors, so the code is read from and
 * written to errcode.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import unnamed.ToStringUtil;

public class HiLinkControlResponse extends BaseEntityModel {
    private static final long serialVersionUID = -2656739752115740382L;
    @JSONField(name = "devicedelay")
    private int mDeviceDelay;

    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "errcode")
    private int mErrorCode;

    @JSONField(name = "services")
    private String mServices;

    @JSONField(name = "devicedelay")
    public int getDeviceDelay() {
        return mDeviceDelay;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return mErrorCode;
    }

    @JSONField(name = "services")
    public String getServices() {
        return mServices;
    }

    @JSONField(name = "devicedelay")
    public void setDeviceDelay(int deviceDelay) {
        mDeviceDelay = deviceDelay;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * The setter is named setService, in the singular, while the getter is getServices; the
     * annotation still binds both to the services key.
     */
    @JSONField(name = "services")
    public void setService(String service) {
        mServices = service;
    }

    @Override
    public String toString() {
        // Only the error code, device ID and delay are written, so the services payload never
        // reaches log output.
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append("errcode:");
        strBuilder.append(this.mErrorCode);
        strBuilder.append(", deviceId:");
        // appendValue gets the device ID together with the label for the next value, which the
        // following line completes with the delay.
        ToStringUtil.appendValue(this.mDeviceId, strBuilder, ", devicedelay:");
        strBuilder.append(this.mDeviceDelay);
        return strBuilder.toString();
    }
}
