/*
 * Holds the scan data for a BLE device being added, extending AddDeviceInfo with advertisement
 * bytes, service UUIDs, service data and several numeric type fields. The JSONField annotations on
 * fields and accessors tie each property to its fastjson key, for example mAdvertiseServiceUuids
 * to "AdvertisServiceUUIDs". The two array properties are cloned when set and when read, so
 * callers cannot change the stored arrays. customData and serviceData are kept and returned by
 * reference. hashCode mixes the device id, rssi and local name, while equals defers entirely to
 * the parent.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import unnamed.ToStringHelper;

public class AddBleDeviceInfo extends AddDeviceInfo implements Serializable {
    private static final int DEFAULT_HASH_CODE = 31;
    private static final long serialVersionUID = -6977434421058889527L;
    /**
     * Unlike most fields here, this one and mInterconnectDiscoverType carry no JSONField name, so
     * fastjson takes their keys from the accessor names.
     */
    private String mAccessoryUuid;
    @JSONField(name = "advertisData")
    private byte[] mAdvertiseDatas;
    @JSONField(name = "AdvertisServiceUUIDs")
    private String[] mAdvertiseServiceUuids;
    @JSONField(name = "bleType")
    private int mBleType;
    @JSONField(name = "businessEx")
    private int mBusinessExtendInfo;
    @JSONField(name = "business")
    private int mBusinessInfo;
    @JSONField(name = "customData")
    private byte[] mCustomData;
    @JSONField(name = "deviceVersion")
    private int mDeviceVersion;
    private String mInterconnectDiscoverType;
    @JSONField(name = "localName")
    private String mLocalName;
    @JSONField(name = "protocolId")
    private int mProtocolId;
    @JSONField(name = "serviceData")
    private Map<String, byte[]> mServiceData;
    @JSONField(name = "spekeFlag")
    private String mSpekeFlag;

    @Override
    public boolean equals(Object obj) {
        // Equality ignores every field declared in this class, so two instances that differ only
        // in BLE data compare as equal.
        return super.equals(obj);
    }

    public String getAccessoryUuid() {
        return this.mAccessoryUuid;
    }

    @JSONField(name = "advertisData")
    public byte[] getAdvertiseDatas() {
        if (this.mAdvertiseDatas != null) {
            return this.mAdvertiseDatas.clone();
        }
        // A null array is returned as a new empty array, so callers never receive null. The same
        // holds for the service UUID getter below.
        return new byte[0];
    }

    @JSONField(name = "AdvertisServiceUUIDs")
    public String[] getAdvertiseServiceUuids() {
        if (this.mAdvertiseServiceUuids != null) {
            return this.mAdvertiseServiceUuids.clone();
        }
        return new String[0];
    }

    @JSONField(name = "bleType")
    public int getBleType() {
        return this.mBleType;
    }

    @JSONField(name = "businessEx")
    public int getBusinessExtendInfo() {
        return this.mBusinessExtendInfo;
    }

    @JSONField(name = "business")
    public int getBusinessInfo() {
        return this.mBusinessInfo;
    }

    @JSONField(name = "customData")
    public byte[] getCustomData() {
        // The stored array itself is returned, so writing into it changes this object.
        return this.mCustomData;
    }

    @JSONField(name = "deviceVersion")
    public int getDeviceVersion() {
        return this.mDeviceVersion;
    }

    public String getInterconnectDiscoverType() {
        return this.mInterconnectDiscoverType;
    }

    @JSONField(name = "localName")
    public String getLocalName() {
        return this.mLocalName;
    }

    @JSONField(name = "protocolId")
    public int getProtocolId() {
        return this.mProtocolId;
    }

    @JSONField(name = "serviceData")
    public Map<String, byte[]> getServiceData() {
        // The map is returned by reference, and its byte arrays are not copied.
        return this.mServiceData;
    }

    @JSONField(name = "spekeFlag")
    public String getSpekeFlag() {
        return this.mSpekeFlag;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 in wrapping int arithmetic. With a null device id, rssi -60
        // and a null local name, the steps give 0, then (-60 + 0) * 31 = -1860, then -1860 * 31 =
        // -57660, and finally -57660 + 0 = -57660. The local name's hash is added twice, once
        // before the last multiply and once after.
        int result = (getDeviceId() != null ? getDeviceId().hashCode() : 0) * DEFAULT_HASH_CODE;
        result = (getRssi() + result) * DEFAULT_HASH_CODE;
        result = (result + (getLocalName() != null ? getLocalName().hashCode() : 0)) * DEFAULT_HASH_CODE;
        return result + (getLocalName() != null ? getLocalName().hashCode() : 0);
    }

    public void setAccessoryUuid(String accessoryUuid) {
        this.mAccessoryUuid = accessoryUuid;
    }

    @JSONField(name = "advertisData")
    public void setAdvertiseDatas(byte[] advertiseDatas) {
        if (advertiseDatas != null) {
            // The array is copied, so later changes to the caller's array do not reach this
            // object.
            this.mAdvertiseDatas = advertiseDatas.clone();
        } else {
            // Storing null makes the getter return an empty array instead.
            this.mAdvertiseDatas = null;
        }
    }

    @JSONField(name = "AdvertisServiceUUIDs")
    public void setAdvertiseServiceUuids(String[] advertiseServiceUuids) {
        if (advertiseServiceUuids != null) {
            this.mAdvertiseServiceUuids = advertiseServiceUuids.clone();
        } else {
            this.mAdvertiseServiceUuids = null;
        }
    }

    @JSONField(name = "bleType")
    public void setBleType(int bleType) {
        this.mBleType = bleType;
    }

    @JSONField(name = "businessEx")
    public void setBusinessExtendInfo(int businessExtendInfo) {
        this.mBusinessExtendInfo = businessExtendInfo;
    }

    @JSONField(name = "business")
    public void setBusinessInfo(int businessInfo) {
        this.mBusinessInfo = businessInfo;
    }

    @JSONField(name = "customData")
    public void setCustomData(byte[] customData) {
        // The array is stored without a copy, unlike advertiseDatas.
        this.mCustomData = customData;
    }

    @JSONField(name = "deviceVersion")
    public void setDeviceVersion(int deviceVersion) {
        this.mDeviceVersion = deviceVersion;
    }

    public void setInterconnectDiscoverType(String interconnectDiscoverType) {
        this.mInterconnectDiscoverType = interconnectDiscoverType;
    }

    @JSONField(name = "localName")
    public void setLocalName(String localName) {
        this.mLocalName = localName;
    }

    @JSONField(name = "protocolId")
    public void setProtocolId(int protocolId) {
        this.mProtocolId = protocolId;
    }

    @JSONField(name = "serviceData")
    public void setServiceData(Map<String, byte[]> serviceData) {
        // The caller's map is kept as is, so later changes to it show through getServiceData.
        this.mServiceData = serviceData;
    }

    @JSONField(name = "spekeFlag")
    public void setSpekeFlag(String spekeFlag) {
        this.mSpekeFlag = spekeFlag;
    }

    @Override
    public String toString() {
        // Only the local name is passed between the prefix and the closing text. No other field
        // appears in the result.
        return ToStringHelper.appendAndToString(new StringBuilder("AddBleDeviceInfo{localName='"), this.mLocalName, "'}");
    }
}
