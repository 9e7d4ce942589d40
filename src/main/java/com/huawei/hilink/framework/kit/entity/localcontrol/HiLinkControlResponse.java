package com.huawei.hilink.framework.kit.entity.localcontrol;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.FuzzyDataUtils;

/**
 * HiLinkControlResponse.
 */
public class HiLinkControlResponse {
    public static final long SERIAL_VERSION_UID = -2656739752115740382L;

    @JSONField(name = "errcode")
    public int errorCode;
    @JSONField(name = "devId")
    public String deviceId;
    /**
     * The wire key is all lower case ("devicedelay"), unlike the camel-case field name. Keep the
     * annotations on the field, getter and setter in step.
     */
    @JSONField(name = "devicedelay")
    public int deviceDelay;
    @JSONField(name = "services")
    public String services;

    /**
     * construction method.
     */
    public HiLinkControlResponse() {
    }

    /**
     * getDeviceDelay
     *
     * @return deviceDelay
     */
    @JSONField(name = "devicedelay")
    public int getDeviceDelay() {
        return deviceDelay;
    }

    /**
     * getDeviceId
     *
     * @return deviceId
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * getErrorCode
     *
     * @return errorCode
     */
    @JSONField(name = "errcode")
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * getServices
     *
     * @return services
     */
    @JSONField(name = "services")
    public String getServices() {
        return services;
    }

    /**
     * setDeviceDelay
     *
     * @param deviceDelay deviceDelay
     */
    @JSONField(name = "devicedelay")
    public void setDeviceDelay(int deviceDelay) {
        this.deviceDelay = deviceDelay;
    }

    /**
     * setDeviceId
     *
     * @param deviceId deviceId
     */
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * setErrorCode
     *
     * @param errorCode errorCode
     */
    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * setService
     *
     * @param service service
     */
    @JSONField(name = "services")
    public void setService(String service) {
        // The setter is named setService, not setServices, but its annotation binds it to the
        // "services" key, so parsing still fills this field.
        this.services = service;
    }

    /**
     * toString
     *
     * @return toString
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("errcode:");
        builder.append(errorCode);
        builder.append(", deviceId:");
        // The label for the next field goes into FuzzyDataUtils.appendFuzzed together with
        // deviceId, so the delay value is appended straight after this call. The services string
        // is never included in this text.
        FuzzyDataUtils.appendFuzzed(deviceId, builder, ", devicedelay:");
        return builder.append(deviceDelay).toString();
    }
}
