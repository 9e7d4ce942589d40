/*
 * Holds the description of one device in the add flow as a mutable bean that fastjson reads and
 * writes, with each JSON key fixed by the JSONField annotation on the field and on its getter and
 * setter. Callers fill it one field at a time or in groups through the three bulk setters, which
 * write the fields directly. Equality and hashing use the same eleven identifying fields, so two
 * instances that agree on them match in hash-based collections even when mac, rssi, status or
 * other fields differ. toString builds a log line in which several identifying values go through
 * helper utilities before being appended.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.deviceadd.model.WifiInfoEntityModel;

import unnamed.DataMaskUtils;
import unnamed.FuzzyAppender;
import unnamed.SsidParam;

/**
 * Plain bean with no constructor of its own, so the implicit no-argument constructor lets fastjson
 * create it, and any key missing from the JSON leaves that field at its initializer value.
 */
public class AddDeviceInfo {
    /**
     * Multiplier for the rolling hash in hashCode.
     */
    private static final int DEFAULT_PRIME_VALUE = 31;

    @JSONField(name = "wifiInfo")
    private WifiInfoEntityModel mWifiInfo;

    @JSONField(name = "ssid")
    private String mSsid;

    @JSONField(name = "deviceVersionCode")
    private String mDeviceVersionCode;

    @JSONField(name = "factoryId")
    private String mFactoryId;

    @JSONField(name = "deviceTypeId")
    private String mDeviceTypeId;

