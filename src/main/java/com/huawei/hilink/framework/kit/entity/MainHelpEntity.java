/*
 * Holds one device entry's catalogue data as a Serializable bean that fastjson reads and writes:
 * identity, manufacturer, names in local and English forms, icons, categories, network-setup flags
 * and Bluetooth matching patterns. Almost every member is a plain accessor. Many setters return
 * this so calls can be chained, while others return void and cannot be. getSortScore derives a
 * ranking number from the platform string, and getDeviceOnlineIcon and getDeviceOfflineIcon read
 * the deviceIcon pair rather than the online and offline icon fields. The nested BtDevInfo carries
 * the Bluetooth patterns, and toString builds a single log line from most fields.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FuzzyDataUtils;
import unnamed.TextFormatter;

/**
 * Device entry data, mapped with fastjson.
 */

public class MainHelpEntity implements Serializable {

    /**
     * Fixes the Java serialization identity of this class. Adding fields keeps old streams
     * readable, but removing or retyping fields still affects stored data. Every field must be
     * Serializable at runtime. That holds for String, int and BtDevInfo, while the List fields
     * depend on the concrete list that was assigned.
     */
    private static final long serialVersionUID = 2516025508627699944L;

    /**
     * Values meant for mSupportMultipleVersion: 1 means multiple versions are supported, 0 means
     * they are not. The int field starts at 0, so an entry that never receives a value reads as
     * NO_SUPPORT_MULTIPLE_VERSION. setSupportMultipleVersion stores any int without checking it.
     */
    public static final int NO_SUPPORT_MULTIPLE_VERSION = 0;
    public static final int SUPPORT_MULTIPLE_VERSION = 1;

    /**
     * Dark-mode strings. mDarkMode starts as DISABLE_DARK, so an entry that never gets a value
     * reports disable. setDarkMode accepts any string, not only these three.
     */
    public static final String CUSTOM_DARK = "customDark";
    public static final String WEB_VIEW_DARK = "webViewDark";
    public static final String DISABLE_DARK = "disable";

    /**
     * Start value of mWifiBgnSwitch. An int field cannot be null, so -1 is what shows that nothing
     * was assigned.
     */
    public static final int DEFAULT_BGN_VALUE = -1;
    /**
     * Capacity strings exposed to callers. mWifiCapacity is stored exactly as given, and nothing
     * in this class compares it with these constants.
     */
    public static final String WIFI_CAPACITY_5G = "5G";
    public static final String WIFI_CAPACITY_WPA3 = "WPA3";

    /**
     * Results of getSortScore: 1 for HUAWEI_ECO, 2 for HONOR_ECO and 100 for an empty or any other
     * platform. Those two platforms therefore get the smallest numbers.
     */
    private static final int HUAWEI_ECO_SCORE = 1;
    private static final int HONOR_ECO_SCORE = 2;
    private static final int DEFAULT_SCORE = 100;

    /**
     * Platform strings that getSortScore compares with mPlatform as exact, case-sensitive text.
     */
    private static final String HUAWEI_ECO = "HuaweiEco";
    private static final String MIDEA_ECO = "MideaEco";

    private static final String HONOR_ECO = "HonorEco";

    private static final String BSH_ECO = "BSHEco";
    private static final String JD_ECO = "JDEco";

    /**
     * The JSON key is spelled with a capital W, and toString prints the same label. Keep that
     * spelling when renaming, because it is the name that appears in the JSON.
     */
    @JSONField(name = "WifiBgnSwitch")
    private int mWifiBgnSwitch = DEFAULT_BGN_VALUE;

    /**
     * device id
     */
    private String mDeviceId;

    /**
     * device type name
     */
    private String mDeviceTypeName;

    /**
     * device type name in English
     */
    private String mDeviceTypeNameEn;

    /**
     * device type id
     */
    private String mDeviceTypeId;

    /**
     * sub device type id
     */
    private String mSubDeviceTypeId;

    /**
     * manufacturer id
     */
    private String mManufacturerId;

    /**
     * manufacturer name, for short
     */
    private String mManufacturerName;

    /**
     * manufacturer short name in English
     */
    private String mManufacturerNameEn;

    /**
     * full name of a manufacturer
     */
    private String mManufacturerFullName;

    /**
     * full name of a manufacturer in English
     */
    private String mManufacturerFullNameEn;

    /**
     * device serial number
     */
    private String mDeviceSn;

    /**
     * device SSID
     */
    private String mDeviceSsid;

    /**
     * device model
     */
    private String mDeviceModel;

    /* device name */
    private String mDeviceName;

    /**
     * device language
     */
    private String mLanguage;

    /**
     * device manualLanguage
     */
    private String mManualLanguage;

    /**
     * short device name
     */
    @JSONField(name = "shortName")
    private String mDeviceShortName;

    /**
     * short device name in English
     */
    @JSONField(name = "shortNameEn")
    private String mDeviceShortNameEn;

    /**
     * device version code
     */
    private String mDeviceVersionCode;

    /**
     * device MAC address
     */
    private String mMac;

    /**
     * device status
     */
    private int mStatus;

    /**
     * signal strength
     */
    private int mRssi;

    /**
     * device profile
     */
    private String mProfile;

    /**
     * online icon
     */
    private String mOnlineIcon;

    /**
     * offlineIcon
     */
    private String mOfflineIcon;

    /**
     * device category
     */
    private String mCategory;

    /**
     * bluetooth device information
     */
    private BtDevInfo mBtDevInfo;

    /**
     * product id list
     */
    private List<String> mProdIdList;

