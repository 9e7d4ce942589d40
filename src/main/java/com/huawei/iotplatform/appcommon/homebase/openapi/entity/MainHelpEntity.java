/*
 * Holds one device's catalog and setup description as a Serializable bean: names in local and
 * English forms, type and manufacturer data, icons, network-setup values and Bluetooth matching
 * patterns. It is annotated for fastjson. Most setters store the value and return this so calls
 * can be chained, while others return void. Getters hand back the stored values and references
 * unchanged. Apart from storage, getSortScore maps the platform string to a ranking number and
 * toString renders a fixed subset of the fields; the nested BtDevInfo holds the pattern strings
 * that mBtDevInfo points to.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainHelpEntity implements Serializable
{
    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2516025508627699944L;

    /**
     * Named values for mDarkMode: the field starts at DISABLE_DARK, and CUSTOM_DARK and
     * WEB_VIEW_DARK are the other values the class declares.
     */
    public static final String CUSTOM_DARK = "customDark";

    public static final String WEB_VIEW_DARK = "webViewDark";

    public static final String DISABLE_DARK = "disable";

    /**
     * Equals the -1 literal that initialises mWifiBgnSwitch, so comparing against it detects a
     * switch value that was never set or deserialized.
     */
    public static final int DEFAULT_BGN_VALUE = -1;

    /**
     * Named values for mSupportMultipleVersion; the field's int default already equals
     * NO_SUPPORT_MULTIPLE_VERSION, so a fresh entity reports 0.
     */
    public static final int NO_SUPPORT_MULTIPLE_VERSION = 0;

    public static final int SUPPORT_MULTIPLE_VERSION = 1;

    /**
     * Named tokens for mWifiCapacity; the field itself is a free string, and nothing in this class
     * checks it against these tokens.
     */
    public static final String WIFI_CAPACITY_5G = "5G";

    public static final String WIFI_CAPACITY_WPA3 = "WPA3";

    /**
     * Score getSortScore returns for a null, empty or unmatched platform; it sits far above the 1
     * to 3 given to matched platforms.
     */
    private static final int DEFAULT_SCORE = 100;

    /**
     * Only the first three of these platform names are tested in getSortScore, each by exact,
     * case-sensitive match against mPlatform.
     */
    private static final String HUAWEI_ECO = "HuaweiEco";

    private static final String SMART_SELECTED_ECO = "smartSelectedEco";

    private static final String CARE_SELECTED_ECO = "careSelectedEco";

    private static final String HONOR_ECO = "HonorEco";

    private static final String MIDEA_ECO = "MideaEco";

    private static final String BSH_ECO = "BSHEco";

    private static final String JD_ECO = "JDEco";

    /**
     * Scores returned by getSortScore for the first three platform names above: 1, 2 and 3 in that
     * order.
     */
    private static final int HUAWEI_ECO_SCORE = 1;

    private static final int SMART_SELECTED_ECO_SCORE = 2;

    private static final int CARE_SELECTED_ECO_SCORE = 3;

    private static final int HONOR_ECO_SCORE = 10;

    private String mDeviceId;

    private String mDeviceModel;

    private String mDeviceName;

    private String mDeviceNameEn;

    private String mDeviceNameSpreading;

    private String mDeviceNameSpreadingEn;

    private String mDeviceTypeId;

    private String mDeviceTypeName;

    private String mDeviceTypeNameEn;

    private String mManufacturerId;

    private String mManufacturerName;

    private String mManufacturerNameEn;

    private String mManufacturerFullName;

    private String mManufacturerFullNameEn;

    private String mDesc;

    private String mDeviceIcon;

    /**
     * Read both by getDeviceIcon1 and by getDeviceOfflineIcon, just as mDeviceIcon backs both
     * getDeviceIcon and getDeviceOnlineIcon; neither is linked to mOnlineIcon or mOfflineIcon.
     */
    private String mDeviceIcon1;

    private String mHelpDesc;

    private String mIcon;

    private String mIconNew;

    private String mDeviceVersionCode;

    private String mAccessDomain;

    /**
     * The only input to getSortScore; left null or empty, it yields DEFAULT_SCORE.
     */
    private String mPlatform;

    private String mUiType;

    private String mRegion;

    private int mStatus;

    private int mRssi;

    private String mProfile;

    private String mOnlineIcon;

    private String mOfflineIcon;

    private String mOnlineOffIcon;

    private String mCategory;

    /**
     * May stay null, and toString then prints the text null. BtDevInfo must stay Serializable, as
     * it is, or serializing an entity with a non-null value here throws NotSerializableException.
     */
    private BtDevInfo mBtDevInfo;

    /**
     * setProdIdList keeps the caller's list and getProdIdList returns that same reference, so
     * changes made through either side show up in this entity.
     */
    private List<String> mProdIdList;

    private String mMasterDevice;

    private String mSlaveDevice;

    private int mIsSupportSoftAp;

    private String mDeviceSsid;

    private int mDevicePin;

    private String mLanguage;

    private String mKnowledgeId;

    private String mManualLanguage;

    private String mSubcategory;

    private int mSdkMinVersion;

    private int mDiscMultiDevice;

    /**
     * Set by a chained setter but not printed by toString, like mMac and mRegion.
     */
    private String mDeviceSn;

    private String mTemplate;

    private int mHorizontal;

    private String mMac;

    private int mE2eCtrl;

    private String mAccessMode;

    /**
     * The key is given with a capital W, unlike the lowercase keys of the other annotated fields.
     * The field starts at -1 (DEFAULT_BGN_VALUE) rather than 0, so a value never supplied reads
     * differently from an explicit 0.
     */
    @JSONField(name = "WifiBgnSwitch")
    private int mWifiBgnSwitch = -1;

    /**
     * Starts at DISABLE_DARK, so an entity whose dark mode is never set reports disabled rather
     * than null.
     */
    private String mDarkMode = DISABLE_DARK;

    private String mWifiCapacity;

    /**
     * The same key is repeated on getNanType and setNanType, so the field and both accessors map
     * to one JSON name; the other annotated fields below follow this pattern.
     */
    @JSONField(name = "nanType")
    private int mNanType;

    private int mNotShow;

    private String mThirdDeviceId;

    private String mSubDeviceTypeId;

    private String mNetConfigType;

    @JSONField(name = "deviceOption")
    private String mDeviceOption;

    // 标识是否支持多版本，0不支持，默认；1支持
    private int mSupportMultipleVersion;

    // 多版本productId列表
    private List<String> mSubProdIds;

    @JSONField(name = "configCapability")
    private String mConfigCapability;

    @JSONField(name = "liteMenu")
    private String mLiteMenu;

    /**
     * The explicit 0 initialisers here and on mGeolocationEnable equal the int default, so
     * removing them changes no behaviour.
     */
    @JSONField(name = "homeCenter")
    private int mHomeCenter = 0;

    @JSONField(name = "geolocationEnable")
    private int mGeolocationEnable = 0;

    @JSONField(name = "walletPassTypeId")
    private String mWalletPassTypeId;

    @JSONField(name = "sku")
    private String mSku;

    /**
     * Like every setter that returns MainHelpEntity, this one stores the value and returns this,
     * for example new MainHelpEntity().setDeviceId(id).setMac(mac); setters declared void, such as
     * setDevicePin or setRegion, cannot continue such a chain.
     */
    public MainHelpEntity setDeviceId(String deviceId)
    {
        mDeviceId = deviceId;
        return this;
    }

    public MainHelpEntity setDeviceModel(String deviceModel)
    {
        mDeviceModel = deviceModel;
        return this;
    }

    public MainHelpEntity setDeviceName(String deviceName)
    {
        mDeviceName = deviceName;
        return this;
    }

    public MainHelpEntity setDeviceNameEn(String deviceNameEn)
    {
        mDeviceNameEn = deviceNameEn;
        return this;
    }

    public MainHelpEntity setDeviceNameSpreading(String deviceNameSpreading) {
        mDeviceNameSpreading = deviceNameSpreading;
        return this;
    }

    public MainHelpEntity setDeviceNameSpreadingEn(String deviceNameSpreadingEn) {
        mDeviceNameSpreadingEn = deviceNameSpreadingEn;
        return this;
    }

    public MainHelpEntity setDeviceTypeId(String deviceTypeId)
    {
        mDeviceTypeId = deviceTypeId;
        return this;
    }

    public MainHelpEntity setDeviceTypeName(String deviceTypeName)
    {
        mDeviceTypeName = deviceTypeName;
        return this;
    }

    public MainHelpEntity setDeviceTypeNameEn(String deviceTypeNameEn)
    {
        mDeviceTypeNameEn = deviceTypeNameEn;
        return this;
    }

    public MainHelpEntity setManufacturerId(String manufacturerId)
    {
        mManufacturerId = manufacturerId;
        return this;
    }

    public MainHelpEntity setManufacturerName(String manufacturerName)
    {
        mManufacturerName = manufacturerName;
        return this;
    }

    public MainHelpEntity setManufacturerNameEn(String manufacturerNameEn)
    {
        mManufacturerNameEn = manufacturerNameEn;
        return this;
    }

    public MainHelpEntity setManufacturerFullName(String manufacturerFullName)
    {
        mManufacturerFullName = manufacturerFullName;
        return this;
    }

    public MainHelpEntity setManufacturerFullNameEn(String manufacturerFullNameEn)
    {
        mManufacturerFullNameEn = manufacturerFullNameEn;
        return this;
    }

    public MainHelpEntity setDesc(String desc)
    {
        mDesc = desc;
        return this;
    }

    public MainHelpEntity setDeviceIcon(String deviceIcon)
    {
        mDeviceIcon = deviceIcon;
        return this;
    }

    public MainHelpEntity setDeviceIcon1(String deviceIcon1)
    {
        mDeviceIcon1 = deviceIcon1;
        return this;
    }

    public MainHelpEntity setHelpDesc(String helpDesc)
    {
        mHelpDesc = helpDesc;
        return this;
    }

    public MainHelpEntity setIcon(String icon)
    {
        mIcon = icon;
        return this;
    }

    public MainHelpEntity setIconNew(String iconNew)
    {
        mIconNew = iconNew;
        return this;
    }

    public MainHelpEntity setDeviceVersionCode(String deviceVersionCode)
    {
        mDeviceVersionCode = deviceVersionCode;
        return this;
    }

    public MainHelpEntity setStatus(int status)
    {
        mStatus = status;
        return this;
    }

    public MainHelpEntity setRssi(int rssi)
    {
        mRssi = rssi;
        return this;
    }

    public MainHelpEntity setProfile(String profile)
    {
        mProfile = profile;
        return this;
    }

    public MainHelpEntity setOnlineIcon(String onlineIcon)
    {
        mOnlineIcon = onlineIcon;
        return this;
    }

    public MainHelpEntity setOfflineIcon(String offlineIcon)
    {
        mOfflineIcon = offlineIcon;
        return this;
    }

    public MainHelpEntity setOnlineOffIcon(String onlineOffIcon)
    {
        mOnlineOffIcon = onlineOffIcon;
        return this;
    }

    public MainHelpEntity setCategory(String category)
    {
        mCategory = category;
        return this;
    }

    public MainHelpEntity setBtDevInfo(BtDevInfo btDevInfo)
    {
        this.mBtDevInfo = btDevInfo;
        return this;
    }

    public MainHelpEntity setProdIdList(List<String> prodIdList)
    {
        this.mProdIdList = prodIdList;
        return this;
    }

    public MainHelpEntity setMasterDevice(String masterDevice)
    {
        mMasterDevice = masterDevice;
        return this;
    }

    public MainHelpEntity setSlaveDevice(String slaveDevice)
    {
        mSlaveDevice = slaveDevice;
        return this;
    }

    public MainHelpEntity setIsSupportSoftAp(int isSupportSoftAp)
    {
        mIsSupportSoftAp = isSupportSoftAp;
        return this;
    }

    public MainHelpEntity setDeviceSsid(String deviceSsid)
    {
        mDeviceSsid = deviceSsid;
        return this;
    }

    /**
     * No range check: any int, negative values included, is stored as given.
     */
    public void setDevicePin(int devicePin)
    {
        mDevicePin = devicePin;
    }

    public MainHelpEntity setLanguage(String language)
    {
        mLanguage = language;
        return this;
    }

    public String getLanguage()
    {
        return mLanguage;
    }

    public void setKnowledgeId(String knowledgeId)
    {
        mKnowledgeId = knowledgeId;
    }

    public String getKnowledgeId()
    {
        return mKnowledgeId;
    }

    public void setSdkMinVersion(int sdkMinVersion)
    {
        mSdkMinVersion = sdkMinVersion;
    }

    public int getSdkMinVersion()
    {
        return mSdkMinVersion;
    }

    public void setDiscMultiDevice(int discMultiDevice)
    {
        mDiscMultiDevice = discMultiDevice;
    }

    public MainHelpEntity setDeviceSn(String deviceSn)
    {
        mDeviceSn = deviceSn;
        return this;
    }

    public void setManualLanguage(String manualLanguage)
    {
        mManualLanguage = manualLanguage;
    }

    public String getManualLanguage()
    {
        return mManualLanguage;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public String getDeviceModel()
    {
        return mDeviceModel;
    }

    public String getDeviceName()
    {
        return mDeviceName;
    }

    public String getDeviceNameEn()
    {
        return mDeviceNameEn;
    }

    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    public String getDeviceNameSpreadingEn() {
        return mDeviceNameSpreadingEn;
    }

    public String getDeviceTypeId()
    {
        return mDeviceTypeId;
    }

    public String getDeviceTypeName()
    {
        return mDeviceTypeName;
    }

    public String getDeviceTypeNameEn()
    {
        return mDeviceTypeNameEn;
    }

    public String getManufacturerId()
    {
        return mManufacturerId;
    }

    public String getManufacturerName()
    {
        return mManufacturerName;
    }

    public String getManufacturerNameEn()
    {
        return mManufacturerNameEn;
    }

    public String getManufacturerFullName()
    {
        return mManufacturerFullName;
    }

    public String getManufacturerFullNameEn()
    {
        return mManufacturerFullNameEn;
    }

    public String getDesc()
    {
        return mDesc;
    }

    public String getDeviceIcon()
    {
        return mDeviceIcon;
    }

    /**
     * Returns mDeviceIcon1, the same value as getDeviceIcon1; getOfflineIcon reads the separate
     * mOfflineIcon field.
     */
    public String getDeviceOfflineIcon()
    {
        return mDeviceIcon1;
    }

    /**
     * Returns mDeviceIcon, the same value as getDeviceIcon, not mOnlineIcon.
     */
    public String getDeviceOnlineIcon()
    {
        return mDeviceIcon;
    }

    public String getDeviceIcon1()
    {
        return mDeviceIcon1;
    }

    public String getHelpDesc()
    {
        return mHelpDesc;
    }

    public String getIcon()
    {
        return mIcon;
    }

    public String getIconNew()
    {
        return mIconNew;
    }

    public String getDeviceVersionCode()
    {
        return mDeviceVersionCode;
    }

    public int getStatus()
    {
        return mStatus;
    }

    public int getRssi()
    {
        return mRssi;
    }

    public String getProfile()
    {
        return mProfile;
    }

    public String getOnlineIcon()
    {
        return mOnlineIcon;
    }

    public String getOfflineIcon()
    {
        return mOfflineIcon;
    }

    public String getOnlineOffIcon()
    {
        return mOnlineOffIcon;
    }

    public String getCategory()
    {
        return mCategory;
    }

    public BtDevInfo getBtDevInfo()
    {
        return mBtDevInfo;
    }

    public List<String> getProdIdList()
    {
        return mProdIdList;
    }

    public String getMasterDevice()
    {
        return mMasterDevice;
    }

    public String getSlaveDevice()
    {
        return mSlaveDevice;
    }

    public int getIsSupportSoftAp()
    {
        return mIsSupportSoftAp;
    }

    public String getDeviceSsid()
    {
        return mDeviceSsid;
    }

    public int getDevicePin()
    {
        return mDevicePin;
    }

    public int getDiscMultiDevice()
    {
        return mDiscMultiDevice;
    }

    public void setRegion(String region)
    {
        mRegion = region;
    }

    public String getRegion()
    {
        return mRegion;
    }

    public String getDeviceSn()
    {
        return mDeviceSn;
    }

    public void setTemplate(String template)
    {
        mTemplate = template;
    }

    public String getTemplate()
    {
        return mTemplate;
    }

    public String getSubcategory()
    {
        return mSubcategory;
    }

    public void setSubcategory(String subcategory)
    {
        this.mSubcategory = subcategory;
    }

    public String getAccessDomain()
    {
        return mAccessDomain;
    }

    public void setAccessDomain(String accessDomain)
    {
        this.mAccessDomain = accessDomain;
    }

    public String getMac()
    {
        return mMac;
    }

    public MainHelpEntity setMac(String mac)
    {
        this.mMac = mac;
        return this;
    }

    public void setE2eCtrl(int e2eCtrl)
    {
        this.mE2eCtrl = e2eCtrl;
    }

    public int getE2eCtrl()
    {
        return mE2eCtrl;
    }

    public void setAccessMode(String accessMode)
    {
        this.mAccessMode = accessMode;
    }

    public String getAccessMode()
    {
        return mAccessMode;
    }

    /**
     * Returns -1 until setWifiBgnSwitch or deserialization supplies a value; 0 is a real setting
     * here, not the unset state.
     */
    public int getWifiBgnSwitch()
    {
        return mWifiBgnSwitch;
    }

    public void setWifiBgnSwitch(int wifiBgnSwitch)
    {
        this.mWifiBgnSwitch = wifiBgnSwitch;
    }

    public void setPlatform(String platform)
    {
        mPlatform = platform;
    }

    public String getPlatform()
    {
        return mPlatform;
    }

    public void setUiType(String uiType)
    {
        this.mUiType = uiType;
    }

    public String getUiType()
    {
        return mUiType;
    }

    /**
     * Never null unless setDarkMode(null) is called, because of the DISABLE_DARK initializer.
     */
    public String getDarkMode() {
        return mDarkMode;
    }

    public void setDarkMode(String darkMode)
    {
        this.mDarkMode = darkMode;
    }

    /**
     * The parameter has the field's name, so this. is what makes the assignment reach the field;
     * without it the parameter would be assigned to itself. setNanType, setNotShow and
     * setThirdDeviceId rely on the same.
     */
    public void setHorizontal(int mHorizontal) {
        this.mHorizontal = mHorizontal;
    }

    public int getHorizontal() {
        return mHorizontal;
    }

    public void setWifiCapacity(String wifiCapacity)
    {
        mWifiCapacity = wifiCapacity;
    }

    public String getWifiCapacity()
    {
        return mWifiCapacity;
    }

    @JSONField(name = "deviceOption")
    public void setDeviceOption(String deviceOption)
    {
        this.mDeviceOption = deviceOption;
    }

    @JSONField(name = "nanType")
    public void setNanType(int mNanType) {
        this.mNanType = mNanType;
    }

    @JSONField(name = "nanType")
    public int getNanType() {
        return mNanType;
    }

    public int getNotShow() {
        return mNotShow;
    }

    public void setNotShow(int mNotShow) {
        this.mNotShow = mNotShow;
    }

    public String getThirdDeviceId() {
        return mThirdDeviceId;
    }

    public void setThirdDeviceId(String mThirdDeviceId) {
        this.mThirdDeviceId = mThirdDeviceId;
    }

    public MainHelpEntity setSubDeviceTypeId(String subDeviceTypeId)
    {
        mSubDeviceTypeId = subDeviceTypeId;
        return this;
    }

    public void setNetConfigType(String netConfigType)
    {
        this.mNetConfigType = netConfigType;
    }

    public String getNetConfigType()
    {
        return mNetConfigType;
    }

    public String getSubDeviceTypeId() {
        return mSubDeviceTypeId;
    }

    // 标识是否支持多版本，0不支持，默认；1支持
    public MainHelpEntity setSupportMultipleVersion(int supportMultipleVersion) {
        // Stores any int unchecked; only 0 and 1 have named constants, and other values pass
        // through as they are.
        this.mSupportMultipleVersion = supportMultipleVersion;
        return this;
    }

    public int getSupportMultipleVersion() {
        return mSupportMultipleVersion;
    }

    /**
     * Keeps the caller's list by reference, like setProdIdList, so later edits to that list show
     * in this entity.
     */
    public MainHelpEntity setSubProdIds(List<String> subProdIds) {
        this.mSubProdIds = subProdIds;
        return this;
    }

    public List<String> getSubProdIds() {
        return mSubProdIds;
    }

    @JSONField(name = "deviceOption")
    public String getDeviceOption() {
        return mDeviceOption;
    }

    @JSONField(name = "configCapability")
    public void setConfigCapability(String configCapability) {
        this.mConfigCapability = configCapability;
    }

    @JSONField(name = "configCapability")
    public String getConfigCapability() {
        return mConfigCapability;
    }

    @JSONField(name = "liteMenu")
    public String getLiteMenu() {
        return mLiteMenu;
    }

    @JSONField(name = "liteMenu")
    public void setLiteMenu(String liteMenu) {
        this.mLiteMenu = liteMenu;
    }

    public int getHomeCenter() { return mHomeCenter; }

    public void setHomeCenter(int homeCenter) {
        this.mHomeCenter = homeCenter;
    }

    @JSONField(name = "geolocationEnable")
    public int getGeolocationEnable() { return mGeolocationEnable; }

    @JSONField(name = "geolocationEnable")
    public void setGeolocationEnable(int geolocationEnable) {
        this.mGeolocationEnable = geolocationEnable;
    }

    // Sort score by ecosystem platform; unknown or empty platforms get the default score
    public int getSortScore()
    {
        // TextUtils.isEmpty is true for both null and the empty string, so either returns 100
        // before any comparison runs.
        if (TextUtils.isEmpty(mPlatform))
        {
            return DEFAULT_SCORE;
        }
        else
        {
            // TextUtils.equals matches exactly and is case-sensitive, so the first hit decides:
            // "smartSelectedEco" returns 2, while "SmartSelectedEco" falls through every branch to
            // 100.
            if (TextUtils.equals(mPlatform, HUAWEI_ECO))
            {
                return HUAWEI_ECO_SCORE;
            }
            else if (TextUtils.equals(mPlatform, SMART_SELECTED_ECO))
            {
                return SMART_SELECTED_ECO_SCORE;
            }
            else if (TextUtils.equals(mPlatform, CARE_SELECTED_ECO))
            {
                return CARE_SELECTED_ECO_SCORE;
            }
            else
            {
                // Any other string ends up here, the remaining platform constants declared above
                // included, and gets 100.
                return DEFAULT_SCORE;
            }
        }
    }

    @Override
    public String toString()
    {
        // Prints a fixed subset of fields; among others, deviceSn, mac, region, platform, uiType,
        // subProdIds and sku are not included.
        StringBuilder builder = new StringBuilder();
        builder.append("MainHelpEntity{");
        // Each string in this first block opens with ' and is closed by the "'" that begins the
        // next append. For example, deviceId "a" followed by a null model gives deviceId='a',
        // deviceModel='null', since StringBuilder writes null as the text null.
        builder.append("deviceId='").append(mDeviceId);
        builder.append("', deviceModel='").append(mDeviceModel);
        builder.append("', deviceName='").append(mDeviceName);
        builder.append("', deviceNameEn='").append(mDeviceNameEn);
        builder.append("', deviceNameSpreading='").append(mDeviceNameSpreading);
        builder.append("', deviceNameSpreadingEn='").append(mDeviceNameSpreadingEn);
        builder.append("', deviceTypeId='").append(mDeviceTypeId);
        builder.append("', deviceTypeName='").append(mDeviceTypeName);
        builder.append("', deviceTypeNameEN='").append(mDeviceTypeNameEn);
        builder.append("', manufacturerId='").append(mManufacturerId);
        builder.append("', manufacturerName='").append(mManufacturerName);
        builder.append("', manufacturerNameEn='").append(mManufacturerNameEn);
        builder.append("', manufacturerFullName='").append(mManufacturerFullName);
        builder.append("', manufacturerFullNameEn='").append(mManufacturerFullNameEn);
        builder.append("', desc='").append(mDesc);
        builder.append("', deviceIcon='").append(mDeviceIcon);
        builder.append("', deviceIcon1='").append(mDeviceIcon1);
        builder.append("', helpDesc='").append(mHelpDesc);
        builder.append("', icon='").append(mIcon);
        builder.append("', iconNew='").append(mIconNew);
        builder.append("', deviceVersionCode='").append(mDeviceVersionCode);
        // This append supplies the closing quote of deviceVersionCode; from status on, values are
        // appended bare, with no quotes.
        builder.append("', status=").append(mStatus);
        builder.append(", rssi=").append(mRssi);
        builder.append(", profile=").append(mProfile);
        builder.append(", onlineIcon=").append(mOnlineIcon);
        builder.append(", offlineIcon=").append(mOfflineIcon);
        builder.append(", onlineOffIcon=").append(mOnlineOffIcon);
        builder.append(", category=").append(mCategory);
        // Uses BtDevInfo.toString when the field is set, or the text null when it is null.
        builder.append(", btDevInfo=").append(mBtDevInfo);
        // The list is rendered by fastjson, so a list holding "a" and "b" prints as ["a","b"].
        builder.append(", prodIdList=").append(JSON.toJSONString(mProdIdList));
        builder.append(", masterDevice=").append(mMasterDevice);
        builder.append(", slaveDevice=").append(mSlaveDevice);
        builder.append(", isSupportSoftAP=").append(mIsSupportSoftAp);
        builder.append(", deviceSsid=").append(mDeviceSsid);
        builder.append(", devicePin=").append(mDevicePin);
        builder.append(", language=").append(mLanguage);
        builder.append(", knowledgeId=").append(mKnowledgeId);
        builder.append(", manualLanguage=").append(mManualLanguage);
        builder.append(", discMultiDevice=").append(mDiscMultiDevice);
        builder.append(", horizontal=").append(mHorizontal);
        builder.append(", accessMode=").append(mAccessMode);
        builder.append(", WifiBgnSwitch=").append(mWifiBgnSwitch);
        builder.append(", e2eCtrl=").append(mE2eCtrl);
        builder.append(", darkMode=").append(mDarkMode);
        builder.append(", wifiCapacity=").append(mWifiCapacity);
        builder.append(", nanType=").append(mNanType);
        builder.append('}');
        return builder.toString();
    }

    @JSONField(name = "walletPassTypeId")
    public String getWalletPassTypeId() { return mWalletPassTypeId; }

    @JSONField(name = "walletPassTypeId")
    public void setWalletPassTypeId(String walletPassTypeId) { this.mWalletPassTypeId = walletPassTypeId; }

    @JSONField(name="sku")
    public String getSku() {
        return mSku;
    }

    @JSONField(name="sku")
    public void setSku(String sku) {
        mSku = sku;
    }

    /**
     * Holds Bluetooth matching patterns as plain strings and string lists; nothing in this class
     * compiles or applies them.
     */
    public static class BtDevInfo implements Serializable
    {
        private static final long serialVersionUID = -4819030143750162339L;

        private String mBtDevNameReg;

        private String mBtManufacturerDataReg;

        /**
         * Both list fields and their accessors use ArrayList rather than List, so callers must
         * pass ArrayList instances. The accessor pair for this field is named getBtServiceUuidReg
         * and setBtServiceUuidReg, without the trailing s.
         */
        private ArrayList<String> mBtServiceUuidRegs;

        private String mBtBondNameRegex;

        private String mBtUuidRegex;

        private ArrayList<String> mBtUuidDataRegexList;

        public String getBtDevNameReg()
        {
            return mBtDevNameReg;
        }

        public String getBtManufacturerDataReg()
        {
            return mBtManufacturerDataReg;
        }

        public ArrayList<String> getBtServiceUuidReg()
        {
            return mBtServiceUuidRegs;
        }

        /**
         * The JSON key btBondNameReg differs from the name the method would give, and the setter
         * carries the same key so reading and writing agree; btUUIDReg and btUUIDData below use
         * the same scheme.
         */
        @JSONField(name = "btBondNameReg")
        public String getBtBondNameRegex()
        {
            return mBtBondNameRegex;
        }

        @JSONField(name = "btUUIDReg")
        public String getBtUuidRegex()
        {
            return mBtUuidRegex;
        }

        @JSONField(name = "btUUIDData")
        public ArrayList<String> getBtUuidDataRegexList()
        {
            return mBtUuidDataRegexList;
        }

        public void setBtDevNameReg(String btDevNameReg)
        {
            this.mBtDevNameReg = btDevNameReg;
        }

        public void setBtManufacturerDataReg(String btManufacturerDataReg)
        {
            this.mBtManufacturerDataReg = btManufacturerDataReg;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show here.
         */
        public void setBtServiceUuidReg(ArrayList<String> btServiceUuidReg)
        {
            this.mBtServiceUuidRegs = btServiceUuidReg;
        }

        @JSONField(name = "btBondNameReg")
        public void setBtBondNameRegex(String btBondNameReg)
        {
            this.mBtBondNameRegex = btBondNameReg;
        }

        @JSONField(name = "btUUIDReg")
        public void setBtUuidRegex(String btUuidRegex)
        {
            this.mBtUuidRegex = btUuidRegex;
        }

        @JSONField(name = "btUUIDData")
        public void setBtUuidDataRegexList(ArrayList<String> btUuidDataRegexList)
        {
            this.mBtUuidDataRegexList = btUuidDataRegexList;
        }

        @Override
        public String toString()
        {
            // Prints only three of the six fields; the bond-name, UUID and UUID-data patterns are
            // left out.
            return "BtDevInfo{"
                    + "btDevNameReg=" + mBtDevNameReg + '\''
                    + ", btManufacturerDataReg=" + mBtManufacturerDataReg + '\''
                    + ", btServiceUUIDRegs=" + mBtServiceUuidRegs
                    + '}';
        }
    }
}
