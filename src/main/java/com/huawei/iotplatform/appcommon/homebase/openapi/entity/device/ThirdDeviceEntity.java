/*
 * Pairs a platform device ID with a third party's device ID and the third party's own ID. The
 * values are exposed both as public fields and through getters and setters that use the same JSON
 * keys.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 第三方设备信息.
 *
 */

public class ThirdDeviceEntity {
    /**
     * 设备ID.
     */
    @JSONField(name = "deviceId")
    public String deviceId;
    /**
     * 第三方设备ID.
     */
    @JSONField(name = "thirdPartyDevId")
    public String thirdPartyDevId;
    /**
     * ID of the third party itself, separate from thirdPartyDevId, which identifies the device on
     * the third party's side.
     */
    @JSONField(name = "thirdPartyId")
    public String thirdPartyId;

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
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "thirdPartyDevId")
    public void setThirdPartyDevId(String thirdPartyDevId) {
        this.thirdPartyDevId = thirdPartyDevId;
    }

    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
