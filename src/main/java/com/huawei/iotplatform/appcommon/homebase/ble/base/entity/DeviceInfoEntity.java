/*
 * Holds the descriptive fields of a Bluetooth-discovered device as plain strings. Each field is
 * mapped to a short JSON key through fastjson's JSONField, so objects can be built from or written
 * to payloads such as {"sn":..., "fwv":..., "prodId":...}. Each field carries the same key on the
 * field itself and on its getter and setter, so reading and writing use the same name whichever
 * member fastjson picks. No setter checks or copies its value, so null and empty strings are
 * stored as given. toString builds a log line in which the serial number, the MAC addresses and
 * udid go through fuzzing helpers instead of being appended directly.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.base.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.Serializable;

import unnamed.FuzzyAppender;

/**
 * Only the implicit no-argument constructor exists, so fastjson fills instances through the
 * setters, and every field starts as null.
 */
public class DeviceInfoEntity implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the field set is unchanged; changing
     * it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 4839957009516051430L;

    /**
     * bleMac, mac and sleMac are the address values that toString passes through FuzzyAppender;
     * brMac is not printed by toString at all.
     */
    @SuppressWarnings("squid:S1948")
    @JSONField(name = "bleMac")
    private String mBleMac;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "brMac")
    private String mBrMac;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "devType")
    private String mDeviceType;

    /**
     * Firmware, hardware and software versions travel under the abbreviated keys fwv, hwv and swv
     * and are printed under those same labels.
     */
    @SuppressWarnings("squid:S1948")
    @JSONField(name = "fwv")
    private String mFirmwareVersion;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "hwv")
    private String mHardwareVersion;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "hiv")
    private String mHiv;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "mac")
    private String mMac;

    /**
     * The Java name differs from the JSON key: the value is read and written as "manu", and its
     * accessors are getManu and setManu.
     */
    @SuppressWarnings("squid:S1948")
    @JSONField(name = "manu")
    private String mManufacture;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "model")
    private String mModel;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "peerId")
    private String mPeerId;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "prodId")
    private String mProductId;

    /**
     * Stored under the key "protType" and exposed through getProtType and setProtType, although
     * the field is named mProductType.
     */
    @SuppressWarnings("squid:S1948")
    @JSONField(name = "protType")
    private String mProductType;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "setupType")
    private String mSetupType;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "sleMac")
    private String mSleMac;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "sn")
    private String mSn;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "swv")
    private String mSoftwareVersion;

    @SuppressWarnings("squid:S1948")
    @JSONField(name = "subProdId")
    private String mSubProductId;

    /**
     * In toString, udid goes through CommonLibUtil.fuzzyData rather than FuzzyAppender.
     */
    @JSONField(name = "udid")
    private String mUdid;

    @JSONField(name = "bleMac")
    public String getBleMac() {
        return this.mBleMac;
    }

    @JSONField(name = "brMac")
    public String getBrMac() {
        return this.mBrMac;
    }

    @JSONField(name = "devType")
    public String getDeviceType() {
        return this.mDeviceType;
    }

    @JSONField(name = "fwv")
    public String getFirmwareVersion() {
        return this.mFirmwareVersion;
    }

    @JSONField(name = "hwv")
    public String getHardwareVersion() {
        return this.mHardwareVersion;
    }

    @JSONField(name = "hiv")
    public String getHiv() {
        return this.mHiv;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return this.mMac;
    }

    /**
     * Returns mManufacture, the value carried under the "manu" key.
     */
    @JSONField(name = "manu")
    public String getManu() {
        return this.mManufacture;
    }

    @JSONField(name = "model")
    public String getModel() {
        return this.mModel;
    }

    @JSONField(name = "peerId")
    public String getPeerId() {
        return this.mPeerId;
    }

    @JSONField(name = "prodId")
    public String getProductId() {
        return this.mProductId;
    }

    /**
     * Returns mProductType, the value carried under the "protType" key.
     */
    @JSONField(name = "protType")
    public String getProtType() {
        return this.mProductType;
    }

    @JSONField(name = "setupType")
    public String getSetupType() {
        return this.mSetupType;
    }

    @JSONField(name = "sleMac")
    public String getSleMac() {
        return this.mSleMac;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return this.mSn;
    }

    @JSONField(name = "swv")
    public String getSoftwareVersion() {
        return this.mSoftwareVersion;
    }

    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return this.mSubProductId;
    }

    @JSONField(name = "udid")
    public String getUdid() {
        return this.mUdid;
    }

    @JSONField(name = "bleMac")
    public void setBleMac(String value) {
        this.mBleMac = value;
    }

    @JSONField(name = "brMac")
    public void setBrMac(String value) {
        this.mBrMac = value;
    }

    @JSONField(name = "devType")
    public void setDeviceType(String value) {
        this.mDeviceType = value;
    }

    @JSONField(name = "fwv")
    public void setFirmwareVersion(String value) {
        this.mFirmwareVersion = value;
    }

    @JSONField(name = "hwv")
    public void setHardwareVersion(String value) {
        this.mHardwareVersion = value;
    }

    @JSONField(name = "hiv")
    public void setHiv(String value) {
        this.mHiv = value;
    }

    @JSONField(name = "mac")
    public void setMac(String value) {
        this.mMac = value;
    }

    @JSONField(name = "manu")
    public void setManu(String value) {
        this.mManufacture = value;
    }

    @JSONField(name = "model")
    public void setModel(String value) {
        this.mModel = value;
    }

    @JSONField(name = "peerId")
    public void setPeerId(String value) {
        this.mPeerId = value;
    }

    @JSONField(name = "prodId")
    public void setProductId(String value) {
        this.mProductId = value;
    }

    @JSONField(name = "protType")
    public void setProtType(String value) {
        this.mProductType = value;
    }

    @JSONField(name = "setupType")
    public void setSetupType(String value) {
        this.mSetupType = value;
    }

    @JSONField(name = "sleMac")
    public void setSleMac(String value) {
        this.mSleMac = value;
    }

    @JSONField(name = "sn")
    public void setSn(String value) {
        this.mSn = value;
    }

    @JSONField(name = "swv")
    public void setSoftwareVersion(String value) {
        this.mSoftwareVersion = value;
    }

    @JSONField(name = "subProdId")
    public void setSubProductId(String value) {
        this.mSubProductId = value;
    }

    @JSONField(name = "udid")
    public void setUdid(String value) {
        this.mUdid = value;
    }

    @Override
    public String toString() {
        // Pieces are appended in a fixed order: sn, manu, deviceType, model, mac, bleMac, sleMac,
        // hiv, the three versions, productId, subProdId, protType, setupType and udid; peerId and
        // brMac are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("DeviceInfoEntity{sn='");
        // appendFuzzed gets the value, the buffer and the label of the next field, so the closing
        // quote and the next label ("', manu='") are written by this call rather than by a
        // separate append. Reordering fields means moving these suffix strings as well.
        FuzzyAppender.appendFuzzed(mSn, buffer, "', manu='");
        buffer.append(mManufacture);
        buffer.append("', deviceType='");
        buffer.append(mDeviceType);
        buffer.append("', model='");
        buffer.append(mModel);
        buffer.append("', mac='");
        // These three calls chain mac, bleMac and sleMac, and each one brings in the label of the
        // field after it; the last one hands over "', hiv='".
        FuzzyAppender.appendFuzzed(mMac, buffer, "', bleMac='");
        FuzzyAppender.appendFuzzed(mBleMac, buffer, "', sleMac='");
        FuzzyAppender.appendFuzzed(mSleMac, buffer, "', hiv='");
        buffer.append(mHiv);
        buffer.append("', fwv='");
        buffer.append(mFirmwareVersion);
        buffer.append("', hwv='");
        buffer.append(mHardwareVersion);
        buffer.append("', swv='");
        buffer.append(mSoftwareVersion);
        buffer.append("', productId='");
        buffer.append(mProductId);
        buffer.append("', subProdId='");
        buffer.append(mSubProductId);
        buffer.append("', protType='");
        buffer.append(mProductType);
        buffer.append("', setupType='");
        buffer.append(mSetupType);
        buffer.append("', udid='");
        // The udid appears only as the result of CommonLibUtil.fuzzyData, never as the raw field.
        buffer.append(CommonLibUtil.fuzzyData(mUdid));
        // Closes the last quote and the brace, so the string ends as ...udid='<value>'}.
        buffer.append("'}");
        return buffer.toString();
    }
}
