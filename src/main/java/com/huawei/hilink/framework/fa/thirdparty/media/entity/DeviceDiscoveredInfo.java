/*
 * Holds the parameters of a device discovery event as a mutable bean that fastjson fills from JSON
 * and writes back to JSON. Each field and its getter and setter carry the same JSONField name, so
 * the JSON keys are set by the annotations and not by the Java member names, which start with "m"
 * and sometimes differ, such as prodId for mProductId. No input is validated. The two byte-array
 * setters copy their argument and skip null; every other setter stores its value as given.
 * Instances share no state and need no call order.
 */
package com.huawei.hilink.framework.fa.thirdparty.media.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备发现事件参数
 */
public class DeviceDiscoveredInfo {
    @JSONField(name = "bleMac")
    private String mBleMac;
    @JSONField(name = "apMac")
    private String mApMac;
    /**
     * The key is prodId although the field is mProductId, so only this annotation links the JSON
     * key to the field.
     */
    @JSONField(name = "prodId")
    private String mProductId;
    @JSONField(name = "subProdId")
    private String mSubProductId;
    @JSONField(name = "sn")
    private String mSn;
    /**
     * A primitive byte, so a missing protocolId key leaves 0, which cannot be told apart from an
     * explicit 0.
     */
    @JSONField(name = "protocolId")
    private byte mProtocolId;
    @JSONField(name = "pin")
    private String mPin;
    @JSONField(name = "source")
    private String mSource;
    @JSONField(name = "serviceType")
    private String mServiceType;
    @JSONField(name = "businessInfo")
    private byte[] mBusinessInfo;
    /**
     * The key keeps these exact capitals, WiFiSSID, and PassWord below, in the JSON this bean
     * writes.
     */
    @JSONField(name = "WiFiSSID")
    private String mWifiSsid;
    @JSONField(name = "PassWord")
    private String mWifiPwd;
    @JSONField(name = "nfcTagId")
    private byte[] mNfcTagId;
    /**
     * A primitive int, so a missing eventId key leaves 0.
     */
    @JSONField(name = "eventId")
    private int mEventId;

    @JSONField(name = "bleMac")
    public void setBleMac(String bleMac) {
        this.mBleMac = bleMac;
    }

    @JSONField(name = "bleMac")
    public String getBleMac() {
        return mBleMac;
    }

    @JSONField(name = "apMac")
    public void setApMac(String apMac) {
        this.mApMac = apMac;
    }

    @JSONField(name = "apMac")
    public String getApMac() {
        return mApMac;
    }

    @JSONField(name = "prodId")
    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    @JSONField(name = "prodId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "subProdId")
    public void setSubProductId(String subProdId) {
        this.mSubProductId = subProdId;
    }

    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return mSubProductId;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.mSn = sn;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "protocolId")
    public void setProtocolId(byte protocolId) {
        this.mProtocolId = protocolId;
    }

    @JSONField(name = "protocolId")
    public byte getProtocolId() {
        return mProtocolId;
    }

    @JSONField(name = "pin")
    public void setPin(String pin) {
        this.mPin = pin;
    }

    @JSONField(name = "pin")
    public String getPin() {
        return mPin;
    }

    @JSONField(name = "source")
    public void setSource(String source) {
        this.mSource = source;
    }

    @JSONField(name = "source")
    public String getSource() {
        return mSource;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return mServiceType;
    }

    /**
     * Stores a copy, so later writes to the caller's array do not change this object; a null
     * argument returns early and keeps any earlier value instead of clearing it.
     */
    @JSONField(name = "businessInfo")
    public void setBusinessInfo(byte[] businessInfo) {
        if (businessInfo == null) {
            return;
        }
        this.mBusinessInfo = businessInfo.clone();
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes the returned bytes
     * changes this object.
     */
    @JSONField(name = "businessInfo")
    public byte[] getBusinessInfo() {
        return mBusinessInfo;
    }

    @JSONField(name = "WiFiSSID")
    public void setWifiSsid(String wifiSsid) {
        this.mWifiSsid = wifiSsid;
    }

    @JSONField(name = "WiFiSSID")
    public String getWifiSsid() {
        return mWifiSsid;
    }

    @JSONField(name = "PassWord")
    public void setWifiPwd(String wifiPwd) {
        this.mWifiPwd = wifiPwd;
    }

    @JSONField(name = "PassWord")
    public String getWifiPwd() {
        return mWifiPwd;
    }

    /**
     * Copies and skips null in the same way as setBusinessInfo: passing null leaves an earlier tag
     * id in place.
     */
    @JSONField(name = "nfcTagId")
    public void setNfcTagId(byte[] nfcTagId) {
        if (nfcTagId == null) {
            return;
        }
        this.mNfcTagId = nfcTagId.clone();
    }

    /**
     * Like getBusinessInfo, hands out the stored array itself rather than a copy.
     */
    @JSONField(name = "nfcTagId")
    public byte[] getNfcTagId() {
        return mNfcTagId;
    }

    @JSONField(name = "eventId")
    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }

    @JSONField(name = "eventId")
    public int getEventId() {
        return mEventId;
    }
}