    /**
     * master device
     */
    private String mMasterDevice;

    /**
     * slave device
     */
    private String mSlaveDevice;

    /**
     * whether SoftAP network configuration is supported
     */
    private int mIsSupportSoftAp;

    /**
     * device description
     */
    private String mDesc;

    /**
     * device icon
     */
    private String mDeviceIcon;

    /**
     * secondary device icon
     */
    private String mDeviceIcon1;

    /**
     * help description
     */
    private String mHelpDesc;

    /**
     * icon
     */
    private String mIcon;

    /**
     * new icon
     */
    private String mIconNew;

    /**
     * Explicit key supportGroup. The same key is also declared on getSupportGroup and
     * setSupportGroup, so a rename must change all three places.
     */
    @JSONField(name = "supportGroup")
    private String mSupportGroup;

    /**
     * device side encyclopedia support.
     */
    @JSONField(name = "supportEncyclopedia")
    private String mSupportEncyclopedia;

    /**
     * Explicit key supportScene, repeated on getSupportScene and setSupportScene. Keep all three
     * identical.
     */
    @JSONField(name = "supportScene")
    private String mSupportScene;

    /**
     * 1: multiple versions are supported.
     * 0: multiple versions are not supported.
     */
    private int mSupportMultipleVersion;

    /**
     * Explicit key deviceOption, repeated on its getter and setter. Keep all three identical.
     */
    @JSONField(name = "deviceOption")
    private String mDeviceOption;

    /**
     * Int flag that reads 0 until setSupportDeviceIfttt assigns it.
     */
    private int mSupportDeviceIfttt;

    /**
     * primary category
     */
    @JSONField(name = "categoryLv1")
    private String mCategoryLv1;

    /**
     * secondary category
     */
    @JSONField(name = "categoryLv4")
    private String mCategoryLv4;

    private String mSubcategory;

    /**
     * Explicit key configCapability, repeated on setConfigCapability and getConfigCapability.
     */
    @JSONField(name = "configCapability")
    private String mConfigCapability;

    /**
     * Stored as an int, so a missing value reads as 0. toString prints it right after the SSID.
     */
    private int mDevicePin;

    private String mTemplate;

    private String mUiType;

    /**
     * deviceNameSpreading
     */
    private String mDeviceNameSpreading;

    /**
     * English deviceNameSpreading
     */
    private String mDeviceNameSpreadingEn;

    /**
     * deviceNameEn
     */
    private String mDeviceNameEn;

    /**
     * Int flags with no annotation. Like the other int fields, they read 0 until assigned.
     */
    private int mDiscMultiDevice;

    private int mHorizontal;

    private String mAccessMode;

    /**
     * help center knowledge id
     */
    private String mKnowledgeId;

    /**
     * dark mode: disable, customDark or webViewDark
     */
    private String mDarkMode = DISABLE_DARK;

    private String mNetConfigType;

    /**
     * Read 0 until setE2eCtrl assigns a value.
     */
    private int mE2eCtrl;

    /**
     * Explicit key homeCenter. The explicit 0 start value equals the int default, so removing the
     * initializer would not change behaviour.
     */
    @JSONField(name = "homeCenter")
    private int mHomeCenter = 0;

    /**
     * home center
     */
    public int getHomeCenter() {
        return mHomeCenter;
    }

    /**
     * supports dark mode. the default value is disable (not supported)
     */
    public String getDarkMode() {
        // Returns disable unless setDarkMode, or JSON input, stored something else. It returns
        // null if null was stored.
        return mDarkMode;
    }

    /**
     * supports dark mode
     */
    public void setDarkMode(String darkMode) {
        // Stores the value without checking it, including null or a string outside CUSTOM_DARK,
        // WEB_VIEW_DARK and DISABLE_DARK. Returns void, so it cannot be chained like the fluent
        // setters.
        mDarkMode = darkMode;
    }

    /**
     * @return knowledge id
     */
    public String getKnowledgeId() {
        return mKnowledgeId;
    }

    /**
     * knowledgeId
     */
    public void setKnowledgeId(String knowledgeId) {
        mKnowledgeId = knowledgeId;
    }

    /**
     * getAccessMode
     */
    public String getAccessMode() {
        return mAccessMode;
    }

    /**
     * setAccessMode
     */
    public void setAccessMode(String accessMode) {
        mAccessMode = accessMode;
    }

    /**
     * getHorizontal
     */
    public int getHorizontal() {
        return mHorizontal;
    }

    /**
     * getDiscMultiDevice
     */
    public int getDiscMultiDevice() {
        return mDiscMultiDevice;
    }

    /**
     * getDevicePin
     */
    public int getDevicePin() {
        return mDevicePin;
    }

    /**
     * getNetConfigType
     */
    public String getNetConfigType() {
        return mNetConfigType;
    }

    /**
     * getSupportMultipleVersion
     */
    public int getSupportMultipleVersion() {
        return mSupportMultipleVersion;
    }

    /**
     * setSupportMultipleVersion
     */
    public MainHelpEntity setSupportMultipleVersion(int supportMultipleVersion) {
        // Storing the value and returning this lets calls be chained, for example
        // entry.setSupportMultipleVersion(SUPPORT_MULTIPLE_VERSION).setIcon(url). Neither call
        // validates its argument.
        mSupportMultipleVersion = supportMultipleVersion;
        return this;
    }

    /**
     * get device E2E Ctrl
     */
    public int getE2eCtrl() {
        return mE2eCtrl;
    }

