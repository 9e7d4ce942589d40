/*
 * Data holder for binding a device, serialized by fastjson under the JSONField key on each field
 * and accessor. mConfigType holds an int that the CONFIG_TYPE_ constants name. The same object
 * carries the network ssid and password, cloud URLs with their keys, the device PIN, home, country
 * code and an AddDeviceInfo. Setters store values unchecked, so any int can reach configType or
 * transport. The bond and unbind flags start true, and isOnlyNetworkConfig starts false.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class DeviceBindEntity {
    /**
     * The constants are not listed in value order: 0 to 5 name the basic types and 10 to 16 the
     * open-protocol and third-party BLE types, and no constant here takes 6 to 9.
     */
    public static final int CONFIG_TYPE_AGENT_ACITVIE = 4;

    public static final int CONFIG_TYPE_BLE_ASSIST_WIFI = 0;

    public static final int CONFIG_TYPE_ONLY_NET_CONFIG = 1;

    public static final int CONFIG_TYPE_ONLY_REGISTER = 2;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_BR_BOND_NO_REGISTER = 14;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_COMMON = 10;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_ONLY_NET_CONFIG = 11;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_ONLY_REGISTER = 12;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_PROXY_AUTHENTICATE = 15;

    public static final int CONFIG_TYPE_OPEN_PROTOCOL_PROXY_REGISTER = 13;

    public static final int CONFIG_TYPE_PROXY_ACITVIE = 5;

    public static final int CONFIG_TYPE_PROXY_REGISTER = 3;

    public static final int CONFIG_TYPE_THIRD_BLE_DEVICE_REGISTER = 16;

    @JSONField(name = "addDeviceInfo")
    private AddDeviceInfo mAddDeviceInfo;

    /**
     * The default 0 equals CONFIG_TYPE_BLE_ASSIST_WIFI, so a configType that was never set reads
     * as that type.
     */
    @JSONField(name = "configType")
    private int mConfigType;

    @JSONField(name = "countryCode")
    private String mCountryCode;

    /**
     * The primary and standby URLs each have a paired key field; all four are set independently,
     * and nothing here ensures that a URL comes with its key.
     */
    @JSONField(name = "deviceCloudPrimaryUrl")
    private String mDeviceCloudPrimaryUrl;

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    private String mDeviceCloudPrimaryUrlKey;

    @JSONField(name = "deviceCloudStandbyUrl")
    private String mDeviceCloudStandbyUrl;

    @JSONField(name = "deviceCloudStandbyUrlKey")
    private String mDeviceCloudStandbyUrlKey;

    /**
     * Separate from the primary and standby pair; setting one does not fill the others.
     */
    @JSONField(name = "deviceCloudUrl")
    private String mDeviceCloudUrl;

    @JSONField(name = "devicePin")
    private String mDevicePin;

    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * Stays true unless setIsNeedBond(false) is called, and the same holds for mIsNeedUnbind
     * below.
     */
    @JSONField(name = "isNeedBond")
    private boolean mIsNeedBond = true;

    @JSONField(name = "isNeedUnbind")
    private boolean mIsNeedUnbind = true;

    /**
     * Stored apart from configType, so it can disagree with CONFIG_TYPE_ONLY_NET_CONFIG or
     * CONFIG_TYPE_OPEN_PROTOCOL_ONLY_NET_CONFIG; nothing here reconciles them.
     */
    @JSONField(name = "isOnlyNetworkConfig")
    private boolean mIsOnlyNetworkConfig;

    @JSONField(name = "password")
    private String mPassword;

    @JSONField(name = "ssid")
    private String mSsid;

    /**
     * Int with default 0; no constants for it are defined here.
     */
    @JSONField(name = "transport")
    private int mTransport;

    /**
     * Returns the stored AddDeviceInfo reference, so changes made through it change this entity.
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return mAddDeviceInfo;
    }

    @JSONField(name = "configType")
    public int getConfigType() {
        return mConfigType;
    }

    @JSONField(name = "countryCode")
    public String getCountryCode() {
        return mCountryCode;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public String getDeviceCloudPrimaryUrl() {
        return mDeviceCloudPrimaryUrl;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public String getDeviceCloudPrimaryUrlKey() {
        return mDeviceCloudPrimaryUrlKey;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public String getDeviceCloudStandbyUrl() {
        return mDeviceCloudStandbyUrl;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public String getDeviceCloudStandbyUrlKey() {
        return mDeviceCloudStandbyUrlKey;
    }

    @JSONField(name = "deviceCloudUrl")
    public String getDeviceCloudUrl() {
        return mDeviceCloudUrl;
    }

    @JSONField(name = "devicePin")
    public String getDevicePin() {
        return mDevicePin;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "password")
    public String getPassword() {
        return mPassword;
    }

    @JSONField(name = "ssid")
    public String getSsid() {
        return mSsid;
    }

    @JSONField(name = "transport")
    public int getTransport() {
        return mTransport;
    }

    /**
     * Bean naming would read this getter as needBond but setIsNeedBond as isNeedBond; the shared
     * annotation keeps both on the key isNeedBond.
     */
    @JSONField(name = "isNeedBond")
    public boolean isNeedBond() {
        return mIsNeedBond;
    }

    /**
     * Same getter and setter naming split as isNeedBond, held together by the isNeedUnbind key.
     */
    @JSONField(name = "isNeedUnbind")
    public boolean isNeedUnbind() {
        return mIsNeedUnbind;
    }

    /**
     * Same naming split again, held together by the isOnlyNetworkConfig key.
     */
    @JSONField(name = "isOnlyNetworkConfig")
    public boolean isOnlyNetworkConfig() {
        return mIsOnlyNetworkConfig;
    }

    /**
     * Stores the caller's reference without copying.
     */
    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo paramAddDeviceInfo) {
        mAddDeviceInfo = paramAddDeviceInfo;
    }

    /**
     * Accepts any int, including values that no CONFIG_TYPE_ constant names.
     */
    @JSONField(name = "configType")
    public void setConfigType(int paramInt) {
        mConfigType = paramInt;
    }

    @JSONField(name = "countryCode")
    public void setCountryCode(String paramString) {
        mCountryCode = paramString;
    }

    @JSONField(name = "deviceCloudPrimaryUrl")
    public void setDeviceCloudPrimaryUrl(String paramString) {
        mDeviceCloudPrimaryUrl = paramString;
    }

    @JSONField(name = "deviceCloudPrimaryUrlKey")
    public void setDeviceCloudPrimaryUrlKey(String paramString) {
        mDeviceCloudPrimaryUrlKey = paramString;
    }

    @JSONField(name = "deviceCloudStandbyUrl")
    public void setDeviceCloudStandbyUrl(String paramString) {
        mDeviceCloudStandbyUrl = paramString;
    }

    @JSONField(name = "deviceCloudStandbyUrlKey")
    public void setDeviceCloudStandbyUrlKey(String paramString) {
        mDeviceCloudStandbyUrlKey = paramString;
    }

    @JSONField(name = "deviceCloudUrl")
    public void setDeviceCloudUrl(String paramString) {
        mDeviceCloudUrl = paramString;
    }

    @JSONField(name = "devicePin")
    public void setDevicePin(String paramString) {
        mDevicePin = paramString;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String paramString) {
        mHomeId = paramString;
    }

    /**
     * Paired with isNeedBond through the annotation; passing false is the only way to leave the
     * true default.
     */
    @JSONField(name = "isNeedBond")
    public void setIsNeedBond(boolean paramBoolean) {
        mIsNeedBond = paramBoolean;
    }

    @JSONField(name = "isNeedUnbind")
    public void setIsNeedUnbind(boolean paramBoolean) {
        mIsNeedUnbind = paramBoolean;
    }

    @JSONField(name = "isOnlyNetworkConfig")
    public void setIsOnlyNetworkConfig(boolean paramBoolean) {
        mIsOnlyNetworkConfig = paramBoolean;
    }

    @JSONField(name = "password")
    public void setPassword(String paramString) {
        mPassword = paramString;
    }

    @JSONField(name = "ssid")
    public void setSsid(String paramString) {
        mSsid = paramString;
    }

    @JSONField(name = "transport")
    public void setTransport(int paramInt) {
        // Stored as given, with no range check.
        mTransport = paramInt;
    }
}
