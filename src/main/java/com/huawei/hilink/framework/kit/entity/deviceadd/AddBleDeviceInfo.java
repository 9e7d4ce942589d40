/*
 * Extends AddDeviceInfo with the data gathered for a BLE device being added: local name, version,
 * speke flag, BLE type, advertisement bytes, advertised service UUIDs, business flags, protocol
 * id, custom data and per-key service data. The advertisement bytes and service UUID arrays are
 * cloned on both set and get, and their getters return empty arrays instead of null. customData
 * and serviceData, by contrast, are stored and returned by reference. Equality is left to
 * AddDeviceInfo, while hashCode mixes the inherited device id and RSSI with the local name.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * BLE 设备添加信息实体。
 *
 */
public class AddBleDeviceInfo extends AddDeviceInfo {
    /**
     * Fixed serial version; changing it stops Java deserialization of instances written with this
     * value.
     */
    private static final long serialVersionUID = -6977434421058889527L;
    /**
     * 0x1f is 31, the multiplier used at each step of hashCode.
     */
    private static final int DEFAULT_HASH_CODE = 0x1f;
    /**
     * Has no JSON annotation, so its key comes from the getAccessoryUuid and setAccessoryUuid bean
     * name.
     */
    private String mAccessoryUuid;
    @JSONField(name = "localName")
    private String mLocalName;
    @JSONField(name = "deviceVersion")
    private int mDeviceVersion;
    @JSONField(name = "spekeFlag")
    private String mSpekeFlag;
    @JSONField(name = "bleType")
    private int mBleType;
    @JSONField(name = "advertisData")
    private byte[] mAdvertiseDatas;
    @JSONField(name = "AdvertisServiceUUIDs", serialize = false)
    private String[] mAdvertiseServiceUuids;
    @JSONField(name = "businessEx")
    private int mBusinessExtendInfo;
    @JSONField(name = "business")
    private int mBusinessInfo;
    @JSONField(name = "customData")
    private byte[] mCustomData;
    @JSONField(name = "protocolId")
    private int mProtocolId;
    @JSONField(name = "serviceData")
    private Map<String, byte[]> mServiceData;
    private String mInterconnectDiscoverType;

    public AddBleDeviceInfo() {
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided wholly by AddDeviceInfo.equals; none of the BLE fields declared here
        // are compared.
        return super.equals(obj);
    }

    public String getAccessoryUuid() {
        return mAccessoryUuid;
    }

    @JSONField(name = "advertisData")
    public byte[] getAdvertiseDatas() {
        // Returns a copy so a caller cannot alter the stored bytes. When nothing has been set, an
        // empty array of length 0 comes back, so callers never receive null here.
        if (mAdvertiseDatas != null) {
            return mAdvertiseDatas.clone();
        }
        return new byte[0];
    }

    @JSONField(name = "AdvertisServiceUUIDs")
    public String[] getAdvertiseServiceUuids() {
        // Same copy-on-read rule as the advertisement bytes: a clone when set, otherwise an empty
        // array rather than null.
        if (mAdvertiseServiceUuids != null) {
            return mAdvertiseServiceUuids.clone();
        }
        return new String[0];
    }

    @JSONField(name = "bleType")
    public int getBleType() {
        return mBleType;
    }

    @JSONField(name = "businessEx")
    public int getBusinessExtendInfo() {
        return mBusinessExtendInfo;
    }

    @JSONField(name = "business")
    public int getBusinessInfo() {
        return mBusinessInfo;
    }

    @JSONField(name = "customData")
    public byte[] getCustomData() {
        // Returned as stored, not copied, so writes by the caller change this object's custom
        // data.
        return mCustomData;
    }

    @JSONField(name = "deviceVersion")
    public int getDeviceVersion() {
        return mDeviceVersion;
    }

    public String getInterconnectDiscoverType() {
        return mInterconnectDiscoverType;
    }

    @JSONField(name = "localName")
    public String getLocalName() {
        return mLocalName;
    }

