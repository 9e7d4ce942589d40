/*
 * Models the identity and version details of a device as exchanged in JSON. Keys such as sn, mac,
 * udid, fwv and setupType are bound to private fields through annotations on the fields and on
 * each getter and setter. The class is Serializable, so instances can also travel through Java
 * serialization. Its toString builds a log line in a fixed key order. It sends the serial number,
 * the three MAC fields, the device name and the udid through masking helpers and prints the rest
 * as they are.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

import unnamed.FuzzyAppendUtil;

/**
 * DeviceInfoEntity class 设备信息实体类
 *
 */
public class DeviceInfoEntity implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException. Adding fields while it stays the same
     * keeps old data readable.
     */
    private static final long serialVersionUID = 4839957009516051430L;

    /**
     * 蓝牙mac
     */
    @JSONField(name = "bleMac")
    private String mBleMac;

    /**
     * BR Mac
     */
    @JSONField(name = "brMac")
    private String mBrMac;

    /**
     * 设备名称
     */
    @JSONField(name = "deviceName")
    private String mDeviceName;

    /**
     * 设备类型
     */
    @JSONField(name = "devType")
    private String mDeviceType;

    /**
     * 固件版本
     */
    @JSONField(name = "fwv")
    private String mFirmwareVersion;

    /**
     * 硬件版本
     */
    @JSONField(name = "hwv")
    private String mHardwareVersion;

    /**
     * Hiv
     */
    @JSONField(name = "hiv")
    private String mHiv;

    /**
     * mac 或者 ble mac 或者 slemac
     */
    @JSONField(name = "mac")
    private String mMac;

    /**
     * 制造商
     */
    @JSONField(name = "manu")
    private String mManufacture;

    /**
     * 设备model
     */
    @JSONField(name = "model")
    private String mModel;

    /**
     * 鸿蒙ID
     */
    @JSONField(name = "peerId")
    private String mPeerId;

    /**
     * 产品ID
     */
    @JSONField(name = "prodId")
    private String mProductId;

    /**
     * 产品类型
     */
    @JSONField(name = "protType")
    private String mProductType;

    /**
     * 接入类型
     */
    @JSONField(name = "setupType")
    private String mSetupType;

    /**
     * SleMac 或者mac地址
     */
    @JSONField(name = "sleMac")
    private String mSleMac;

    /**
     * SN
     */
    @JSONField(name = "sn")
    private String mSn;

    /**
     * 软件版本
     */
    @JSONField(name = "swv")
    private String mSoftwareVersion;

    /**
     * 子设备类型
     */
    @JSONField(name = "subProdId")
    private String mSubProductId;

    /**
     * 唯一标识
     */
    @JSONField(name = "udid")
    private String mUdid;

    /**
     * 获取ble mac
     *
     * @return ble mac
     */
    @JSONField(name = "bleMac")
    public String getBleMac() {
        return mBleMac;
    }

    /**
     * 获取br mac
     *
     * @return br mac
     */
    @JSONField(name = "brMac")
    public String getBrMac() {
        return mBrMac;
    }

    /**
     * 获取设备名称
     *
     * @return 设备名称
     */
    @JSONField(name = "deviceName")
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    @JSONField(name = "devType")
    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * 获取固件版本
     *
     * @return 获取固件版本
     */
    @JSONField(name = "fwv")
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    /**
     * 获取硬件版本
     *
     * @return 硬件版本
     */
    @JSONField(name = "hwv")
    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    /**
     * 获取hiv
     *
     * @return hiv
     */
    @JSONField(name = "hiv")
    public String getHiv() {
        return mHiv;
    }

    /**
     * 获取mac
     *
     * @return mac地址
     */
    @JSONField(name = "mac")
    public String getMac() {
        // Reads only the mac field; the class keeps no link between this value and bleMac or
        // sleMac, and each is set and read on its own.
        return mMac;
    }

    /**
     * 获取制造商
     *
     * @return 制造商
     */
    @JSONField(name = "manu")
    public String getManu() {
        // Named getManu rather than after the field mManufacture; the annotation keeps the JSON
        // key "manu" whatever the method is called.
        return mManufacture;
    }

    /**
     * 获取设备的model
     *
     * @return 设备的model
     */
    @JSONField(name = "model")
    public String getModel() {
        return mModel;
    }

    /**
     * 获取鸿蒙ID
     *
     * @return 鸿蒙ID
     */
    @JSONField(name = "peerId")
    public String getPeerId() {
        return mPeerId;
    }

    /**
     * 获取产品ID
     *
     * @return 产品ID
     */
    @JSONField(name = "prodId")
    public String getProductId() {
        return mProductId;
    }

    /**
     * 获取产品类型
     *
     * @return 产品类型
     */
    @JSONField(name = "protType")
    public String getProtType() {
        // Returns mProductType, which is bound to the key "protType" on the field and on both
        // accessors, so the JSON key, the method name and the field name do not all match.
        return mProductType;
    }

    /**
     * 获取接入类型
     *
     * @return 接入类型
     */
    @JSONField(name = "setupType")
    public String getSetupType() {
        return mSetupType;
    }

    /**
     * 获取SLE Mac
     *
     * @return SLE Mac
     */
    @JSONField(name = "sleMac")
    public String getSleMac() {
        return mSleMac;
    }

    /**
     * 获取SN
     *
     * @return SN
     */
    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    /**
     * 获取软件版本
     *
     * @return 软件版本
     */
    @JSONField(name = "swv")
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    /**
     * 获取子设备类型
     *
     * @return 子设备类型
     */
    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return mSubProductId;
    }

    /**
     * 获取唯一标识
     *
     * @return 唯一标识
     */
    @JSONField(name = "udid")
    public String getUdid() {
        return mUdid;
    }

    /**
     * 设置ble mac
     *
     * @param bleMac ble mac
     */
    @JSONField(name = "bleMac")
    public void setBleMac(String bleMac) {
        this.mBleMac = bleMac;
    }

    /**
     * 设置br mac
     *
     * @param brMac br mac
     */
    @JSONField(name = "brMac")
    public void setBrMac(String brMac) {
        this.mBrMac = brMac;
    }

    /**
     * 设置设备名称
     *
     * @param deviceName 设备名称
     */
    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    /**
     * 设置设备类型
     *
     * @param devType 设备类型
     */
    @JSONField(name = "devType")
    public void setDeviceType(String devType) {
        this.mDeviceType = devType;
    }

    /**
     * 设置固件版本
     *
     * @param fwv 固件版本
     */
    @JSONField(name = "fwv")
    public void setFirmwareVersion(String fwv) {
        this.mFirmwareVersion = fwv;
    }

    /**
     * 设置硬件版本
     *
     * @param hwv 硬件版本
     */
    @JSONField(name = "hwv")
    public void setHardwareVersion(String hwv) {
        this.mHardwareVersion = hwv;
    }

    /**
     * 设置hiv
     *
     * @param hiv hiv
     */
    @JSONField(name = "hiv")
    public void setHiv(String hiv) {
        this.mHiv = hiv;
    }

    /**
     * 设置mac地址
     *
     * @param mac mac地址
     */
    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mMac = mac;
    }

    /**
     * 设置制造商
     *
     * @param manu 制造商
     */
    @JSONField(name = "manu")
    public void setManu(String manu) {
        this.mManufacture = manu;
    }

    /**
     * 设置设备的model
     *
     * @param model 设备的model
     */
    @JSONField(name = "model")
    public void setModel(String model) {
        this.mModel = model;
    }

    /**
     * 设置鸿蒙ID
     *
     * @param peerId 鸿蒙ID
     */
    @JSONField(name = "peerId")
    public void setPeerId(String peerId) {
        this.mPeerId = peerId;
    }

    /**
     * 设置产品ID
     *
     * @param prodId 产品ID
     */
    @JSONField(name = "prodId")
    public void setProductId(String prodId) {
        this.mProductId = prodId;
    }

    /**
     * 设置产品类型
     *
     * @param protType 产品类型
     */
    @JSONField(name = "protType")
    public void setProtType(String protType) {
        // Stores into mProductType; the setter's name follows the JSON key, not the field.
        this.mProductType = protType;
    }

    /**
     * 设置接入类型
     *
     * @param setupType 接入类型
     */
    @JSONField(name = "setupType")
    public void setSetupType(String setupType) {
        this.mSetupType = setupType;
    }

    /**
     * 设置sle mac
     *
     * @param sleMac sle mac
     */
    @JSONField(name = "sleMac")
    public void setSleMac(String sleMac) {
        this.mSleMac = sleMac;
    }

    /**
     * 设置SN
     *
     * @param sn SN
     */
    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.mSn = sn;
    }

    /**
     * 设置软件版本
     *
     * @param swv 软件版本
     */
    @JSONField(name = "swv")
    public void setSoftwareVersion(String swv) {
        this.mSoftwareVersion = swv;
    }

    /**
     * 设置子设备类型
     *
     * @param subProdId 子设备类型
     */
    @JSONField(name = "subProdId")
    public void setSubProductId(String subProdId) {
        this.mSubProductId = subProdId;
    }

    /**
     * 设置唯一标识
     *
     * @param udid 唯一标识
     */
    @JSONField(name = "udid")
    public void setUdid(String udid) {
        this.mUdid = udid;
    }

    @Override
    public String toString() {
        // The buffer starts with the label for sn, so the first masked call writes the serial
        // number directly after it.
        final StringBuffer sb = new StringBuffer("DeviceInfoEntity{sn='");
        // Each appendFuzzy call receives the value plus, as its third argument, the label of the
        // next key, so that call writes both. Moving a field in this sequence means also moving
        // its label into the call before it. Here mSn is followed by the manu label.
        FuzzyAppendUtil.appendFuzzy(mSn, sb, "', manu='");
        // Manufacturer, type and model are printed unmasked. The chain ends with the mac label so
        // the next masked call writes the MAC right after it.
        sb.append(mManufacture)
                .append("', deviceType='").append(mDeviceType)
                .append("', model='").append(mModel)
                .append("', mac='");
        // The three MAC variants go through the masking helper in a chain: mac passes the bleMac
        // label, bleMac passes the sleMac label, and sleMac passes the hiv label.
        FuzzyAppendUtil.appendFuzzy(mMac, sb, "', bleMac='");
        FuzzyAppendUtil.appendFuzzy(mBleMac, sb, "', sleMac='");
        FuzzyAppendUtil.appendFuzzy(mSleMac, sb, "', hiv='");
        // Versions, product ids and the setup type are appended as raw values. A null field shows
        // up as the text null, since StringBuffer.append renders a null String that way.
        sb.append(mHiv)
                .append("', fwv='").append(mFirmwareVersion)
                .append("', hwv='").append(mHardwareVersion)
                .append("', swv='").append(mSoftwareVersion)
                .append("', productId='").append(mProductId)
                .append("', subProductId='").append(mSubProductId)
                .append("', protType='").append(mProductType)
                .append("', setupType='").append(mSetupType)
                .append("', deviceName='");
        // The device name is masked and passes on the udid label, the last key in the line.
        FuzzyAppendUtil.appendFuzzy(mDeviceName, sb, "', udid='");
        // The udid goes through FuzzyData.fuzzy instead of appendFuzzy because no label follows
        // it; the closing quote and brace are appended directly.
        return sb.append(FuzzyData.fuzzy(mUdid)).append("'}").toString();
    }
}
