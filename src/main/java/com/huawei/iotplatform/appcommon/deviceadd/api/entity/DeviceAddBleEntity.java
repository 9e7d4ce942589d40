/*
 * Data holder for a device described over BLE during device add, converted to and from JSON by
 * fastjson. Each field, its getter and its setter carry the same JSONField key, so short wire
 * names such as devModel, fwv or prodId stay fixed whatever the Java names are; changing a key
 * means editing all three annotations together. Nothing is validated or derived: setters store
 * what they receive, and getters return the stored values and references.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

public class DeviceAddBleEntity {
    private static final String TAG = "DeviceAddBleEntity";

    /**
     * bleMac, brMac, sleMac and the plain mac key are independent strings; nothing here links
     * them, checks their format or fills one from another.
     */
    @JSONField(name = "bleMac")
    private String mBleMac;

    @JSONField(name = "brMac")
    private String mBrMac;

    @JSONField(name = "devModel")
    private String mDeviceModel;

    @JSONField(name = "devName")
    private String mDeviceName;

    @JSONField(name = "deviceType")
    private String mDeviceType;

    @JSONField(name = "fwv")
    private String mFirmwareVersion;

    @JSONField(name = "hwv")
    private String mHardwareVersion;

    /**
     * Boxed Boolean, so it is null until set, and an unset value can be told apart from false.
     */
    @JSONField(name = "hichainEnable")
    private Boolean mHichainEnable;

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "mac")
    private String mMac;

    @JSONField(name = "manu")
    private String mManufacturer;

    @JSONField(name = "prodId")
    private String mProductId;

    /**
     * Primitive int, so it reads 0 until set and can never be null.
     */
    @JSONField(name = "protType")
    private int mProtocolType;

    /**
     * fastjson uses the generic type to build ServiceEntity elements; the field is null until a
     * list is set.
     */
    @JSONField(name = "services")
    private List<ServiceEntity> mServices;

    @JSONField(name = "sleMac")
    private String mSleMac;

    @JSONField(name = "sn")
    private String mSn;

    @JSONField(name = "swv")
    private String mSoftwareVersion;

    /**
     * subProdId is kept apart from prodId, and nothing here requires both to be present.
     */
    @JSONField(name = "subProdId")
    private String mSubProductId;

    @JSONField(name = "ticket")
    private String mTicket;

    @JSONField(name = "udid")
    private String mUdId;

    /**
     * The accessors below repeat each field's key; keep field and accessor annotations identical
     * so that every path fastjson takes maps to the same key.
     */
    @JSONField(name = "bleMac")
    public String getBleMac() {
        return mBleMac;
    }

    @JSONField(name = "brMac")
    public String getBrMac() {
        return mBrMac;
    }

    @JSONField(name = "devModel")
    public String getDeviceModel() {
        return mDeviceModel;
    }

    @JSONField(name = "devName")
    public String getDeviceName() {
        return mDeviceName;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "fwv")
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    @JSONField(name = "hwv")
    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    /**
     * Returns the boxed value as it is; unboxing it into a boolean throws NullPointerException
     * while it is still unset.
     */
    @JSONField(name = "hichainEnable")
    public Boolean getHichainEnable() {
        return mHichainEnable;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mMac;
    }

    @JSONField(name = "manu")
    public String getManufacturer() {
        return mManufacturer;
    }

    @JSONField(name = "prodId")
    public String getProductId() {
        return mProductId;
    }

    /**
     * Returns 0 both for an explicit 0 and for a value never set.
     */
    @JSONField(name = "protType")
    public int getProtocolType() {
        return mProtocolType;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entity.
     */
    @JSONField(name = "services")
    public List<ServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "sleMac")
    public String getSleMac() {
        return mSleMac;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return mSn;
    }

    @JSONField(name = "swv")
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    @JSONField(name = "subProdId")
    public String getSubProductId() {
        return mSubProductId;
    }

    @JSONField(name = "ticket")
    public String getTicket() {
        return mTicket;
    }

    @JSONField(name = "udid")
    public String getUdId() {
        return mUdId;
    }

    @JSONField(name = "bleMac")
    public void setBleMac(String paramString) {
        mBleMac = paramString;
    }

    @JSONField(name = "brMac")
    public void setBrMac(String paramString) {
        mBrMac = paramString;
    }

    @JSONField(name = "devModel")
    public void setDeviceModel(String paramString) {
        mDeviceModel = paramString;
    }

    @JSONField(name = "devName")
    public void setDeviceName(String paramString) {
        mDeviceName = paramString;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String paramString) {
        mDeviceType = paramString;
    }

    @JSONField(name = "fwv")
    public void setFirmwareVersion(String paramString) {
        mFirmwareVersion = paramString;
    }

    @JSONField(name = "hwv")
    public void setHardwareVersion(String paramString) {
        mHardwareVersion = paramString;
    }

    @JSONField(name = "hichainEnable")
    public void setHichainEnable(Boolean paramBoolean) {
        // Accepts null, which puts the flag back to unset.
        mHichainEnable = paramBoolean;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String paramString) {
        mHomeId = paramString;
    }

    @JSONField(name = "mac")
    public void setMac(String paramString) {
        mMac = paramString;
    }

    @JSONField(name = "manu")
    public void setManufacturer(String paramString) {
        mManufacturer = paramString;
    }

    @JSONField(name = "prodId")
    public void setProductId(String paramString) {
        mProductId = paramString;
    }

    @JSONField(name = "protType")
    public void setProtocolType(int paramInt) {
        mProtocolType = paramInt;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceEntity> paramList) {
        // Keeps the caller's list without copying, so later edits by the caller show through
        // getServices.
        mServices = paramList;
    }

    @JSONField(name = "sleMac")
    public void setSleMac(String paramString) {
        mSleMac = paramString;
    }

    @JSONField(name = "sn")
    public void setSn(String paramString) {
        mSn = paramString;
    }

    @JSONField(name = "swv")
    public void setSoftwareVersion(String paramString) {
        mSoftwareVersion = paramString;
    }

    @JSONField(name = "subProdId")
    public void setSubProductId(String paramString) {
        mSubProductId = paramString;
    }

    @JSONField(name = "ticket")
    public void setTicket(String paramString) {
        mTicket = paramString;
    }

    @JSONField(name = "udid")
    public void setUdId(String paramString) {
        mUdId = paramString;
    }
}