    @JSONField(name = "protocolId")
    public int getProtocolId() {
        return mProtocolId;
    }

    @JSONField(name = "serviceData")
    public Map<String, byte[]> getServiceData() {
        return mServiceData;
    }

    @JSONField(name = "spekeFlag")
    public String getSpekeFlag() {
        return mSpekeFlag;
    }

    @Override
    public int hashCode() {
        // Folds in device id, RSSI and local name with multiplier 31 using wrapping int
        // arithmetic. With device id hash h, RSSI r and local name hash n, the result is
        // 31*(31*(31*h + r) + n) + n. For example, h=1, r=-50 and a null name give 31*(31*(31-50))
        // = -18259.
        int hashCode = getDeviceId() != null ? getDeviceId().hashCode() : 0;
        return DEFAULT_HASH_CODE * (DEFAULT_HASH_CODE * (DEFAULT_HASH_CODE * hashCode + getRssi())
            + (getLocalName() != null ? getLocalName().hashCode() : 0)) + (getLocalName() != null
            ? getLocalName().hashCode() : 0);
    }

    public void setAccessoryUuid(String aUuid) {
        this.mAccessoryUuid = aUuid;
    }

    @JSONField(name = "advertisData")
    public void setAdvertiseDatas(byte[] aAdvertiseDatas) {
        // Clones the input so later changes to the caller's array do not reach this object; null
        // clears the field.
        if (aAdvertiseDatas != null) {
            this.mAdvertiseDatas = aAdvertiseDatas.clone();
        } else {
            this.mAdvertiseDatas = null;
        }
    }

    @JSONField(name = "AdvertisServiceUUIDs")
    public void setAdvertiseServiceUuids(String[] aAdvertiseServiceUuids) {
        // Same copying rule as setAdvertiseDatas: the array is cloned, and null clears the stored
        // value.
        if (aAdvertiseServiceUuids != null) {
            this.mAdvertiseServiceUuids = aAdvertiseServiceUuids.clone();
        } else {
            this.mAdvertiseServiceUuids = null;
        }
    }

    @JSONField(name = "bleType")
    public void setBleType(int aBleType) {
        this.mBleType = aBleType;
    }

    @JSONField(name = "businessEx")
    public void setBusinessExtendInfo(int aBusiness) {
        this.mBusinessExtendInfo = aBusiness;
    }

    @JSONField(name = "business")
    public void setBusinessInfo(int aBusiness) {
        this.mBusinessInfo = aBusiness;
    }

    @JSONField(name = "customData")
    public void setCustomData(byte[] aCustomData) {
        // Stored by reference without a copy, unlike the advertisement bytes.
        this.mCustomData = aCustomData;
    }

    @JSONField(name = "deviceVersion")
    public void setDeviceVersion(int aDeviceVersion) {
        this.mDeviceVersion = aDeviceVersion;
    }

    public void setInterconnectDiscoverType(String aInterconnectDiscoverType) {
        this.mInterconnectDiscoverType = aInterconnectDiscoverType;
    }

    @JSONField(name = "localName")
    public void setLocalName(String aLocalName) {
        this.mLocalName = aLocalName;
    }

    @JSONField(name = "protocolId")
    public void setProtocolId(int aProtocolId) {
        this.mProtocolId = aProtocolId;
    }

    @JSONField(name = "serviceData")
    public void setServiceData(Map<String, byte[]> aServiceData) {
        // The map and its byte arrays are kept by reference, so later changes made by the caller
        // show through getServiceData.
        this.mServiceData = aServiceData;
    }

    @JSONField(name = "spekeFlag")
    public void setSpekeFlag(String aSpekeFlag) {
        this.mSpekeFlag = aSpekeFlag;
    }

    @Override
    public String toString() {
        // Only the local name is included; all other fields are omitted.
        return "AddBleDeviceInfo{" + "localName='" + mLocalName + '\'' + '}';
    }
}
