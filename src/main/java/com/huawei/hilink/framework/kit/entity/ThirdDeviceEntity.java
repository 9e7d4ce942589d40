/*
 * Maps a JSON object that links a device id to a third party id and that party's own device id.
 * Fields are public and also reachable through annotated accessors that read and write the same
 * fields.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备属性
 *
 */
public class ThirdDeviceEntity {
    /**
     * Field and accessors name the same JSON key, so a key change has to be made on all three to
     * stay consistent.
     */
    @JSONField(name = "thirdPartyId")
    public String thirdPartyId;

    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "thirdPartyDevId")
    public String thirdPartyDevId;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return deviceId;
    }

    @JSONField(name = "thirdPartyDevId")
    public String getThirdPartyDevId() {
        return thirdPartyDevId;
    }

    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String aDeviceId) {
        this.deviceId = aDeviceId;
    }

    @JSONField(name = "thirdPartyDevId")
    public void setThirdPartyDevId(String aThirdPartyDevId) {
        this.thirdPartyDevId = aThirdPartyDevId;
    }

    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String aThirdPartyId) {
        this.thirdPartyId = aThirdPartyId;
    }

}