    /**
     * home center
     */
    public void setHomeCenter(int homeCenter) {
        // Returns void, unlike the chained setters, so it must be called as a separate statement.
        mHomeCenter = homeCenter;
    }

    /**
     * setHorizontal
     */
    public void setHorizontal(int horizontal) {
        mHorizontal = horizontal;
    }

    /**
     * setDevicePin
     */
    public void setDevicePin(int devicePin) {
        mDevicePin = devicePin;
    }

    /**
     * setTemplate
     */
    public void setTemplate(String template) {
        mTemplate = template;
    }

    /**
     * getTemplate
     */
    public String getTemplate() {
        return mTemplate;
    }

    /**
     * setDiscMultiDevice
     */
    public void setDiscMultiDevice(int discMultiDevice) {
        mDiscMultiDevice = discMultiDevice;
    }

    /**
     * setNetConfigType
     */
    public void setNetConfigType(String netConfigType) {
        mNetConfigType = netConfigType;
    }

    /**
     * set device E2E Ctrl
     */
    public void setE2eCtrl(int e2eCtrl) {
        mE2eCtrl = e2eCtrl;
    }

    /**
     * getUiType
     */
    public String getUiType() {
        return mUiType;
    }

    /**
     * setUiType
     */
    public void setUiType(String uiType) {
        mUiType = uiType;
    }

    /**
     * getSubcategory
     */
    public String getSubcategory() {
        return mSubcategory;
    }

    /**
     * setSubcategory
     */
    public void setSubcategory(String subcategory) {
        mSubcategory = subcategory;
    }

    /**
     * getSupportScene
     */
    @JSONField(name = "supportScene")
    public String getSupportScene() {
        // Both accessors repeat the supportScene key from the field. Renaming the key in only one
        // place leaves the three annotations out of step.
        return mSupportScene;
    }

    /**
     * setSupportScene
     */
    @JSONField(name = "supportScene")
    public void setSupportScene(String supportScene) {
        mSupportScene = supportScene;
    }

    /**
     * setConfigCapability
     */
    @JSONField(name = "configCapability")
    public void setConfigCapability(String configCapability) {
        mConfigCapability = configCapability;
    }

    /**
     * setCategoryLv1
     */
    @JSONField(name = "categoryLv1")
    public void setCategoryLv1(String categoryLv1) {
        mCategoryLv1 = categoryLv1;
    }

    /**
     *setCategoryLv4
     */
    @JSONField(name = "categoryLv4")
    public void setCategoryLv4(String categoryLv4) {
        mCategoryLv4 = categoryLv4;
    }

    /**
     * getSupportDeviceIfttt
     */
    public int getSupportDeviceIfttt() {
        return mSupportDeviceIfttt;
    }

    /**
     * setSupportDeviceIfttt
     */
    public void setSupportDeviceIfttt(int supportDeviceIfttt) {
        mSupportDeviceIfttt = supportDeviceIfttt;
    }

    /**
     * getDeviceOption
     */
    @JSONField(name = "deviceOption")
    public String getDeviceOption() {
        return mDeviceOption;
    }

    /**
     * setDeviceOption
     */
    @JSONField(name = "deviceOption")
    public void setDeviceOption(String deviceOption) {
        mDeviceOption = deviceOption;
    }

    /**
     * getSupportEncyclopedia
     */
    public String getSupportEncyclopedia() {
        // Unlike getSupportGroup, this getter and setSupportEncyclopedia carry no @JSONField,
        // while the field is annotated with supportEncyclopedia.
        return mSupportEncyclopedia;
    }

    /**
     * getSupportGroup
     */
    @JSONField(name = "supportGroup")
    public String getSupportGroup() {
        return mSupportGroup;
    }

    /**
     * setSupportEncyclopedia
     */
    public void setSupportEncyclopedia(String supportEncyclopedia) {
        mSupportEncyclopedia = supportEncyclopedia;
    }

    /**
     * getSubDeviceTypeId
     */
    public String getSubDeviceTypeId() {
        return mSubDeviceTypeId;
    }

    /**
     * setSubDeviceTypeId
     */
    public MainHelpEntity setSubDeviceTypeId(String subDeviceTypeId) {
        // Chained setter. The value is stored unchanged and may be null.
        mSubDeviceTypeId = subDeviceTypeId;
        return this;
    }

    /**
     * getIsSupportSoftAp
     */
    public int getIsSupportSoftAp() {
        return mIsSupportSoftAp;
    }

    /**
     * setIsSupportSoftAp
     */
    public MainHelpEntity setIsSupportSoftAp(int isSupportSoftAp) {
        // Stored as a plain int flag, and toString prints it as isSupportSoftAP.
        mIsSupportSoftAp = isSupportSoftAp;
        return this;
    }

    /**
     * getIcon
     */
    public String getIcon() {
        return mIcon;
    }

    /**
     * setIcon
     */
    public MainHelpEntity setIcon(String icon) {
        mIcon = icon;
        return this;
    }

    /**
     * getIconNew
     */
    public String getIconNew() {
        return mIconNew;
    }

    /**
     * setIconNew
     */
    public MainHelpEntity setIconNew(String iconNew) {
        mIconNew = iconNew;
        return this;
    }

    /**
     * getOnlineIcon
     */
    public String getOnlineIcon() {
        return mOnlineIcon;
    }

    /**
     * setOnlineIcon
     */
    public MainHelpEntity setOnlineIcon(String onlineIcon) {
        mOnlineIcon = onlineIcon;
        return this;
    }

