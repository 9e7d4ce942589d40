/*
 * JSON model holding the strings under keys "hiv" and "sn1". Both start empty, and fastjson binds
 * each key through its annotated field, getter and setter.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapDeviceInfoEntityModel extends BaseEntityModel {
    /**
     * Not read anywhere in this class.
     */
    public static final String DEFAULT_HIV = "1.0";
    private static final long serialVersionUID = -2538057764875741632L;
    @JSONField(name = "hiv")
    private String mHiLinkVersion = "";
    @JSONField(name = "sn1")
    private String mRandomNumber = "";

    @JSONField(name = "hiv")
    public String getHiLinkVersion() {
        return this.mHiLinkVersion;
    }

    @JSONField(name = "sn1")
    public String getRandomNumber() {
        return this.mRandomNumber;
    }

    @JSONField(name = "hiv")
    public void setHiLinkVersion(String hiLinkVersion) {
        this.mHiLinkVersion = hiLinkVersion;
    }

    @JSONField(name = "sn1")
    public void setRandomNumber(String randomNumber) {
        this.mRandomNumber = randomNumber;
    }
}
