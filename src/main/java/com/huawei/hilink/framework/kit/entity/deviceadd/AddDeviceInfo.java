/*
 * Holds the attributes of a device being added, as a Serializable bean whose fields and accessors
 * are mapped to JSON keys through fastjson @JSONField annotations. Reading and writing JSON use
 * the same keys. equals and hashCode are both built from the same ten string fields: ssid, version
 * code, factory id, factory name, type id, type code, type name, device id, serial number and
 * source type. Every other field, such as mac, rssi or status, plays no part in them. The bulk
 * setters setDeviceDatas, setDeviceTypeDatas and setDeviceFactoryDatas each write several of those
 * identity fields at once. The nested SourceType class holds string constants for the sourceType
 * field, which starts at its unknown value.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.model.WifiInfoEntityModel;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

import unnamed.FuzzyAppendUtil;

/**
 * Added device information
 *
 */
public class AddDeviceInfo implements Serializable
{
    /**
     * Multiplier that hashCode uses to fold each field's hash into the running result.
     */
    private static final int DEFAULT_PRIME_VALUE = 31;

    /**
     * Fixed identifier for Java serialization. Changing it makes instances written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 597347733984042189L;
    /**
     * base url
     */
    @JSONField(name = "baseUrl")
    private String mBaseUrl;
    /**
     * Center control capability
     */
    @JSONField(name = "centralCapability")
    private int mCentralCapability;
    /**
     * Equipment name
     */
    @JSONField(name = "devName")
    private String mDevName;
    /**
     * coap ip
     */
    @JSONField(name = "coapIp")
    private String mCoapIp = "";