    /**
     * getOfflineIcon
     */
    public String getOfflineIcon() {
        return mOfflineIcon;
    }

    /**
     * setOfflineIcon
     */
    public MainHelpEntity setOfflineIcon(String offlineIcon) {
        mOfflineIcon = offlineIcon;
        return this;
    }

    /**
     * getOnlineOffIcon
     */
    public String getOnlineOffIcon() {
        // mOnlineOffIcon is declared near the end of the class. It is a separate value from both
        // mOnlineIcon and mOfflineIcon.
        return mOnlineOffIcon;
    }

    /**
     * setOnlineOffIcon
     */
    public MainHelpEntity setOnlineOffIcon(String onlineOffIcon) {
        mOnlineOffIcon = onlineOffIcon;
        return this;
    }

    /**
     * getCategory
     */
    public String getCategory() {
        return mCategory;
    }

    /**
     * setCategory
     */
    public MainHelpEntity setCategory(String category) {
        mCategory = category;
        return this;
    }

    /**
     * getBtDevInfo
     */
    public BtDevInfo getBtDevInfo() {
        // Returns the nested object itself rather than a copy, so changes made through it are
        // visible in this entry.
        return mBtDevInfo;
    }

    /**
     * setBtDevInfo
     */
    public MainHelpEntity setBtDevInfo(BtDevInfo btDevInfo) {
        // Keeps the given reference. null is allowed, and toString then prints the text null for
        // btDevInfo.
        mBtDevInfo = btDevInfo;
        return this;
    }

    /**
     * getPlatform
     */
    public String getPlatform() {
        // mPlatform is the only input to getSortScore. Changing it through setPlatform changes the
        // score at once, because nothing is cached.
        return mPlatform;
    }

    /**
     * setPlatform
     */
    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    /**
     * getWifiBgnSwitch
     */
    public int getWifiBgnSwitch() {
        // Returns DEFAULT_BGN_VALUE (-1) when no value was ever assigned.
        return mWifiBgnSwitch;
    }

    /**
     * setWifiBgnSwitch
     */
    public void setWifiBgnSwitch(int wifiBgnSwitch) {
        mWifiBgnSwitch = wifiBgnSwitch;
    }

    /**
     * getProdIdList
     */
    public List<String> getProdIdList() {
        // Returns the stored list reference, which is null until set. Callers that modify it
        // modify this entry.
        return mProdIdList;
    }

    /**
     * setProdIdList
     */
    public MainHelpEntity setProdIdList(List<String> prodIdList) {
        // Keeps the caller's list rather than copying it, so later changes to that list show here.
        // Java serialization needs the concrete list to be serializable.
        mProdIdList = prodIdList;
        return this;
    }

    /**
     * setSubProdIds
     */
    public MainHelpEntity setSubProdIds(List<String> subProdIds) {
        // Chained setter that also keeps the caller's list reference. toString prints this list
        // with the list's own toString, not JSON.
        mSubProdIds = subProdIds;
        return this;
    }

    /**
     * getSubProdIds
     */
    public List<String> getSubProdIds() {
        return mSubProdIds;
    }

    /**
     * getMasterDevice
     */
    public String getMasterDevice() {
        return mMasterDevice;
    }

    /**
     * setMasterDevice
     */
    public MainHelpEntity setMasterDevice(String masterDevice) {
        mMasterDevice = masterDevice;
        return this;
    }

    /**
     * getSlaveDevice
     */
    public String getSlaveDevice() {
        return mSlaveDevice;
    }

    /**
     * setSlaveDevice
     */
    public MainHelpEntity setSlaveDevice(String slaveDevice) {
        mSlaveDevice = slaveDevice;
        return this;
    }

    /**
     * getDesc
     */
    public String getDesc() {
        return mDesc;
    }

    /**
     * setDesc
     */
    public MainHelpEntity setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    /**
     * getStatus
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * setStatus
     */
    public MainHelpEntity setStatus(int status) {
        mStatus = status;
        return this;
    }

    /**
     * getRssi
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * setRssi
     */
    public MainHelpEntity setRssi(int rssi) {
        mRssi = rssi;
        return this;
    }

    /**
     * getDeviceId
     */
    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * setDeviceId
     */
    public MainHelpEntity setDeviceId(String deviceId) {
        mDeviceId = deviceId;
        return this;
    }

    /**
     * getDeviceSn
     */
    public String getDeviceSn() {
        return mDeviceSn;
    }

    /**
     * setDeviceSn
     */
    public MainHelpEntity setDeviceSn(String deviceSn) {
        mDeviceSn = deviceSn;
        return this;
    }

    /**
     * setDeviceShortName
     */
    @JSONField(name = "shortName")
    public MainHelpEntity setDeviceShortName(String deviceShortName) {
        mDeviceShortName = deviceShortName;
        return this;
    }

    /**
     * setDeviceShortNameEn
     */
    @JSONField(name = "shortNameEn")
    public MainHelpEntity setDeviceShortNameEn(String deviceShortNameEn) {
        mDeviceShortNameEn = deviceShortNameEn;
        return this;
    }

    /**
     * setDeviceNameSpreading
     */
    public MainHelpEntity setDeviceNameSpreading(String deviceNameSpreading) {
        mDeviceNameSpreading = deviceNameSpreading;
        return this;
    }

    /**
     * setDeviceNameSpreadingEn
     */
    public MainHelpEntity setDeviceNameSpreadingEn(String deviceNameSpreadingEn) {
        mDeviceNameSpreadingEn = deviceNameSpreadingEn;
        return this;
    }