    @JSONField(name = "deviceSn")
    private String mDeviceSn;

    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "deviceTypeCode")
    private String mDeviceTypeCode;

    @JSONField(name = "factoryName")
    private String mFactoryName;

    @JSONField(name = "deviceTypeName")
    private String mDeviceTypeName;

    @JSONField(name = "devName")
    private String mDevName;

    @JSONField(name = "deviceLocationName")
    private String mDeviceLocationName;

    @JSONField(name = "mac")
    private String mMac;

    @JSONField(name = "status")
    private int mStatus;

    @JSONField(name = "rssi")
    private int mRssi;

    @JSONField(name = "reserved")
    private String mReserved;

    @JSONField(name = "pkgname")
    private String mPkgName;

    /**
     * Serialized under "EncryptMode" with an upper-case E.
     */
    @JSONField(name = "EncryptMode")
    private int mEncryptMode;

    @JSONField(name = "vendor")
    private String mVendor;

    @JSONField(name = "isBoardcastEnable")
    private boolean mIsBoardcastEnable;

    @JSONField(name = "baseUrl")
    private String mBaseUrl;

    /**
     * Starts at -1 rather than the int default 0, so an instance whose setup was never set or
     * parsed reports -1.
     */
    @JSONField(name = "setup")
    private int mSetup = -1;

    @JSONField(name = "startType")
    private String mStartType;

    /**
     * Starts as an empty string, not null, so a reader that never received a coapIp value gets ""
     * back.
     */
    @JSONField(name = "coapIp")
    private String mCoapIp = "";

    @JSONField(name = "deviceIndexNum")
    private int mDeviceIndexNum;

    /**
     * Starts at -1 like mSetup; toString prints it under the label mpsSecond.
     */
    @JSONField(name = "mpsSlave")
    private int mMpsSlave = -1;

    @JSONField(name = "subProductId")
    private String mSubProductId;

    /**
     * Starts as SourceType.UNKNOWN, so equals and hashCode see "unknown" rather than null until a
     * source type is set.
     */
    @JSONField(name = "sourceType")
    private String mSourceType = SourceType.UNKNOWN;

    @JSONField(name = "identifier")
    private String mIdentifier;

    @JSONField(name = "deviceNameSpreading")
    private String mDeviceNameSpreading;

    /**
     * Exposed in JSON under the short key "proId", while the accessors are named getProductId and
     * setProductId.
     */
    @JSONField(name = "proId")
    private String mProductId;

    @JSONField(name = "devicePin")
    private String mDevicePin;

    @JSONField(name = "thirdPartyId")
    private String mThirdPartyId;

    /**
     * Explicitly 0, the same as the int default, so an unset strategy and a parsed 0 look the
     * same.
     */
    @JSONField(name = "strategy")
    private int mStrategy = 0;

    @JSONField(name = "ssidparam")
    private SsidParam mSsidParam;

    @JSONField(name = "peerId")
    private String mPeerId;

    @JSONField(name = "centralCapability")
    private int mCentralCapability;

    /**
     * Stored under the JSON key "hcv".
     */
    @JSONField(name = "hcv")
    private int mHiChainVersion;

    @JSONField(name = "extension")
    private String mExtension;

    /**
     * Unlike most accessors, this pair has no JSONField annotation, so fastjson derives the key
     * from the method name.
     */
    public String getThirdPartyId() {
        return mThirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        mThirdPartyId = thirdPartyId;
    }

    @JSONField(name = "vendor")
    public String getVendor() {
        return mVendor;
    }

    @JSONField(name = "vendor")
    public void setVendor(String vendor) {
        mVendor = vendor;
    }

    /**
     * Compares the eleven fields also used by hashCode, each null-safely, and stops at the first
     * field that differs.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = true;
        if (this == object) {
            return true;
        }
        // The getClass test means a subclass instance never equals a plain AddDeviceInfo, even
        // when every compared field matches.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        if (!(object instanceof AddDeviceInfo)) {
            return false;
        }
        AddDeviceInfo addDeviceInfo = (AddDeviceInfo) object;
        if (isUnequalVersionCode(addDeviceInfo)) {
            return false;
        }
        if (isUnequalSsid(addDeviceInfo)) {
            return false;
        }
        if (isUnequalFactoryId(addDeviceInfo)) {
            return false;
        }
        if (isUnequalTypeId(addDeviceInfo)) {
            return false;
        }
        if (isUnequalDeviceSn(addDeviceInfo)) {
            return false;
        }
        if (isUnequalDeviceId(addDeviceInfo)) {
            return false;
        }
        if (isUnequalTypeCode(addDeviceInfo)) {
            return false;
        }
        if (isUnequalSourceType(addDeviceInfo)) {
            return false;
        }
        // Chained ternary: a differing factory name or device PIN gives false; otherwise the
        // result is the null-safe comparison of device type names, with isEqual always true at
        // that point. For example, two null type names give true.
        return isUnequalFactoryName(addDeviceInfo) ? false : isUnequalDevicePin(addDeviceInfo) ? false : getDeviceTypeName() != null
                ? getDeviceTypeName().equals(addDeviceInfo.getDeviceTypeName()) : addDeviceInfo.getDeviceTypeName() == null ? isEqual : false;
    }

    /**
     * Each isUnequal helper treats two nulls as equal and a null against a non-null value as
     * unequal; for example, a null version code against "1" gives true, and null against null
     * gives false.
     */
    private boolean isUnequalVersionCode(AddDeviceInfo addDeviceInfo) {
        return getDeviceVersionCode() != null
                ? !getDeviceVersionCode().equals(addDeviceInfo.getDeviceVersionCode()) : addDeviceInfo.getDeviceVersionCode() != null;
    }

    private boolean isUnequalSsid(AddDeviceInfo addDeviceInfo) {
        return getSsid() != null ? !getSsid().equals(addDeviceInfo.getSsid()) : addDeviceInfo.getSsid() != null;
    }

    private boolean isUnequalFactoryId(AddDeviceInfo addDeviceInfo) {
        return getFactoryId() != null ? !getFactoryId().equals(addDeviceInfo.getFactoryId()) : addDeviceInfo.getFactoryId() != null;
    }

    private boolean isUnequalTypeId(AddDeviceInfo addDeviceInfo) {
        return getDeviceTypeId() != null ? !getDeviceTypeId().equals(addDeviceInfo.getDeviceTypeId()) : addDeviceInfo.getDeviceTypeId() != null;
    }

    private boolean isUnequalDeviceSn(AddDeviceInfo addDeviceInfo) {
        return getDeviceSn() != null ? !getDeviceSn().equals(addDeviceInfo.getDeviceSn()) : addDeviceInfo.getDeviceSn() != null;
    }

    private boolean isUnequalDeviceId(AddDeviceInfo addDeviceInfo) {
        return getDeviceId() != null ? !getDeviceId().equals(addDeviceInfo.getDeviceId()) : addDeviceInfo.getDeviceId() != null;
    }

    private boolean isUnequalTypeCode(AddDeviceInfo addDeviceInfo) {
        return getDeviceTypeCode() != null ? !getDeviceTypeCode().equals(addDeviceInfo.getDeviceTypeCode()) : addDeviceInfo.getDeviceTypeCode() != null;
    }

    private boolean isUnequalSourceType(AddDeviceInfo addDeviceInfo) {
        // Compares through the getter, so instances that never had a source type set both read
        // "unknown" and match here.
        return getSourceType() != null ? !getSourceType().equals(addDeviceInfo.getSourceType()) : addDeviceInfo.getSourceType() != null;
    }

    private boolean isUnequalFactoryName(AddDeviceInfo addDeviceInfo) {
        return getFactoryName() != null ? !getFactoryName().equals(addDeviceInfo.getFactoryName()) : addDeviceInfo.getFactoryName() != null;
    }

    /**
     * TextUtils.equals gives the same null handling as the other helpers, treating two nulls as
     * equal.
     */
    private boolean isUnequalDevicePin(AddDeviceInfo addDeviceInfo) {
        return !TextUtils.equals(getDevicePin(), addDeviceInfo.getDevicePin());
    }

    /**
     * override hashCode
     *
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Starts from the ssid hash and, for each further field, multiplies the running value by
        // 31 and adds that field's hash, with 0 standing in for null. For example, ssid "a" (hash
        // 97) followed by a null version code gives 31 * 97 = 3007. Int overflow simply wraps
        // around.
        int result = getSsid() != null ? getSsid().hashCode() : 0;
        result = DEFAULT_PRIME_VALUE * result + (getDeviceVersionCode() != null ? getDeviceVersionCode().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getFactoryId() != null ? getFactoryId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeId() != null ? getDeviceTypeId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceId() != null ? getDeviceId().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceSn() != null ? getDeviceSn().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeCode() != null ? getDeviceTypeCode().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getFactoryName() != null ? getFactoryName().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getDeviceTypeName() != null ? getDeviceTypeName().hashCode() : 0);
        result = DEFAULT_PRIME_VALUE * result + (getSourceType() != null ? getSourceType().hashCode() : 0);
        // The field list matches the one used by equals, which keeps equal instances at equal hash
        // codes; a field added to one method must be added to the other.
        result = DEFAULT_PRIME_VALUE * result + (getDevicePin() != null ? getDevicePin().hashCode() : 0);
        return result;
    }

    @JSONField(name = "wifiInfo")
    public WifiInfoEntityModel getWifiInfo() {
        return mWifiInfo;
    }

    @JSONField(name = "wifiInfo")
    public void setWifiInfo(WifiInfoEntityModel wifiInfo) {
        this.mWifiInfo = wifiInfo;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }

    @JSONField(name = "deviceVersionCode")
    public String getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    @JSONField(name = "factoryId")
    public String getFactoryId() {
        return mFactoryId;
    }

    @JSONField(name = "deviceTypeId")
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    @JSONField(name = "factoryName")
    public String getFactoryName() {
        return mFactoryName;
    }

    @JSONField(name = "deviceTypeName")
    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    @JSONField(name = "reserved")
    public String getReserved() {
        return mReserved;
    }

    /**
     * The accessors are spelled Pkgname while the field is mPkgName; the JSON key is "pkgname".
     */
    @JSONField(name = "pkgname")
    public String getPkgname() {
        return mPkgName;
    }

    @JSONField(name = "encryptMode")
    public int getEncryptMode() {
        return mEncryptMode;
    }

    @JSONField(name = "deviceSn")
    public String getDeviceSn() {
        return mDeviceSn;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "deviceTypeCode")
    public String getDeviceTypeCode() {
        return mDeviceTypeCode;
    }

    @JSONField(name = "devName")
    public String getDevName() {
        return mDevName;
    }

    @JSONField(name = "deviceLocationName")
    public String getDeviceLocationName() {
        return mDeviceLocationName;
    }

    @JSONField(name = "mac")
    public String getMac() {
        return mMac;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "rssi")
    public int getRssi() {
        return mRssi;
    }


    @JSONField(name = "baseUrl")
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * The boolean getter uses the "is" prefix, and the JSONField annotation pins its key to
     * "isBoardcastEnable".
     */
    @JSONField(name = "isBoardcastEnable")
    public boolean isBoardcastEnable() {
        return mIsBoardcastEnable;
    }

    @JSONField(name = "baseUrl")
    public void setBaseUrl(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    @JSONField(name = "isBoardcastEnable")
    public void setBoardcastEnable(boolean isBoardcastEnable) {
        this.mIsBoardcastEnable = isBoardcastEnable;
    }

    @JSONField(name = "setup")
    public int getSetup() {
        return mSetup;
    }

    @JSONField(name = "startType")
    public String getStartType() {
        return mStartType;
    }

    @JSONField(name = "coapIp")
    public String getCoapIp() {
        return mCoapIp;
    }

    @JSONField(name = "deviceIndexNum")
    public int getDeviceIndexNum() {
        return mDeviceIndexNum;
    }

    @JSONField(name = "mpsSlave")
    public int getMpsSlave() {
        return mMpsSlave;
    }

    @JSONField(name = "subProductId")
    public String getSubProductId() {
        return mSubProductId;
    }

    @JSONField(name = "sourceType")
    public String getSourceType() {
        return mSourceType;
    }

    @JSONField(name = "identifier")
    public String getIdentifier() {
        return mIdentifier;
    }

    @JSONField(name = "deviceNameSpreading")
    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    @JSONField(name = "proId")
    public String getProductId() {
        return mProductId;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return mDevicePin;
    }

    @JSONField(name = "strategy")
    public int getStrategy() {
        return mStrategy;
    }

    @JSONField(name = "ssidparam")
    public SsidParam getSsidParam() {
        return mSsidParam;
    }

    @JSONField(name = "peerId")
    public String getPeerId() {
        return mPeerId;
    }

    @JSONField(name = "hcv")
    public int getHiChainVersion() {
        return mHiChainVersion;
    }

    @JSONField(name = "extension")
    public String getExtension() {
        return mExtension;
    }

    @JSONField(name = "centralCapability")
    public int getCentralCapability() {
        return mCentralCapability;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    @JSONField(name = "deviceVersionCode")
    public void setDeviceVersionCode(String deviceVersionCode) {
        this.mDeviceVersionCode = deviceVersionCode;
    }

    @JSONField(name = "factoryId")
    public void setFactoryId(String factoryId) {
        this.mFactoryId = factoryId;
    }

    @JSONField(name = "deviceTypeId")
    public void setDeviceTypeId(String deviceTypeId) {
        this.mDeviceTypeId = deviceTypeId;
    }

    @JSONField(name = "factoryName")
    public void setFactoryName(String factoryName) {
        this.mFactoryName = factoryName;
    }

    @JSONField(name = "deviceTypeName")
    public void setDeviceTypeName(String deviceTypeName) {
        this.mDeviceTypeName = deviceTypeName;
    }

    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        this.mReserved = reserved;
    }

    @JSONField(name = "deviceSn")
    public void setDeviceSn(String deviceSn) {
        this.mDeviceSn = deviceSn;
    }

    @JSONField(name = "pkgname")
    public void setPkgname(String pkgName) {
        this.mPkgName = pkgName;
    }

    @JSONField(name = "encryptMode")
    public void setEncryptMode(int encryptMode) {
        this.mEncryptMode = encryptMode;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "deviceTypeCode")
    public void setDeviceTypeCode(String deviceTypeCode) {
        this.mDeviceTypeCode = deviceTypeCode;
    }

    @JSONField(name = "devName")
    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    @JSONField(name = "deviceLocationName")
    public void setDeviceLocationName(String deviceLocationName) {
        this.mDeviceLocationName = deviceLocationName;
    }

    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mMac = mac;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @JSONField(name = "rssi")
    public void setRssi(int rssi) {
        this.mRssi = rssi;
    }

    @JSONField(name = "setup")
    public void setSetup(int setup) {
        this.mSetup = setup;
    }

    @JSONField(name = "startType")
    public void setStartType(String startType) {
        this.mStartType = startType;
    }

    @JSONField(name = "coapIp")
    public void setCoapIp(String coapIp) {
        this.mCoapIp = coapIp;
    }

    @JSONField(name = "deviceIndexNum")
    public void setDeviceIndexNum(int deviceIndexNum) {
        this.mDeviceIndexNum = deviceIndexNum;
    }

    @JSONField(name = "mpsSlave")
    public void setMpsSlave(int mpsSlave) {
        this.mMpsSlave = mpsSlave;
    }

    @JSONField(name = "subProductId")
    public void setSubProductId(String subProductId) {
        this.mSubProductId = subProductId;
    }

    @JSONField(name = "sourceType")
    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }

    @JSONField(name = "identifier")
    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    @JSONField(name = "deviceNameSpreading")
    public void setDeviceNameSpreading(String deviceNameSpreading) {
        this.mDeviceNameSpreading = deviceNameSpreading;
    }

    @JSONField(name = "proId")
    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String devicePin) {
        this.mDevicePin = devicePin;
    }

    @JSONField(name = "strategy")
    public void setStrategy(int strategy) {
        this.mStrategy = strategy;
    }

    @JSONField(name = "ssidparam")
    public void setSsidParam(SsidParam ssidParam) {
        this.mSsidParam = ssidParam;
    }

    @JSONField(name = "peerId")
    public void setPeerId(String peerId) {
        this.mPeerId = peerId;
    }

    @JSONField(name = "hcv")
    public void setHiChainVersion(int hiChainVersion) {
        this.mHiChainVersion = hiChainVersion;
    }

    @JSONField(name = "extension")
    public void setExtension(String extension) {
        this.mExtension = extension;
    }

    @JSONField(name = "centralCapability")
    public void setCentralCapability(int centralCapability) {
        this.mCentralCapability = centralCapability;
    }

    /**
     * set devcie info datas
     */
    public void setDeviceDatas(String deviceSn, String ssid, String deviceVersionCode, int encryptMode) {
        // The first parameter is the serial number and the second the SSID, which is the reverse
        // of how the fields are declared; callers must pass them in that order.
        this.mSsid = ssid;
        this.mDeviceSn = deviceSn;
        this.mEncryptMode = encryptMode;
        this.mDeviceVersionCode = deviceVersionCode;
    }

    /**
     * Sets the three factory-related fields in one call; none of the values are checked, so null
     * is stored as given.
     */
    public void setDeviceFactoryDatas(String factoryId, String factoryName, String deviceNameSpreading) {
        this.mFactoryId = factoryId;
        this.mFactoryName = factoryName;
        this.mDeviceNameSpreading = deviceNameSpreading;

    }

    /**
     * The second argument becomes the type name and the third becomes mDeviceTypeCode, so the
     * order of the arguments differs from the order of the assignments below.
     */
    public void setDeviceTypeDatas(String deviceTypeId, String deviceTypeName, String deviceType) {
        this.mDeviceTypeId = deviceTypeId;
        this.mDeviceTypeCode = deviceType;
        this.mDeviceTypeName = deviceTypeName;
    }

    /**
     *
     * @return String
     */
    @Override
    public String toString() {
        // Builds the text in a StringBuffer. Ssid, serial number, device id, factory and type
        // names, device name, mac, name spreading, identifier and package name go through helper
        // utilities, and the other fields are appended as they are.
        StringBuffer buffer = new StringBuffer();
        buffer.append("AddDeviceInfo{");
        buffer.append("ssid='");
        // The closing quote and the next label are passed into FuzzyAppender.appendFuzzed, so that
        // call writes the label and the next line supplies only the version code value.
        FuzzyAppender.appendFuzzed(mSsid, buffer, "', deviceVersionCode='");
        buffer.append(mDeviceVersionCode);
        buffer.append("', factoryId='").append(mFactoryId);
        buffer.append("', deviceTypeId='").append(mDeviceTypeId);
        buffer.append("', deviceSn='").append(FuzzLogUtil.fuzzySn(mDeviceSn));
        buffer.append("', deviceId='").append(CommonLibUtil.fuzzyHalfData(mDeviceId));
        buffer.append("', deviceTypeCode='").append(mDeviceTypeCode);
        buffer.append("', factoryName='").append(DataMaskUtils.mask(mFactoryName));
        buffer.append("', deviceTypeName='").append(DataMaskUtils.mask(mDeviceTypeName));
        buffer.append("', devName='").append(CommonLibUtil.fuzzyHalfData(mDevName));
        buffer.append("', deviceLocationName='").append(mDeviceLocationName);
        buffer.append("', mac='").append(FuzzLogUtil.fuzzyMac(mMac));
        buffer.append("', status=").append(mStatus);
        buffer.append(", rssi=").append(mRssi);
        // The mMpsSlave value appears under the label mpsSecond, so log readers should look for
        // that name.
        buffer.append(", mpsSecond=").append(mMpsSlave);
        buffer.append(", setup=").append(mSetup);
        buffer.append(", sourceType='").append(mSourceType);
        buffer.append("', deviceNameSpreading='").append(CommonLibUtil.fuzzyHalfData(mDeviceNameSpreading));
        buffer.append("', proId='").append(mProductId);
        buffer.append("', encryptMode=").append(mEncryptMode);
        buffer.append(", identifier='");
        // As with ssid, the package name label is handed to appendFuzzed, and the following append
        // adds only the package name value.
        FuzzyAppender.appendFuzzed(mIdentifier, buffer, "', pkgname='");
        buffer.append(CommonLibUtil.fuzzyData(mPkgName));
        buffer.append("'}");
        return buffer.toString();
    }

    /**
     * String constants for the values stored in mSourceType. UNKNOWN is the field's default, and
     * equals compares these strings by value.
     */
    public static class SourceType {

        public static final String UNKNOWN = "unknown";

        public static final String COAP = "coap";

        public static final String UNREGISTER_ROUTER = "unregister_router";

        public static final String WIFI_AP = "wifiap";

        public static final String INBOX_ROUTER = "inbox_router";

        public static final String HILINK_CASCADE = "hilink_cascade";

        public static final String SOFT_AP = "softap";

        public static final String USB_DEVICE = "usb_device";

        public static final String THIRD_DEVICE = "third_device";

        public static final String UNCONFIG_ROUTER = "unconfig_router";

        /**
         * BLE_DEVICE and SLE_DEVICE are separate values, so the two link types are told apart by
         * this string.
         */
        public static final String BLE_DEVICE = "ble_device";
        public static final String SLE_DEVICE = "sle_device";

        public static final String HAND_WIFI_AP = "hand_wifiap";

        public static final String WIFI_AWARE = "wifi_aware";
    }
}
