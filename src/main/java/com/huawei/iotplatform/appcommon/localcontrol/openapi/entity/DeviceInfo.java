/*
 * Serializable fastjson bean that holds a device's type and product ID, read from and written to
 * the JSON keys devType and prodId.
 */
package com.huawei.iotplatform.appcommon.localcontrol.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java-serialized copies readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 5375751531283923557L;
    @JSONField(name = "devType")
    private String mDeviceType;

    @JSONField(name = "prodId")
    private String mProductId;

    @JSONField(name = "devType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "prodId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "devType")
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    @JSONField(name = "prodId")
    public void setProductId(String productId) {
        mProductId = productId;
    }
}