    /**
     * Part of equals and hashCode. Changing it while the object is held in a hash-based collection
     * leaves the object filed under a stale hash.
     */
    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "deviceIndexNum")
    private int mDeviceIndexNum;

    /**
     * toString appends this as it is, while the device name next to it goes through
     * FuzzyAppendUtil.appendFuzzy.
     */
    @JSONField(name = "deviceLocationName")
    private String mDeviceLocationName;
    /**
     * Device name spreading
     */
    @JSONField(name = "deviceNameSpreading")
    private String mDeviceNameSpreading;
    /**
     * Device serial number
     */
    @JSONField(name = "deviceSn")
    private String mDeviceSn;

    /**
     * Part of equals and hashCode, and can be set alone or together with type id and name through
     * setDeviceTypeDatas.
     */
    @JSONField(name = "deviceTypeCode")
    private String mDeviceTypeCode;
    /**
     * Device type
     */
    @JSONField(name = "deviceTypeId")
    private String mDeviceTypeId;
    /**
     * Device type name
     */
    @JSONField(name = "deviceTypeName")
    private String mDeviceTypeName;
    /**
     * Version number
     */
    @JSONField(name = "deviceVersionCode")
    private String mDeviceVersionCode;
    /**
     * Encryption method
     */
    @JSONField(name = "EncryptMode")
    private int mEncryptMode;
    /**
     * extension data
     */
    @JSONField(name = "extension")
    private String mExtension;
    /**
     * factory code
     */
    @JSONField(name = "factoryId")
    private String mFactoryId;
    /**
     * Factory name
     */
    @JSONField(name = "factoryName")
    private String mFactoryName;
    /**
     * HiChain version no.
     */
    @JSONField(name = "hcv")
    private int mHiChainVersion;
    /**
     * Device Identification Code
     */
    @JSONField(name = "identifier")
    private String mIdentifier;
    /**
     * mac address of device
     */
    @JSONField(name = "mac")
    private String mMac;

    /**
     * Starts at -1 rather than 0, so getMpsSlave returns -1 and toString prints -1 until a setter
     * or deserialization stores another value.
     */
    @JSONField(name = "mpsSlave")
    private int mMpsSlave = -1;

    /**
     * Carries a JSON key but is neither compared by equals nor printed by toString.
     */
    @JSONField(name = "peerId")
    private String mPeerId;

    /**
     * The JSON key is all lower case, and the accessors are spelled getPkgname and setPkgname to
     * match it.
     */
    @JSONField(name = "pkgname")
    private String mPkgName;

    /**
     * Exposed under the short JSON key proId; toString prints it as it is.
     */
    @JSONField(name = "proId")
    private String mProductId;
    /**
     * reserve
     */
    private String mReserved;
    /**
     * Signal intensity
     */
    @JSONField(name = "rssi")
    private int mRssi;

    /**
     * Starts at -1 like mMpsSlave, so -1 is what getSetup returns and toString prints until
     * something sets it.
     */
    @JSONField(name = "setup")
    private int mSetup = -1;
    /**
     * Source type of the device
     */
    @JSONField(name = "sourceType")
    private String mSourceType = SourceType.DEVICE_SOURCE_TYPE_UNKNOWN;
    /**
     * ssid of hotspot
     */
    @JSONField(name = "ssid")
    private String mSsid;

    /**
     * The field is annotated with thirdPartyId, while its getter and setter carry no annotation.
     */
    @JSONField(name = "thirdPartyId")
    private String mThirdPartyId;
    /**
     * Broadcast enable flag
     */
    private boolean mIsBoardcastEnable;

    /**
     * Has no JSON annotation on the field or its accessors, and toString leaves it out.
     */
    private String mStartType;

    /**
     * Printed by toString but not part of equals or hashCode, so two instances that differ only in
     * status compare equal.
     */
    @JSONField(name = "status")
    private int mStatus;

    /**
     * Starts at 0, which matches the int default, and has no JSON annotation on the field or its
     * accessors.
     */
    private int mStrategy = 0;

    /**
     * No JSON annotation, not compared and not printed.
     */
    private String mSubProductId;
    /**
     * Device vendor
     */
    @JSONField(name = "vendor")
    private String mVendor;
    /**
     * wifi information
     */
    @JSONField(name = "wifiInfo")
    private WifiInfoEntityModel mWifiInfo;

    /**
     * Checks whether the device id differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalDeviceId(AddDeviceInfo wifi) {
        // Null-aware test: two nulls count as equal, and null against a non-null value counts as
        // different. The argument itself must be non-null, which equals ensures before calling.
        return getDeviceId() != null ? !getDeviceId().equals(wifi.getDeviceId()) : wifi.getDeviceId() != null;
    }

    /**
     * Checks whether the device serial number differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalDeviceSn(AddDeviceInfo wifi) {
        // Same null rule as isUnequalDeviceId, applied to the serial number.
        return getDeviceSn() != null ? !getDeviceSn().equals(wifi.getDeviceSn()) : wifi.getDeviceSn() != null;
    }

    /**
     * Checks whether the factory id differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalFactoryId(AddDeviceInfo wifi) {
        // Same null rule, applied to the factory id.
        return getFactoryId() != null ? !getFactoryId().equals(wifi.getFactoryId()) : wifi.getFactoryId() != null;
    }

    /**
     * Checks whether the factory name differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalFactoryName(AddDeviceInfo wifi) {
        // Same null rule, applied to the factory name.
        return getFactoryName() != null ? !getFactoryName().equals(wifi.getFactoryName()) :
                wifi.getFactoryName() != null;
    }

    /**
     * Checks whether the source type differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalSourceType(AddDeviceInfo wifi) {
        // The field defaults to the unknown constant, so two freshly built objects match here
        // unless one has been set, including to null.
        return getSourceType() != null ? !getSourceType().equals(wifi.getSourceType()) : wifi.getSourceType() != null;
    }

    /**
     * Checks whether the ssid differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalSsid(AddDeviceInfo wifi) {
        // Same null rule, applied to the ssid, which equals checks first.
        return getSsid() != null ? !getSsid().equals(wifi.getSsid()) : wifi.getSsid() != null;
    }

    /**
     * Checks whether the device type code differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalTypeCode(AddDeviceInfo wifi) {
        // Same null rule, applied to the type code.
        return getDeviceTypeCode() != null ? !getDeviceTypeCode().equals(wifi.getDeviceTypeCode()) :
                wifi.getDeviceTypeCode() != null;
    }

    /**
     * Checks whether the device type id differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalTypeId(AddDeviceInfo wifi) {
        // Same null rule, applied to the type id.
        return getDeviceTypeId() != null ? !getDeviceTypeId().equals(wifi.getDeviceTypeId()) :
                wifi.getDeviceTypeId() != null;
    }

    /**
     * Checks whether the device version code differs from the given AddDeviceInfo
     *
     * @param wifi
     *            AddDeviceInfo
     * @return true if the values differ
     */
    private boolean isUnequalVersionCode(AddDeviceInfo wifi) {
        // Same null rule, applied to the version code.
        return getDeviceVersionCode() != null ? !getDeviceVersionCode().equals(wifi.getDeviceVersionCode()) :
                wifi.getDeviceVersionCode() != null;
    }

    /**
     * Compares exactly the ten fields that hashCode hashes, so equal objects always get equal hash
     * codes. The getClass test means an instance never equals one of a different class, even a
     * subclass with identical field values. Each helper returns false on the first differing
     * field, so later fields are not read once one differs.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (getClass() != object.getClass()) {
            return false;
        }
        if (!(object instanceof AddDeviceInfo)) {
            return false;
        }
        AddDeviceInfo wifi = (AddDeviceInfo) object;

        // Example: both ssids are "a", so this passes; then a null version code on one side and
        // "1.0" on the other makes isUnequalVersionCode true, and equals returns false without
        // looking further.
        if (isUnequalSsid(wifi)) {
            return false;
        }
        if (isUnequalVersionCode(wifi)) {
            return false;
        }

        if (isUnequalFactoryId(wifi)) {
            return false;
        }

        if (isUnequalTypeId(wifi)) {
            return false;
        }

        if (isUnequalDeviceId(wifi)) {
            return false;
        }

        if (isUnequalDeviceSn(wifi)) {
            return false;
        }

        if (isUnequalTypeCode(wifi)) {
            return false;
        }
        if (isUnequalFactoryName(wifi)) {
            return false;
        }
        if (isUnequalSourceType(wifi)) {
            return false;
        }
        // Inverse form of the helpers' test: returns true when the type names match, including
        // when both are null.
        return getDeviceTypeName() != null ?
                getDeviceTypeName().equals(wifi.getDeviceTypeName()) :
                wifi.getDeviceTypeName() == null;
    }

    @JSONField(name = "baseUrl")
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @JSONField(name = "centralCapability")
    public int getCentralCapability() {
        return mCentralCapability;
    }

    @JSONField(name = "coapIp")
    public String getCoapIp() {
        return mCoapIp;
    }

    @JSONField(name = "devName")
    public String getDevName() {
        return mDevName;
    }


    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "deviceIndexNum")
    public int getDeviceIndexNum() {
        return mDeviceIndexNum;
    }

    @JSONField(name = "deviceLocationName")
    public String getDeviceLocationName() {
        return mDeviceLocationName;
    }

    @JSONField(name = "deviceNameSpreading")
    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    @JSONField(name = "deviceSn")
    public String getDeviceSn() {
        return mDeviceSn;
    }

    @JSONField(name = "deviceTypeCode")
    public String getDeviceTypeCode() {
        return mDeviceTypeCode;
    }

    @JSONField(name = "deviceTypeId")
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    @JSONField(name = "deviceTypeName")
    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    @JSONField(name = "deviceVersionCode")
    public String getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    /**
     * The accessors use the key encryptMode, while the field is annotated EncryptMode.
     */
    @JSONField(name = "encryptMode")
    public int getEncryptMode() {
        return mEncryptMode;
    }

    @JSONField(name = "extension")
    public String getExtension() {
        return mExtension;
    }

    @JSONField(name = "factoryId")
    public String getFactoryId() {
        return mFactoryId;
    }

    @JSONField(name = "factoryName")
    public String getFactoryName() {
        return mFactoryName;
    }

    /**
     * Exposed under the short JSON key hcv.
     */
    @JSONField(name = "hcv")
    public int getHiChainVersion() {
        return mHiChainVersion;
    }

    @JSONField(name = "identifier")
    public String getIdentifier() {
        return mIdentifier;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mMac;
    }

    @JSONField(name = "mpsSlave")
    public int getMpsSlave() {
        return mMpsSlave;
    }

    @JSONField(name = "peerId")
    public String getPeerId() {
        return mPeerId;
    }

    @JSONField(name = "pkgname")
    public String getPkgname() {
        return mPkgName;
    }

    @JSONField(name = "proId")
    public String getProductId() {
        return mProductId;
    }

    /**
     * Carries no JSON annotation; the value is neither compared nor printed.
     */
    public String getReserved() {
        return mReserved;
    }

    @JSONField(name = "rssi")
    public int getRssi() {
        return mRssi;
    }

    @JSONField(name = "setup")
    public int getSetup() {
        return mSetup;
    }

    @JSONField(name = "sourceType")
    public String getSourceType() {
        return mSourceType;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }

    /**
     * No JSON annotation; not compared and not printed.
     */
    public String getStartType() {
        return mStartType;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return mStatus;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public String getSubProductId() {
        return mSubProductId;
    }

    public String getThirdPartyId() {
        return mThirdPartyId;
    }

    @JSONField(name = "vendor")
    public String getVendor() {
        return mVendor;
    }

    @JSONField(name = "wifiInfo")
    public WifiInfoEntityModel getWifiInfo() {
        return mWifiInfo;
    }

    /**
     * Keeps the equals contract by hashing exactly the fields equals compares, each null field
     * contributing 0. Changing any of them while the object is a HashMap key or a HashSet member
     * leaves it filed under its old hash, so lookups can miss it.
     */
    @Override
    public int hashCode() {
        int ssidHash = (getSsid() != null) ? getSsid().hashCode() : 0;
        int deviceVersionHash = (getDeviceVersionCode() != null) ? getDeviceVersionCode().hashCode() : 0;
        int factoryIdHash = (getFactoryId() != null) ? getFactoryId().hashCode() : 0;
        int deviceTypeIdHash = (getDeviceTypeId() != null) ? getDeviceTypeId().hashCode() : 0;
        int deviceIdHash = (getDeviceId() != null) ? getDeviceId().hashCode() : 0;
        int deviceSnHash = (getDeviceSn() != null) ? getDeviceSn().hashCode() : 0;
        int deviceTypeCodeHash = (getDeviceTypeCode() != null) ? getDeviceTypeCode().hashCode() : 0;
        int factoryNameHash = (getFactoryName() != null) ? getFactoryName().hashCode() : 0;
        int deviceTypeNameHash = (getDeviceTypeName() != null) ? getDeviceTypeName().hashCode() : 0;
        int sourceTypeHash = (getSourceType() != null) ? getSourceType().hashCode() : 0;
        // The seed step takes ssid and version code together. Example: if only ssid is set, with
        // hash h, this gives 31*h, and the eight steps below multiply again, ending at h*31^9 with
        // int overflow wrapping silently. If all ten fields are null, the result is 0.
        int result = DEFAULT_PRIME_VALUE * ssidHash + deviceVersionHash;
        result = DEFAULT_PRIME_VALUE * result + factoryIdHash;
        result = DEFAULT_PRIME_VALUE * result + deviceTypeIdHash;
        result = DEFAULT_PRIME_VALUE * result + deviceIdHash;
        result = DEFAULT_PRIME_VALUE * result + deviceSnHash;
        result = DEFAULT_PRIME_VALUE * result + deviceTypeCodeHash;
        result = DEFAULT_PRIME_VALUE * result + factoryNameHash;
        result = DEFAULT_PRIME_VALUE * result + deviceTypeNameHash;
        result = DEFAULT_PRIME_VALUE * result + sourceTypeHash;

        return result;
    }

    /**
     * is-form accessor for mIsBoardcastEnable; neither it nor setBoardcastEnable carries a JSON
     * annotation.
     */
    public boolean isBoardcastEnable() {
        return mIsBoardcastEnable;
    }

    @JSONField(name = "baseUrl")
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void setBoardcastEnable(boolean boardcastEnable) {
        mIsBoardcastEnable = boardcastEnable;
    }

    @JSONField(name = "centralCapability")
    public void setCentralCapability(int centralCapability) {
        mCentralCapability = centralCapability;
    }

    @JSONField(name = "coapIp")
    public void setCoapIp(String coapIp) {
        // Accepts null, replacing the empty-string default, and toString never prints this value.
        mCoapIp = coapIp;
    }

    @JSONField(name = "devName")
    public void setDevName(String devName) {
        mDevName = devName;
    }

    /**
     * Sets the basic device data
     *
     * @param deviceSnId
     *            Device serial number
     * @param deviceSsid
     *            Device ssid
     * @param deviceVersionId
     *            Device version number
     * @param encryptMode
     *            Encryption method
     */
    public void setDeviceDatas(String deviceSnId, String deviceSsid, String deviceVersionId, int encryptMode) {
        // The parameters come in the order serial, ssid, version, mode, unlike the assignment
        // order. Each still goes to its matching field. All but the encryption mode feed equals
        // and hashCode, so calling this on an object already stored in a hash collection changes
        // its hash.
        this.mSsid = deviceSsid;
        this.mDeviceSn = deviceSnId;
        this.mEncryptMode = encryptMode;
        this.mDeviceVersionCode = deviceVersionId;
    }

    /**
     * Sets the factory data of the device
     *
     * @param factoryId
     *            Factory code
     * @param factoryName
     *            Factory name
     * @param deviceSp
     *            Device name spreading
     */
    public void setDeviceFactoryDatas(String factoryId, String factoryName, String deviceSp) {
        // factoryId and factoryName take part in equals and hashCode; the name-spreading value
        // does not.
        this.mFactoryId = factoryId;
        this.mFactoryName = factoryName;
        this.mDeviceNameSpreading = deviceSp;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "deviceIndexNum")
    public void setDeviceIndexNum(int deviceIndexNum) {
        mDeviceIndexNum = deviceIndexNum;
    }

    @JSONField(name = "deviceLocationName")
    public void setDeviceLocationName(String deviceLocationName) {
        mDeviceLocationName = deviceLocationName;
    }

    @JSONField(name = "deviceNameSpreading")
    public void setDeviceNameSpreading(String deviceNameSpreading) {
        mDeviceNameSpreading = deviceNameSpreading;
    }

    @JSONField(name = "deviceSn")
    public void setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
    }

    @JSONField(name = "deviceTypeCode")
    public void setDeviceTypeCode(String deviceTypeCode) {
        mDeviceTypeCode = deviceTypeCode;
    }

    /**
     * Sets the device type data
     *
     * @param deviceTypeId
     *            Device type ID
     * @param deviceTypeName
     *            Device type name
     * @param deviceTypeCode
     *            Device type code
     */
    public void setDeviceTypeDatas(String deviceTypeId, String deviceTypeName, String deviceTypeCode) {
        // The parameters come in the order id, name, code, while the assignments run id, code,
        // name. All three fields take part in equals and hashCode.
        this.mDeviceTypeId = deviceTypeId;
        this.mDeviceTypeCode = deviceTypeCode;
        this.mDeviceTypeName = deviceTypeName;
    }

    @JSONField(name = "deviceTypeId")
    public void setDeviceTypeId(String deviceTypeId) {
        mDeviceTypeId = deviceTypeId;
    }

    @JSONField(name = "deviceTypeName")
    public void setDeviceTypeName(String deviceTypeName) {
        mDeviceTypeName = deviceTypeName;
    }

    @JSONField(name = "deviceVersionCode")
    public void setDeviceVersionCode(String deviceVersionCode) {
        mDeviceVersionCode = deviceVersionCode;
    }

    @JSONField(name = "encryptMode")
    public void setEncryptMode(int encryptMode) {
        mEncryptMode = encryptMode;
    }

    @JSONField(name = "extension")
    public void setExtension(String extension) {
        mExtension = extension;
    }

    @JSONField(name = "factoryId")
    public void setFactoryId(String factoryId) {
        mFactoryId = factoryId;
    }

    @JSONField(name = "factoryName")
    public void setFactoryName(String factoryName) {
        mFactoryName = factoryName;
    }

    @JSONField(name = "hcv")
    public void setHiChainVersion(int hiChainVersion) {
        mHiChainVersion = hiChainVersion;
    }

    @JSONField(name = "identifier")
    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        mMac = mac;
    }

    @JSONField(name = "mpsSlave")
    public void setMpsSlave(int mpsSlave) {
        // Overwrites the -1 starting value; no range is checked.
        mMpsSlave = mpsSlave;
    }

    @JSONField(name = "peerId")
    public void setPeerId(String peerId) {
        mPeerId = peerId;
    }

    @JSONField(name = "pkgname")
    public void setPkgname(String pkgname) {
        mPkgName = pkgname;
    }

    @JSONField(name = "proId")
    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setReserved(String reserved) {
        mReserved = reserved;
    }

    @JSONField(name = "rssi")
    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    @JSONField(name = "setup")
    public void setSetup(int setup) {
        // Overwrites the -1 starting value with no range check.
        mSetup = setup;
    }

    @JSONField(name = "sourceType")
    public void setSourceType(String sourceType) {
        // Accepts any string, including null. equals then matches the object only to another null
        // source type, and hashCode adds 0 for it.
        mSourceType = sourceType;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setStartType(String startType) {
        mStartType = startType;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        mStatus = status;
    }

    public void setStrategy(int strategy) {
        mStrategy = strategy;
    }

    public void setSubProductId(String subProductId) {
        mSubProductId = subProductId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        mThirdPartyId = thirdPartyId;
    }

    @JSONField(name = "vendor")
    public void setVendor(String vendor) {
        mVendor = vendor;
    }

    @JSONField(name = "wifiInfo")
    public void setWifiInfo(WifiInfoEntityModel wifiInfo) {
        // Stores the reference as given. Java serialization of an instance with this set also
        // needs WifiInfoEntityModel to be serializable.
        mWifiInfo = wifiInfo;
    }

    /**
     * Builds a one-line summary in a StringBuffer. ssid, serial, device id, factory name, type
     * name, device name, mac, name spreading and identifier go through
     * FuzzyAppendUtil.appendFuzzy, the package name through FuzzyData.fuzzy, and the rest are
     * appended as they are. Base URL, coap IP, extension, vendor, wifi info and several other
     * fields are not printed.
     */
    @Override
    public String toString() {
        StringBuffer sbStr = new StringBuffer("AddDeviceInfo{ssid='");
        // appendFuzzy is handed the label of the next field as its third argument, so the plain
        // append that follows lands after that label. Moving a field means moving the label
        // argument with it.
        FuzzyAppendUtil.appendFuzzy(mSsid, sbStr, "', deviceVersionCode='");
        sbStr.append(mDeviceVersionCode);
        sbStr.append("', factoryId='");
        sbStr.append(mFactoryId);
        sbStr.append("', deviceTypeId='");
        sbStr.append(mDeviceTypeId);
        sbStr.append("', deviceSn='");
        FuzzyAppendUtil.appendFuzzy(mDeviceSn, sbStr, "', deviceId='");
        FuzzyAppendUtil.appendFuzzy(mDeviceId, sbStr, "', deviceTypeCode='");
        sbStr.append(mDeviceTypeCode);
        sbStr.append("', factoryName='");
        FuzzyAppendUtil.appendFuzzy(mFactoryName, sbStr, "', deviceTypeName='");
        FuzzyAppendUtil.appendFuzzy(mDeviceTypeName, sbStr, "', devName='");
        FuzzyAppendUtil.appendFuzzy(mDevName, sbStr, "', deviceLocationName='");
        sbStr.append(mDeviceLocationName);
        sbStr.append("', mac='");
        // Status, rssi, mpsSlave and setup are ints and are appended without quotes, so the label
        // passed here omits the opening quote.
        FuzzyAppendUtil.appendFuzzy(mMac, sbStr, "', status=");
        sbStr.append(mStatus);
        sbStr.append(", rssi=");
        sbStr.append(mRssi);
        sbStr.append(", mpsSlave=");
        sbStr.append(mMpsSlave);
        sbStr.append(", setup=");
        sbStr.append(mSetup);
        sbStr.append(", sourceType='");
        sbStr.append(mSourceType);
        sbStr.append("', deviceNameSpreading='");
        FuzzyAppendUtil.appendFuzzy(mDeviceNameSpreading, sbStr, "', proId='");
        sbStr.append(mProductId);
        sbStr.append("', encryptMode=");
        sbStr.append(mEncryptMode);
        sbStr.append(", identifier='");
        FuzzyAppendUtil.appendFuzzy(mIdentifier, sbStr, "', pkgname='");
        // The last value uses FuzzyData.fuzzy directly because no label follows it; only the
        // closing quote and brace are added.
        return sbStr.append(FuzzyData.fuzzy(mPkgName)).append("'}").toString();
    }

    /**
     * Source of equipment
     */
    public static class SourceType {
        /**
         * The constants are plain strings, so sourceType values must be compared with equals
         * rather than ==, and JSON carries the string itself.
         */
        public static final String DEVICE_SOURCE_TYPE_HILINK_CASCADE = "hilink_cascade";

        /**
         * Discovered devices into box
         */
        public static final String DEVICE_SOURCE_TYPE_INBOX_ROUTER = "inbox_router";

        /**
         * Unknown source
         */
        public static final String DEVICE_SOURCE_TYPE_UNKNOWN = "unknown";

        /**
         * Unregistered router
         */
        public static final String DEVICE_SOURCE_TYPE_UNREGISTER_ROUTER = "unregister_router";

        /**
         * Wifi ap devices
         */
        public static final String DEVICE_SOURCE_TYPE_WIFI_AP = "wifiap";

        /**
         * devices which is found by wifi aware.
         */
        public static final String DEVICE_SOURCE_TYPE_WIFI_AWARE = "wifi_aware";

        /**
         * softap device.
         */
        public static final String DEVICE_SOURCE_TYPE_SOFT_AP = "softap";

        /**
         * coap device.
         */
        public static final String DEVICE_SOURCE_TYPE_COAP = "coap";

        /**
         * Hand add router.
         */
        public static final String DEVICE_SOURCE_TYPE_HAND_WIFI_AP = "hand_wifiap";

        /**
         * Third device
         */
        public static final String DEVICE_SOURCE_TYPE_THIRD_DEVICE = "third_device";

        /**
         * Ble device.
         */
        public static final String DEVICE_SOURCE_TYPE_BLE_DEVICE = "ble_device";

        /**
         * Usb device.
         */
        public static final String DEVICE_SOURCE_TYPE_USB = "usb_device";

        /**
         * Sle device.
         */
        public static final String DEVICE_SOURCE_TYPE_SLE = "sle_device";

        /**
         * Devices not configured
         */
        public static final String DEVICE_SOURCE_TYPE_UNCONFIG_ROUTER = "unconfig_router";
    }
}