    /**
     * Obtains the device name.
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * setDeviceName
     */
    public MainHelpEntity setDeviceName(String deviceName) {
        // Chained setter. toString passes this value to FuzzyDataUtils.appendFuzzed instead of
        // appending it directly.
        mDeviceName = deviceName;
        return this;
    }

    /**
     * getDeviceVersionCode
     */
    public String getDeviceVersionCode() {
        return mDeviceVersionCode;
    }

    /**
     * setDeviceVersionCode
     */
    public MainHelpEntity setDeviceVersionCode(String deviceVersionCode) {
        mDeviceVersionCode = deviceVersionCode;
        return this;
    }

    /**
     * Obtains the device language.
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * setLanguage
     */
    public MainHelpEntity setLanguage(String language) {
        mLanguage = language;
        return this;
    }

    /**
     * getManualLanguage
     */
    public String getManualLanguage() {
        return mManualLanguage;
    }

    /**
     * setManualLanguage
     */
    public void setManualLanguage(String manualLanguage) {
        // Returns void, unlike setLanguage, so it cannot be chained.
        mManualLanguage = manualLanguage;
    }

    /**
     * getDeviceModel
     */
    public String getDeviceModel() {
        return mDeviceModel;
    }

    /**
     * setDeviceModel
     */
    public MainHelpEntity setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
        return this;
    }

    /**
     * getManufacturerId
     */
    public String getManufacturerId() {
        return mManufacturerId;
    }

    /**
     * Obtain the device list sorting score by platform
     */
    public int getSortScore() {
        // TextUtils.isEmpty treats null and the empty string alike, so an entry without a platform
        // scores DEFAULT_SCORE, 100.
        if (TextUtils.isEmpty(mPlatform)) {
            return DEFAULT_SCORE;
        }
        // TextUtils.equals is null-safe and case-sensitive. The exact HUAWEI_ECO text yields 1,
        // while the same letters in a different case fall through to 100.
        if (TextUtils.equals(mPlatform, HUAWEI_ECO)) {
            return HUAWEI_ECO_SCORE;
        }
        // A platform equal to HONOR_ECO yields 2, which lies between the HUAWEI_ECO score and the
        // default.
        if (TextUtils.equals(mPlatform, HONOR_ECO)) {
            return HONOR_ECO_SCORE;
        }
        // Every other value ends here with 100, including MIDEA_ECO, BSH_ECO and JD_ECO. Giving
        // another platform its own score means adding another comparison before this line.
        return DEFAULT_SCORE;
    }

    /**
     * setManufacturerId
     */
    public MainHelpEntity setManufacturerId(String manufacturerId) {
        mManufacturerId = manufacturerId;
        return this;
    }

    /**
     * getManufacturerName
     */
    public String getManufacturerName() {
        return mManufacturerName;
    }

    /**
     * setManufacturerName
     */
    public MainHelpEntity setManufacturerName(String manufacturerName) {
        mManufacturerName = manufacturerName;
        return this;
    }

    /**
     * Obtains the manufacturer full name.
     */
    public String getManufacturerFullName() {
        return mManufacturerFullName;
    }

    /**
     * setManufacturerFullName
     */
    public MainHelpEntity setManufacturerFullName(String manufacturerFullName) {
        mManufacturerFullName = manufacturerFullName;
        return this;
    }

    /**
     * getHelpDesc
     */
    public String getHelpDesc() {
        return mHelpDesc;
    }

    /**
     * setHelpDesc
     */
    public MainHelpEntity setHelpDesc(String helpDesc) {
        mHelpDesc = helpDesc;
        return this;
    }

    /**
     * getDeviceIcon
     */
    public String getDeviceIcon() {
        return mDeviceIcon;
    }

    /**
     * getDeviceIcon1
     */
    public String getDeviceIcon1() {
        return mDeviceIcon1;
    }

    /**
     * setDeviceIcon
     */
    public MainHelpEntity setDeviceIcon(String deviceIcon) {
        mDeviceIcon = deviceIcon;
        return this;
    }

    /**
     * setDeviceIcon1
     */
    public MainHelpEntity setDeviceIcon1(String deviceIcon1) {
        mDeviceIcon1 = deviceIcon1;
        return this;
    }

    /**
     * getDeviceOnlineIcon
     */
    public String getDeviceOnlineIcon() {
        // Despite its name, this returns mDeviceIcon, the same value as getDeviceIcon, and not
        // mOnlineIcon.
        return mDeviceIcon;
    }

    /**
     * getDeviceOfflineIcon
     */
    public String getDeviceOfflineIcon() {
        // Returns mDeviceIcon1, the same value as getDeviceIcon1, and not mOfflineIcon.
        return mDeviceIcon1;
    }

    /**
     * getProfile
     */
    public String getProfile() {
        return mProfile;
    }

    /**
     * setProfile
     */
    public MainHelpEntity setProfile(String profile) {
        mProfile = profile;
        return this;
    }

    /**
     * getMac
     */
    public String getMac() {
        return mMac;
    }

    /**
     * setMac
     */
    public MainHelpEntity setMac(String mac) {
        mMac = mac;
        return this;
    }

    /**
     * getRouterScore
     */
    public int getRouterScore() {
        // mRouterScore is only stored and returned. getSortScore does not read it.
        return mRouterScore;
    }

    /**
     * setRouterScore
     */
    public MainHelpEntity setRouterScore(int routerScore) {
        // Chained setter. Any int is accepted, including negative values.
        mRouterScore = routerScore;
        return this;
    }

    /**
     * get device's SSID
     */
    public String getDeviceSsid() {
        return mDeviceSsid;
    }

    /**
     * set device's SSID
     */
    public MainHelpEntity setDeviceSsid(String deviceSsid) {
        mDeviceSsid = deviceSsid;
        return this;
    }

    /**
     * get manufacturerFullNameEn
     */
    public String getManufacturerFullNameEn() {
        return mManufacturerFullNameEn;
    }

    /**
     * setManufacturerFullNameEn
     */
    public MainHelpEntity setManufacturerFullNameEn(String manufacturerFullNameEn) {
        mManufacturerFullNameEn = manufacturerFullNameEn;
        return this;
    }

    /**
     * get deviceTypeNameEn
     */
    public String getDeviceTypeNameEn() {
        return mDeviceTypeNameEn;
    }

    /**
     * setDeviceTypeNameEn
     */
    public MainHelpEntity setDeviceTypeNameEn(String deviceTypeNameEn) {
        mDeviceTypeNameEn = deviceTypeNameEn;
        return this;
    }

    /**
     * get manufacturerNameEn
     */
    public String getManufacturerNameEn() {
        return mManufacturerNameEn;
    }

    /**
     * setManufacturerNameEn
     */
    public MainHelpEntity setManufacturerNameEn(String manufacturerNameEn) {
        mManufacturerNameEn = manufacturerNameEn;
        return this;
    }

    /**
     * get accessDomain
     */
    public String getAccessDomain() {
        return mAccessDomain;
    }

    /**
     * setAccessDomain
     */
    public void setAccessDomain(String accessDomain) {
        // Returns void, so it cannot be chained with the fluent setters.
        mAccessDomain = accessDomain;
    }

    /**
     * getDeviceTypeName
     */
    public String getDeviceTypeName() {
        return mDeviceTypeName;
    }

    /**
     * setDeviceTypeName
     */
    public MainHelpEntity setDeviceTypeName(String deviceTypeName) {
        mDeviceTypeName = deviceTypeName;
        return this;
    }

    /**
     * getDeviceTypeId
     */
    public String getDeviceTypeId() {
        return mDeviceTypeId;
    }

    /**
     * set device type id
     *
     * @param deviceTypeId the device type id
     * @return device object
     */
    public MainHelpEntity setDeviceTypeId(String deviceTypeId) {
        // Chained setter. toString prints the type id unmasked.
        mDeviceTypeId = deviceTypeId;
        return this;
    }

    /**
     * get walletPassTypeId
     */
    @JSONField(name = "walletPassTypeId")
    public String getWalletPassTypeId() {
        // Key walletPassTypeId, which is also annotated on the setter and on the field declared
        // near the end of the class.
        return mWalletPassTypeId;
    }

    /**
     * set walletPassTypeId
     */
    @JSONField(name = "walletPassTypeId")
    public void setWalletPassTypeId(String walletPassTypeId) {
        mWalletPassTypeId = walletPassTypeId;
    }

    /**
     * get geolocationEnable
     */
    @JSONField(name = "geolocationEnable")
    public int getGeolocationEnable() {
        // Reads 0 unless a value was assigned, because the field is initialized to 0.
        return mGeolocationEnable;
    }

    /**
     * setGeolocationEnable,default value 0
     */
    @JSONField(name = "geolocationEnable")
    public void setGeolocationEnable(int geolocationEnable) {
        mGeolocationEnable = geolocationEnable;
    }

    /**
     * get wifiCapacity
     */
    public String getWifiCapacity() {
        return mWifiCapacity;
    }

    /**
     * setWifiCapacity
     */
    public void setWifiCapacity(String wifiCapacity) {
        // Stores any string. It is not limited to WIFI_CAPACITY_5G or WIFI_CAPACITY_WPA3.
        mWifiCapacity = wifiCapacity;
    }

    /**
     * getNotShow
     */
    public int getNotShow() {
        // Int flag that reads 0 until setNotShow assigns it.
        return mNotShow;
    }

    /**
     * setNotShow
     */
    public void setNotShow(int notShow) {
        mNotShow = notShow;
    }

    /**
     * get liteMenu
     */
    @JSONField(name = "liteMenu")
    public String getLiteMenu() {
        // Key liteMenu, matching the annotations on the setter and the field.
        return mLiteMenu;
    }

    /**
     * set liteMenu
     */
    @JSONField(name = "liteMenu")
    public void setLiteMenu(String liteMenu) {
        mLiteMenu = liteMenu;
    }

    /**
     * get sku
     */
    @JSONField(name = "sku")
    public String getSku() {
        // Key sku, matching the annotations on the setter and the field.
        return mSku;
    }

    /**
     * set sku
     */
    @JSONField(name = "sku")
    public void setSku(String sku) {
        mSku = sku;
    }

    /**
     * set supportGroup
     */
    @JSONField(name = "supportGroup")
    public void setSupportGroup(String supportGroup) {
        mSupportGroup = supportGroup;
    }

    /**
     * Getter annotated with the same categoryLv1 key as the field and setCategoryLv1.
     */
    @JSONField(name = "categoryLv1")
    public String getCategoryLv1() {
        return mCategoryLv1;
    }

    /**
     * Same categoryLv4 key as the field and setCategoryLv4. toString hands this value to
     * TextFormatter.format as the last field.
     */
    @JSONField(name = "categoryLv4")
    public String getCategoryLv4() {
        return mCategoryLv4;
    }

    /**
     * Same configCapability key as the field and setConfigCapability.
     */
    @JSONField(name = "configCapability")
    public String getConfigCapability() {
        return mConfigCapability;
    }

    /**
     * The JSON key shortName differs from the Java name deviceShortName. This getter, the setter
     * and the field all carry the same annotation.
     */
    @JSONField(name = "shortName")
    public String getDeviceShortName() {
        return mDeviceShortName;
    }

    /**
     * The JSON key shortNameEn differs from the Java name deviceShortNameEn. Keep the getter,
     * setter and field annotations identical.
     */
    @JSONField(name = "shortNameEn")
    public String getDeviceShortNameEn() {
        return mDeviceShortNameEn;
    }

    /**
     * These name accessors carry no annotations.
     */
    public String getDeviceNameSpreading() {
        return mDeviceNameSpreading;
    }

    public String getDeviceNameSpreadingEn() {
        return mDeviceNameSpreadingEn;
    }

    public String getDeviceNameEn() {
        return mDeviceNameEn;
    }

    /**
     * Chained setter. toString passes this value through FuzzyDataUtils.appendFuzzed.
     */
    public MainHelpEntity setDeviceNameEn(String deviceNameEn) {
        mDeviceNameEn = deviceNameEn;
        return this;
    }

    /**
     * These fields are declared after the methods that use them. Java allows this, and their
     * position has no effect on behaviour.
     */
    @JSONField(name = "walletPassTypeId")
    private String mWalletPassTypeId;

    @JSONField(name = "sku")
    private String mSku;

    @JSONField(name = "liteMenu")
    private String mLiteMenu;

    /**
     * Explicit 0 start value, equal to the int default, matching what getGeolocationEnable reports
     * for an unset entry.
     */
    @JSONField(name = "geolocationEnable")
    private int mGeolocationEnable = 0;

    private String mWifiCapacity;

    private int mNotShow;

    private String mAccessDomain;

    private int mRouterScore;

    /**
     * Read by getSortScore. null or empty gives the default score.
     */
    private String mPlatform;

    /**
     * sub product ids
     */
    private List<String> mSubProdIds;

    /**
     * Separate from mOnlineIcon and mOfflineIcon. toString prints it as onlineOffIcon.
     */
    private String mOnlineOffIcon;

    /**
     * BT device information
     */
    public static class BtDevInfo implements Serializable {
        /**
         * BtDevInfo keeps its own serialization identity because it is serialized inside
         * MainHelpEntity through mBtDevInfo.
         */
        private static final long serialVersionUID = -4819030143750162339L;
        /**
         * Pattern strings kept as text. Nothing in this class compiles or matches them.
         */
        private String mBtDevNameReg;

        private String mBtManufacturerDataReg;

        /**
         * Declared as ArrayList rather than List, so the concrete type is always Serializable.
         */
        private ArrayList<String> mBtServiceUuidRegs;

        private String mBtUuidRegex;

        private ArrayList<String> mBtUuidDataRegexList;

        private String mBtBondNameRegex;

        public String getBtDevNameReg() {
            return mBtDevNameReg;
        }

        public void setBtDevNameReg(String btDevNameReg) {
            mBtDevNameReg = btDevNameReg;
        }

        public String getBtManufacturerDataReg() {
            return mBtManufacturerDataReg;
        }

        public void setBtManufacturerDataReg(String btManufacturerDataReg) {
            mBtManufacturerDataReg = btManufacturerDataReg;
        }

        /**
         * The accessors use the singular name Reg but get and set the whole list. Each one passes
         * the reference as is, with no copy.
         */
        public ArrayList<String> getBtServiceUuidReg() {
            return mBtServiceUuidRegs;
        }

        public void setBtServiceUuidReg(ArrayList<String> btServiceUuidRegs) {
            mBtServiceUuidRegs = btServiceUuidRegs;
        }

        /**
         * The JSON key btUUIDReg differs from the Java name btUuidRegex. The setter repeats the
         * same key.
         */
        @JSONField(name = "btUUIDReg")
        public String getBtUuidRegex() {
            return mBtUuidRegex;
        }

        /**
         * set btUUIDReg
         */
        @JSONField(name = "btUUIDReg")
        public void setBtUuidRegex(String btUuidRegex) {
            mBtUuidRegex = btUuidRegex;
        }

        /**
         * Key btUUIDData for the list of UUID data patterns. The setter repeats the same key.
         */
        @JSONField(name = "btUUIDData")
        public ArrayList<String> getBtUuidDataRegexList() {
            return mBtUuidDataRegexList;
        }

        /**
         * set btUUIDData
         */
        @JSONField(name = "btUUIDData")
        public void setBtUuidDataRegexList(ArrayList<String> btUuidDataRegexList) {
            mBtUuidDataRegexList = btUuidDataRegexList;
        }

        /**
         * Key btBondNameReg. The setter repeats the same key.
         */
        @JSONField(name = "btBondNameReg")
        public String getBtBondNameRegex() {
            return mBtBondNameRegex;
        }

        /**
         * set btBondNameReg
         */
        @JSONField(name = "btBondNameReg")
        public void setBtBondNameRegex(String btBondNameRegex) {
            mBtBondNameRegex = btBondNameRegex;
        }

        @Override
        public String toString() {
            // Prints only the name, manufacturer-data and service-UUID patterns. The UUID,
            // UUID-data and bond-name patterns do not appear in the text.
            return "BtDevInfo{"
                + "btDevNameReg="
                + mBtDevNameReg
                + "', btManufacturerDataReg="
                + mBtManufacturerDataReg
                + "', btServiceUUIDRegs="
                + mBtServiceUuidRegs
                + "}";
        }
    }

    /**
     * Builds one log line with most fields in a fixed order. deviceId, the four device-name fields
     * and the SSID are handed to FuzzyDataUtils.appendFuzzed rather than appended directly. The
     * final field goes to TextFormatter.format, whose result is returned.
     */
    @Override
    public String toString() {
        // The builder starts with the class name and the deviceId label already present, so the
        // first helper call supplies only the value and the next label.
        StringBuilder builder = new StringBuilder("MainHelpEntity{deviceId='");
        // appendFuzzed receives the value, the builder and the label of the following field. That
        // label is not appended separately, so moving a field into or out of the helper also means
        // moving its following label.
        FuzzyDataUtils.appendFuzzed(mDeviceId, builder, "', deviceModel='");
        builder.append(mDeviceModel);
        builder.append("', deviceName='");
        // Four name fields follow in a row, each call carrying the label for the next one. The
        // last call carries the deviceTypeId label.
        FuzzyDataUtils.appendFuzzed(mDeviceName, builder, "', deviceNameEn='");
        FuzzyDataUtils.appendFuzzed(mDeviceNameEn, builder, "', deviceNameSpreading='");
        FuzzyDataUtils.appendFuzzed(mDeviceNameSpreading, builder, "', deviceNameSpreadingEn='");
        FuzzyDataUtils.appendFuzzed(mDeviceNameSpreadingEn, builder, "', deviceTypeId='");
        // The type and manufacturer fields are appended as they are. A null value becomes the text
        // null.
        builder.append(mDeviceTypeId);
        builder.append("', deviceTypeName='");
        builder.append(mDeviceTypeName);
        builder.append("', deviceTypeNameEN='");
        builder.append(mDeviceTypeNameEn);
        builder.append("', manufacturerId='");
        builder.append(mManufacturerId);
        builder.append("', manufacturerName='");
        builder.append(mManufacturerName);
        builder.append("', manufacturerNameEn='");
        builder.append(mManufacturerNameEn);
        builder.append("', manufacturerFullName='");
        builder.append(mManufacturerFullName);
        builder.append("', manufacturerFullNameEn='");
        builder.append(mManufacturerFullNameEn);
        builder.append("', desc='");
        builder.append(mDesc);
        builder.append("', deviceIcon='");
        builder.append(mDeviceIcon);
        builder.append("', deviceIcon1='");
        builder.append(mDeviceIcon1);
        builder.append("', helpDesc='");
        builder.append(mHelpDesc);
        builder.append("', icon='");
        builder.append(mIcon);
        builder.append("', iconNew='");
        builder.append(mIconNew);
        builder.append("', deviceVersionCode='");
        builder.append(mDeviceVersionCode);
        builder.append("', status=");
        // The status, rssi and other int fields are appended as decimal numbers. Unset ints print
        // 0, and mWifiBgnSwitch prints -1.
        builder.append(mStatus);
        builder.append(", rssi=");
        builder.append(mRssi);
        builder.append(", profile=");
        builder.append(mProfile);
        builder.append(", onlineIcon=");
        builder.append(mOnlineIcon);
        builder.append(", offlineIcon=");
        builder.append(mOfflineIcon);
        builder.append(", onlineOffIcon=");
        builder.append(mOnlineOffIcon);
        builder.append(", category=");
        builder.append(mCategory);
        builder.append(", btDevInfo=");
        // Uses BtDevInfo.toString, or prints null when no Bluetooth info is set.
        builder.append(mBtDevInfo);
        builder.append(", prodIdList=");
        // prodIdList is rendered with fastjson's JSON.toJSONString, while subProdIds further down
        // uses the list's own toString.
        builder.append(JSON.toJSONString(mProdIdList));
        builder.append(", masterDevice=");
        builder.append(mMasterDevice);
        builder.append(", slaveDevice=");
        builder.append(mSlaveDevice);
        builder.append(", isSupportSoftAP=");
        builder.append(mIsSupportSoftAp);
        builder.append(", deviceSsid=");
        // The SSID goes through the same helper as the ids, and the devicePin label is passed as
        // the third argument.
        FuzzyDataUtils.appendFuzzed(mDeviceSsid, builder, ", devicePin=");
        builder.append(mDevicePin);
        builder.append(", language=");
        builder.append(mLanguage);
        builder.append(", knowledgeId=");
        builder.append(mKnowledgeId);
        builder.append(", manualLanguage=");
        builder.append(mManualLanguage);
        builder.append(", discMultiDevice=");
        builder.append(mDiscMultiDevice);
        builder.append(", horizontal=");
        builder.append(mHorizontal);
        builder.append(", accessMode=");
        builder.append(mAccessMode);
        builder.append(", WifiBgnSwitch=");
        builder.append(mWifiBgnSwitch);
        builder.append(", e2eCtrl=");
        builder.append(mE2eCtrl);
        builder.append(", darkMode=");
        builder.append(mDarkMode);
        builder.append(", wifiCapacity=");
        builder.append(mWifiCapacity);
        builder.append(", subProdIds=");
        builder.append(mSubProdIds);
        builder.append(", supportGroup=");
        builder.append(mSupportGroup);
        builder.append(", categoryLv1=");
        builder.append(mCategoryLv1);
        builder.append(", categoryLv4=");
        // TextFormatter.format receives the builder, the categoryLv4 value and the closing brace
        // character. Its return value is the whole result, so the brace is not appended here.
        return TextFormatter.format(builder, mCategoryLv4, '}');
    }
}
