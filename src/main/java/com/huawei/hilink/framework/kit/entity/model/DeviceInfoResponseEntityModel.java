/*
 * Holds the device information record for one device: mostly string fields that start as "", a few
 * int flags and codes, and nested capability and info objects. Three builder methods fill the
 * nested objects from raw key/value maps. setHomeWlanModelCap fills the WLAN capability object,
 * setHomeDeviceCap the global capability object, and setSmartDeviceInfo the SmartDevInfo. Each
 * builder ignores a null map and otherwise replaces the previous object, so the last call wins.
 * The SKU code in mSkuType drives hasSmartRouter and smartRouterCount. Some getter and setter
 * pairs are aliases over one shared field.
 */
package com.huawei.hilink.framework.kit.entity.model;

import com.huawei.hilink.framework.kit.entity.WlanDeviceInfo;
import com.huawei.hilink.framework.kit.utils.ObjectConvertUtil;

import java.util.Map;

public class DeviceInfoResponseEntityModel extends BaseEntityModel {
    /**
     * SKU codes compared against mSkuType; hasSmartRouter and smartRouterCount give SINGLE and
     * THREE_BAGS no smart router (false and 0), and only ONEBYONE and ONEBYTWO count.
     */
    public static final int SINGLE = 0;
    public static final int THREE_BAGS = 1;
    public static final int ONEBYONE = 2;
    public static final int ONEBYTWO = 3;
    /**
     * Sentinel used in three places: getSkuType returns it when no SKU is set, mSnHashType starts
     * at it, and checkHomeWlanModeControl returns it for an absent capability key.
     */
    public static final int UNDEFINED = -1;
    /**
     * Fixed serialization version; changing it stops data written with the old value from being
     * read back.
     */
    private static final long serialVersionUID = 9077384547756030938L;
    /**
     * String fields start as "" so their getters return non-null until a setter or setDeviceInfo
     * stores null.
     */
    private String mSecondWanIpAddress = "";
    private String mDeviceName = "";
    private String mSerialNumber = "";
    private int mSnHashType = UNDEFINED;
    private String mImsi = "";
    private String mIccid = "";
    private String mMsisdn = "";
    private String mSbmSisdn = "";
    private String mEmmSisdn = "";
    private String mHardwareVersion = "";
    private String mSoftwareVersion = "";
    private String mWebUiVersion = "";
    private String mMacAddress1 = "";
    private String mMacAddress2 = "";
    private String mProductFamily = "";
    private String mClassify = "";
    private String mEsn = "";
    private String mMeid = "";
    private String mPrlVersion = "";
    private String mVoltage = "";
    /**
     * Numeric fields start at 0; unlike mSnHashType they have no UNDEFINED default, so 0 cannot be
     * told apart from a reported zero.
     */
    private int mMultiMode = 0;
    private String mSupportMode = "";
    private String mWorkMode = "";
    private String mWanIpAddress = "";
    private String mWanIpv6Address = "";
    private String mManufacturerOui = "";
    private int mUpTime = 0;

    /**
     * The field spelling is carried into the public getter and setter names, so renaming it
     * changes the API that callers use.
     */
    private int mIsSupportSamllSystem = 0;

    private String mDeviceIconType = "";
    private String mRouterType = "";
    private String mWeeklyReportUrl = "";
    /**
     * Null until setHomeWlanModelCap gets a non-null map or setWlanModelCap is called;
     * getWlanModelFromDevice reads the same field.
     */
    private WlanModeCapEntityModel mWlanModelCap;
    /**
     * Shared by getHomeCap/setHomeCap and getCapFromDevice/setCapFromDevice, so a write through
     * either pair is what both getters return.
     */
    private GlobalModuleSwitchEntityModel mHomeCap;
    /**
     * Boxed so that null can mean "no SKU reported"; every reader checks for null before
     * comparing, because comparing a null Integer with an int constant unboxes it and throws
     * NullPointerException.
     */
    private Integer mSkuType;
    private CustInfo mCustInfo;
    private OtherInfo mOther;
    private String mManufacturerId = "";
    private SmartDevInfo mSmartDevInfo;
    /**
     * Fields from here down have no initial value and start as null (false for mIsStatus);
     * mFriendlyName, mIsStatus and mDeviceIp are also overwritten by setDeviceInfo.
     */
    private String mFriendlyName;
    private boolean mIsStatus;
    private String mCentralCap;
    private String mDeviceIp;
    /**
     * Kept separate from mFriendlyName; only its own setter writes it, and setDeviceInfo never
     * touches it.
     */
    private String mFriendlyNameFromRouter;

    public String getWeeklyReportUrl() {
        return mWeeklyReportUrl;
    }

    public void setWeeklyReportUrl(String inWeeklyReportUrl) {
        mWeeklyReportUrl = inWeeklyReportUrl;
    }

    /**
     * checking cap is control or not
     *
     * @param outCapMap inCapRspEntityModel
     * @param inCapName Cap Name
     * @return is control
     */
    private int checkHomeWlanModeControl(Map<String, Integer> outCapMap, String inCapName) {
        // A missing key and a key mapped to null both give UNDEFINED; without this check the
        // return below would unbox null into int and throw. Example: with the map
        // {"isReadOnlyMode": 1}, the name "isReadOnlyMode" gives 1 and "isRepeater"-style absent
        // names give -1. The map itself must be non-null, which setHomeWlanModelCap ensures.
        if (outCapMap.get(inCapName) == null) {
            return UNDEFINED;
        }
        // The map is read a second time here, and the Integer is unboxed to the int return type.
        return outCapMap.get(inCapName);
    }

    public String getRouterType() {
        return mRouterType;
    }

    public void setRouterType(String inRouterType) {
        mRouterType = inRouterType;
    }

    public String getDeviceIconType() {
        return mDeviceIconType;
    }

    public void setDeviceIconType(String inDeviceIconType) {
        mDeviceIconType = inDeviceIconType;
    }

    public int getIsSupportSamllSystem() {
        return mIsSupportSamllSystem;
    }

    public void setIsSupportSamllSystem(int inIsSupportSamllSystem) {
        mIsSupportSamllSystem = inIsSupportSamllSystem;
    }

    public int getUpTime() {
        return mUpTime;
    }

    public void setUpTime(int inUpTime) {
        mUpTime = inUpTime;
    }

    public String getWanIpv6Address() {
        return mWanIpv6Address;
    }

    public void setWanIpv6Address(String inWanIpv6Address) {
        mWanIpv6Address = inWanIpv6Address;
    }

    public String getSecondWanIpAddress() {
        return mSecondWanIpAddress;
    }

    public void setSecondWanIpAddress(String inSecondWanIpAddress) {
        mSecondWanIpAddress = inSecondWanIpAddress;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String inDeviceName) {
        mDeviceName = inDeviceName;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String inSerialNumber) {
        mSerialNumber = inSerialNumber;
    }

    public int getSnHashType() {
        return mSnHashType;
    }

    public void setSnHashType(int inSnHashType) {
        mSnHashType = inSnHashType;
    }

    public String getImsi() {
        return mImsi;
    }

    public void setImsi(String inImsi) {
        mImsi = inImsi;
    }

    public String getIccid() {
        return mIccid;
    }

    public void setIccid(String inIccid) {
        mIccid = inIccid;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setMsisdn(String inMsisdn) {
        mMsisdn = inMsisdn;
    }

    public String getSbmSisdn() {
        return mSbmSisdn;
    }

    public void setSbmSisdn(String inSbmSisdn) {
        mSbmSisdn = inSbmSisdn;
    }

    public String getEmmSisdn() {
        return mEmmSisdn;
    }

    public void setEmmSisdn(String inEmmSisdn) {
        mEmmSisdn = inEmmSisdn;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public void setHardwareVersion(String inHardwareVersion) {
        mHardwareVersion = inHardwareVersion;
    }

    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    public void setSoftwareVersion(String inSoftwareVersion) {
        mSoftwareVersion = inSoftwareVersion;
    }

    public String getWebUiVersion() {
        return mWebUiVersion;
    }

    public void setWebUiVersion(String inWebUiVersion) {
        mWebUiVersion = inWebUiVersion;
    }

    /**
     * Alias of getMacAddress1; mMacAddress2 is reachable only through its own getter.
     */
    public String getMacAddress() {
        return mMacAddress1;
    }

    public String getMacAddress1() {
        return mMacAddress1;
    }

    public void setMacAddress1(String inMacAddress1) {
        mMacAddress1 = inMacAddress1;
    }

    public String getMacAddress2() {
        return mMacAddress2;
    }

    public void setMacAddress2(String inMacAddress2) {
        mMacAddress2 = inMacAddress2;
    }

    public String getProductFamily() {
        return mProductFamily;
    }

    public void setProductFamily(String inProductFamily) {
        mProductFamily = inProductFamily;
    }

    public String getClassify() {
        return mClassify;
    }

    public void setClassify(String inClassify) {
        mClassify = inClassify;
    }

    public String getEsn() {
        return mEsn;
    }

    public void setEsn(String inEsn) {
        mEsn = inEsn;
    }

    public String getMeid() {
        return mMeid;
    }

    public void setMeid(String inMeid) {
        mMeid = inMeid;
    }

    public String getPrlVersion() {
        return mPrlVersion;
    }

    public void setPrlVersion(String inPrlVersion) {
        mPrlVersion = inPrlVersion;
    }

    public String getVoltage() {
        return mVoltage;
    }

    public void setVoltage(String inVoltage) {
        mVoltage = inVoltage;
    }

    public int getMultiMode() {
        return mMultiMode;
    }

    public void setMultiMode(int inMultiMode) {
        mMultiMode = inMultiMode;
    }

    public String getSupportMode() {
        return mSupportMode;
    }

    public void setSupportMode(String inSupportMode) {
        mSupportMode = inSupportMode;
    }

    public String getWorkMode() {
        return mWorkMode;
    }

    public void setWorkMode(String inWorkMode) {
        mWorkMode = inWorkMode;
    }

    public String getWanIpAddress() {
        return mWanIpAddress;
    }

    public void setWanIpAddress(String inWanIpAddress) {
        mWanIpAddress = inWanIpAddress;
    }

    public CustInfo getCustinfo() {
        return mCustInfo;
    }

    public void setCustinfo(CustInfo inCustinfo) {
        mCustInfo = inCustinfo;
    }

    public int getSkuType() {
        // Null-safe read: an unset SKU gives UNDEFINED (-1), and after setSkuType(3) this returns
        // 3.
        return mSkuType == null ? UNDEFINED : mSkuType;
    }

    /**
     * judge the device is a smart router or not
     *
     * @return result true or false
     */
    public boolean hasSmartRouter() {
        // The null check comes first because the comparisons below unbox mSkuType; a null SKU
        // therefore means no smart router.
        if (mSkuType == null) {
            return false;
        }
        // whether is smart router
        return mSkuType == ONEBYONE || mSkuType == ONEBYTWO;
    }

    /**
     * return smart router num
     *
     * @return num
     */
    public int smartRouterCount() {
        // A null SKU gives a count of 0, for the same unboxing reason as in hasSmartRouter.
        if (mSkuType == null) {
            return 0;
        }
        //if only single router is zero
        if (mSkuType == ONEBYONE) {
            // Mapping traced from the constants: ONEBYONE (2) gives 1, ONEBYTWO (3) gives 2, and
            // SINGLE (0), THREE_BAGS (1) or any other code falls through to 0.
            return 1;
        } else if (mSkuType == ONEBYTWO) {
            return 2;
        }
        return 0;
    }

    /**
     * Passing null here resets the SKU to "not reported", which the readers above treat as
     * UNDEFINED, false and 0.
     */
    public void setSkuType(Integer inSkuType) {
        mSkuType = inSkuType;
    }

    public GlobalModuleSwitchEntityModel getHomeCap() {
        return mHomeCap;
    }

    public void setHomeCap(GlobalModuleSwitchEntityModel inHomeDeviceModelCap) {
        mHomeCap = inHomeDeviceModelCap;
    }

    public WlanModeCapEntityModel getWlanModelCap() {
        return mWlanModelCap;
    }

    public void setWlanModelCap(WlanModeCapEntityModel inWlanModeCapEntityModel) {
        mWlanModelCap = inWlanModeCapEntityModel;
    }

    /**
     * Alias of getHomeCap over mHomeCap; the pair exists so that both naming styles reach the same
     * object.
     */
    public GlobalModuleSwitchEntityModel getCapFromDevice() {
        return mHomeCap;
    }

    public void setCapFromDevice(GlobalModuleSwitchEntityModel inCapFromDevice) {
        mHomeCap = inCapFromDevice;
    }

    /**
     * Reads the same field as getWlanModelCap. There is no matching setter under this name, so the
     * value comes from setWlanModelCap or setHomeWlanModelCap.
     */
    public WlanModeCapEntityModel getWlanModelFromDevice() {
        return mWlanModelCap;
    }

    public OtherInfo getOther() {
        return mOther;
    }

    public void setOther(OtherInfo inOther) {
        mOther = inOther;
    }

    public String getManufacturerId() {
        return mManufacturerId;
    }

    public void setManufacturerId(String inManufacturerId) {
        mManufacturerId = inManufacturerId;
    }

    public SmartDevInfo getSmartDevInfo() {
        return mSmartDevInfo;
    }

    public void setSmartDevInfo(SmartDevInfo inSmartDevInfo) {
        mSmartDevInfo = inSmartDevInfo;
    }

    public String getManufacturerOui() {
        return mManufacturerOui;
    }

    public void setManufacturerOui(String inManufacturerOui) {
        mManufacturerOui = inManufacturerOui;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public void setFriendlyName(String inFriendlyName) {
        mFriendlyName = inFriendlyName;
    }


    public boolean isStatus() {
        return mIsStatus;
    }

    public void setStatus(boolean inStatus) {
        mIsStatus = inStatus;
    }

    /**
     * Copies seven values from the device; a null device leaves everything unchanged. The device
     * id is stored as the serial number. Whatever each getter returns, including null, replaces
     * the current value. Fields the device does not carry, such as the WAN addresses, keep their
     * old values.
     */
    public void setDeviceInfo(WlanDeviceInfo inDevice) {
        if (inDevice != null) {
            mDeviceName = inDevice.getDeviceName();
            mSerialNumber = inDevice.getDeviceId();
            mSoftwareVersion = inDevice.getSoftwareVersion();
            mHardwareVersion = inDevice.getHardwareVersion();
            mIsStatus = inDevice.getStatus();
            mDeviceIp = inDevice.getDeviceIp();
            mFriendlyName = inDevice.getFriendlyName();
        }
    }

    public String getCentralCap() {
        return mCentralCap;
    }

    public void setCentralCap(String inCentralCap) {
        mCentralCap = inCentralCap;
    }

    /**
     * set router wlan cap
     *
     * @param outCapMap capability map from the device
     */
    public void setHomeWlanModelCap(Map<String, Integer> outCapMap) {
        // A null map returns early and keeps any earlier mWlanModelCap, which may still be null.
        if (outCapMap == null) {
            return;
        }
        // A fresh object on every call, so values from an earlier call are discarded. Any key
        // missing from this map becomes UNDEFINED (-1) rather than keeping an old value.
        mWlanModelCap = new WlanModeCapEntityModel();
        /*
         * set cap
         */
        mWlanModelCap.setIsNotSupportGuest5G(
            checkHomeWlanModeControl(outCapMap, "isNotSupportGuest5G"));
        mWlanModelCap.setIsReadOnlyMode(
            checkHomeWlanModeControl(outCapMap, "isReadOnlyMode"));
        mWlanModelCap.setIsSupportDiagnose2G(
            checkHomeWlanModeControl(outCapMap, "isSupportDiagnose2G"));
        mWlanModelCap.setIsSupportDiagnose5G(
            checkHomeWlanModeControl(outCapMap, "mIsSupportDiagnose5G"));
        mWlanModelCap.setIsSupportWifiPwdSeparate(
            checkHomeWlanModeControl(outCapMap, "isSupportWifiPwdSeparate"));
        mWlanModelCap.setIsSupportZhSsid(
            checkHomeWlanModeControl(outCapMap, "isSupportZhSSID"));
        mWlanModelCap.setIsSupportRepeater(
            checkHomeWlanModeControl(outCapMap, "isSupportRepeater"));
        mWlanModelCap.setSupportCopy(
            checkHomeWlanModeControl(outCapMap, "isNotSupportGuest5G"));
        mWlanModelCap.setSupportDetail(
            checkHomeWlanModeControl(outCapMap, "SupportDetail"));
        mWlanModelCap.setIsSupportQosBwConfig(
            checkHomeWlanModeControl(outCapMap, "mIsSupportQosBwConfig"));
        mWlanModelCap.setIsSupportQosNewConfig(
            checkHomeWlanModeControl(outCapMap, "isSupportQosNewConfig"));
        mWlanModelCap.setIsSupportNextTimeUp(
            checkHomeWlanModeControl(outCapMap, "isSupportNextTimeUp"));
        mWlanModelCap.setIsSupportNewDeviceAdd(
            checkHomeWlanModeControl(outCapMap, "isSupportNewDeviceAdd"));
        mWlanModelCap.setIsSupportHiLinkCap(
            checkHomeWlanModeControl(outCapMap, "mIsSupportHilinkCap"));
        mWlanModelCap.setSupportCheckUsbRead(
            checkHomeWlanModeControl(outCapMap, "SupportCheckUsbRead"));
        mWlanModelCap.setSupportResetUpload(
            checkHomeWlanModeControl(outCapMap, "SupportResetUpload"));
        mWlanModelCap.setIsSupportWlanTimeSwitchEnhance(
            checkHomeWlanModeControl(outCapMap, "isSupportWlanTimeSwitchEnhance"));
        mWlanModelCap.setIsSupportHiLinkMess(
            checkHomeWlanModeControl(outCapMap, "isSupportHilinkMess"));
        mWlanModelCap.setIsSupportWifiDbho(
            checkHomeWlanModeControl(outCapMap, "isSupportWifiDbho"));
        mWlanModelCap.setIsSupportGuestExtendRestTime(
            checkHomeWlanModeControl(outCapMap, "isSupportGuestExtendRestTime"));
        mWlanModelCap.setIsSupportQueryAndSetChannel(
            checkHomeWlanModeControl(outCapMap, "isSupportQueryAndSetChannel"));
        mWlanModelCap.setIsSupportWlanFilterEnhance(
            checkHomeWlanModeControl(outCapMap, "isSupportWlanFilterEnhance"));
        mWlanModelCap.setIsSupportWifiMps(
            checkHomeWlanModeControl(outCapMap, "isSupportWifiMps"));

        // Example: the map {"isSupportHybrid": 1, "isSupportWifiMps": 0} yields
        // setIsSupportHybrid(1) and setIsSupportWifiMps(0), and every other capability on the new
        // object is set to -1.
        mWlanModelCap.setIsSupportHiLinkOpt(
            checkHomeWlanModeControl(outCapMap, "isSupportHilinkOpt"));
        mWlanModelCap.setIsSupportCapCompare(
            checkHomeWlanModeControl(outCapMap, "isSupportNtwkCapCompare"));
        mWlanModelCap.setIsSupportRepeaterConfig(
            checkHomeWlanModeControl(outCapMap, "isSupportRepeaterConfig"));
        mWlanModelCap.setIsSupportHybrid(
            checkHomeWlanModeControl(outCapMap, "isSupportHybrid"));
        mWlanModelCap.setSupport3rdDevList(
            checkHomeWlanModeControl(outCapMap, "support3rdDevlist"));
        mWlanModelCap.setIsSupportDelMpsDevice(
            checkHomeWlanModeControl(outCapMap, "isSupportDelMpsDevice"));
        mWlanModelCap.setIsSupportStatement(
            checkHomeWlanModeControl(outCapMap, "isSupportStatement"));
        mWlanModelCap.setSupportWsControl(
            checkHomeWlanModeControl(outCapMap, "supportWSControl"));
        mWlanModelCap.setIsSupportPluginAutoUpg(
            checkHomeWlanModeControl(outCapMap, "isSupportPluginAutoUpg"));
        mWlanModelCap.setIsSupportPluginDataBi(
            checkHomeWlanModeControl(outCapMap, "isSupportPluginDataBI"));
        mWlanModelCap.setIsSupportPluginPageOptimize(
            checkHomeWlanModeControl(outCapMap, "isSupportPluginPageOptimize"));
        mWlanModelCap.setIsSupportRegType(
            checkHomeWlanModeControl(outCapMap, "SupportRegType"));
    }

    /**
     * A missing or null entry yields ""; anything else is turned into text by
     * ObjectConvertUtil.convertToString. This keeps the SmartDevInfo setters from receiving null
     * for absent keys.
     */
    private String checkSmartDevInfo (Map<String, Object> outCapMap, String inCapName) {
        if ( outCapMap.get(inCapName) == null ) {
            return "";
        }
        return ObjectConvertUtil.convertToString(outCapMap.get(inCapName));
    }

    /**
     * set router cap
     *
     * @param outCapMap capability map from the device
     */
    public void setHomeDeviceCap(Map<String, Object> outCapMap) {
        // A null map returns early and keeps the previous mHomeCap.
        if (outCapMap == null) {
            return;
        }
        // A new object on each call, with its fields assigned directly rather than through
        // setters.
        mHomeCap = new GlobalModuleSwitchEntityModel();
        // The three nested capability maps are converted without a null check, so their value for
        // a missing key depends on ObjectConvertUtil. Note that "modcap" is lower-case, unlike the
        // other keys.
        mHomeCap.hardwareCapability = ObjectConvertUtil.convertToMapInteger(outCapMap.get("HardwareCapability"));
        mHomeCap.softwareCapability = ObjectConvertUtil.convertToMapInteger(outCapMap.get("SoftwareCapability"));
        mHomeCap.modcap = ObjectConvertUtil.convertToMapInteger(outCapMap.get("modcap"));
        mHomeCap.vendor = ObjectConvertUtil.convertToString(outCapMap.get("Vendor"));
        // The ternaries resolve absent keys before conversion is attempted. USB, Area,
        // GuestNetwork and RebootTime default to -1, while PowerSave and WIFI further down default
        // to 0. Example: a map without "USB" and without "WIFI" gives usb = -1 and wifi = 0.
        mHomeCap.usb = outCapMap.get("USB") == null ? -1 : ObjectConvertUtil.convertToGenerics(outCapMap.get("USB"), Integer.class);
        mHomeCap.area = outCapMap.get("Area") == null ? -1 : ObjectConvertUtil.convertToGenerics(outCapMap.get("Area"), Integer.class);
        mHomeCap.guestNetwork = outCapMap.get("GuestNetwork") == null ? -1 : ObjectConvertUtil.convertToGenerics(outCapMap.get("GuestNetwork"), Integer.class);
        mHomeCap.rebootTime = outCapMap.get("RebootTime") == null ? -1 : ObjectConvertUtil.convertToGenerics(outCapMap.get("RebootTime"), Integer.class);
        // String values are converted with no null check, so a missing key gives whatever
        // convertToString returns for null.
        mHomeCap.wifiAreaCode = ObjectConvertUtil.convertToString(outCapMap.get("WifiAreaCode"));
        mHomeCap.version = ObjectConvertUtil.convertToString(outCapMap.get("Version"));
        mHomeCap.powerSave = outCapMap.get("PowerSave") == null ? 0 : ObjectConvertUtil.convertToGenerics(outCapMap.get("PowerSave"), Integer.class);
        mHomeCap.wifi = outCapMap.get("WIFI") == null ? 0 : ObjectConvertUtil.convertToGenerics(outCapMap.get("WIFI"), Integer.class);
        // Copies the already resolved powerSave, so it must stay after that assignment; moving it
        // earlier would copy the field's initial value instead.
        mHomeCap.powerSave_enabled = mHomeCap.powerSave;
        return;
    }

    /**
     * set smart device info
     *
     * @param outCapMap smart device info map from the device
     */
    public void setSmartDeviceInfo(Map<String, Object> outCapMap) {
        // A null map returns early and leaves the previous mSmartDevInfo untouched.
        if (outCapMap == null) {
            return;
        }
        // A new object each call; every field goes through checkSmartDevInfo, so an absent key
        // leaves that field as "".
        mSmartDevInfo = new SmartDevInfo();
        // Key case differs per entry ("prodId", "DevId", "hwAccount", "HilinkVersion", "enDevId")
        // and must match the map exactly.
        mSmartDevInfo.setProdId(checkSmartDevInfo(outCapMap, "prodId"));
        mSmartDevInfo.setDevId((checkSmartDevInfo(outCapMap, "DevId")));
        mSmartDevInfo.setHwAccount((checkSmartDevInfo(outCapMap, "hwAccount")));
        mSmartDevInfo.setHilinkVersion(checkSmartDevInfo(outCapMap, "HilinkVersion"));
        mSmartDevInfo.setEnDevId(checkSmartDevInfo(outCapMap, "enDevId"));
        return;
    }

    @Override
    public String toString() {
        // Prints only the inherited errorCode and the three nested objects, using their own
        // toString. Identity fields such as the serial number or IMSI are not included.
        return "DeviceInfoResponseEntityModel{"
            + "errcode='" + errorCode
            + "'custInfo = " + mCustInfo
            + "'homeCap = " + mHomeCap
            + "'wlanModelCap = " + mWlanModelCap
            + "'}";
    }

    /**
     * Written either here or by setDeviceInfo, whichever ran last.
     */
    public String getDeviceIp() {
        return mDeviceIp;
    }

    /**
     * The parameter shadows the field, so the this. qualifier is what makes the assignment reach
     * the field.
     */
    public void setDeviceIp(String mDeviceIp) {
        this.mDeviceIp = mDeviceIp;
    }

    public String getFriendlyNameFromRouter() {
        return mFriendlyNameFromRouter;
    }

    /**
     * Same shadowing as setDeviceIp: without this. the parameter would be assigned to itself.
     */
    public void setFriendlyNameFromRouter(String mFriendlyNameFromRouter) {
        this.mFriendlyNameFromRouter = mFriendlyNameFromRouter;
    }

    /**
     * OtherInfo
     */
    public static class OtherInfo extends BaseEntityModel {
        private static final long serialVersionUID = 3300775332087879129L;
        /**
         * Defaults for a fresh instance: guide true, first login 1, salt needed true, and the
         * other guide flag false. They hold until the setters change them, and nothing else in
         * this file reads them.
         */
        private boolean mIsGuide = true;
        private int mFirstLogin = 1;
        private boolean mIsNeedSalt = true;
        private boolean mIsMpsGuide = false;

        public boolean isGuide() {
            return mIsGuide;
        }

        public void setGuide(boolean inGuide) {
            this.mIsGuide = inGuide;
        }

        public int getFirstLogin() {
            return mFirstLogin;
        }

        public void setFirstLogin(int inFirstLogin) {
            this.mFirstLogin = inFirstLogin;
        }

        public boolean isMpsGuide() {
            return mIsMpsGuide;
        }

        public void setMpsGuide(boolean inMpsGuide) {
            this.mIsMpsGuide = inMpsGuide;
        }

        public boolean isNeedSalt() {
            return mIsNeedSalt;
        }

        /**
         * The setter name differs from the isNeedSalt getter pattern; callers must use
         * setIsNeedSalt.
         */
        public void setIsNeedSalt(boolean isNeedSalt) {
            this.mIsNeedSalt = isNeedSalt;
        }

        /**
         * MacList
         */
        public static class MacList extends BaseEntityModel {
            private static final long serialVersionUID = -5786722962161472374L;
            /**
             * Holds a single MAC string that starts as ""; this file never creates or reads a
             * MacList.
             */
            private String mMac = "";

            public String getMac() {
                return mMac;
            }

            public void setMac(String inMac) {
                this.mMac = inMac;
            }
        }
    }

    /**
     * SmartDevinfo
     */
    public static class SmartDevInfo extends BaseEntityModel {
        private static final long serialVersionUID = 6052347917232318150L;
        /**
         * All five fields start as "" and are normally filled by setSmartDeviceInfo, which passes
         * "" for absent keys.
         */
        private String mProdId = "";
        private String mHilinkVersion = "";
        private String mHwAccount = "";
        private String mDevId = "";
        private String mEnDevId = "";

        public String getProdId() {
            return mProdId;
        }

        public void setProdId(String inProdId) {
            this.mProdId = inProdId;
        }

        public String getHilinkVersion() {
            return mHilinkVersion;
        }

        public void setHilinkVersion(String inHilinkVersion) {
            this.mHilinkVersion = inHilinkVersion;
        }

        public String getHwAccount() {
            return mHwAccount;
        }

        public void setHwAccount(String inHwAccount) {
            this.mHwAccount = inHwAccount;
        }

        public String getDevId() {
            return mDevId;
        }

        public void setDevId(String inDevId) {
            this.mDevId = inDevId;
        }

        public String getEnDevId() {
            return mEnDevId;
        }

        public void setEnDevId(String inEnDevId) {
            this.mEnDevId = inEnDevId;
        }
    }

    /**
     * CustInfo
     */
    public static class CustInfo extends BaseEntityModel {
        private static final long serialVersionUID = 1249925803637849689L;

        /**
         * CustInfo fields have no defaults and stay null until set.
         */
        private String mCustDeviceType;

        private String mCustDeviceName;

        /**
         * Boxed, so getCustDeviceBand can return null; a caller that unboxes it to int must check
         * for null first.
         */
        private Integer mCustDeviceBand;

        private String mCustZhFriendlyName;

        private String mCustEnFriendlyName;

        public String getCustDeviceType() {
            return mCustDeviceType;
        }

        public void setCustDeviceType(String inCustDeviceType) {
            this.mCustDeviceType = inCustDeviceType;
        }

        public String getCustDeviceName() {
            return mCustDeviceName;
        }

        public void setCustDeviceName(String inCustDeviceName) {
            this.mCustDeviceName = inCustDeviceName;
        }

        public Integer getCustDeviceBand() {
            return mCustDeviceBand;
        }

        public void setCustDeviceBand(Integer inCustDeviceBand) {
            this.mCustDeviceBand = inCustDeviceBand;
        }

        public String getCustZhFriendlyName() {
            return mCustZhFriendlyName;
        }

        public void setCustZhFriendlyName(String inCustZhFriendlyName) {
            this.mCustZhFriendlyName = inCustZhFriendlyName;
        }

        public String getCustEnFriendlyName() {
            return mCustEnFriendlyName;
        }

        public void setCustEnFriendlyName(String inCustEnFriendlyName) {
            this.mCustEnFriendlyName = inCustEnFriendlyName;
        }

        @Override
        public String toString() {
            // Lists all five fields, printing "null" for any that were never set.
            return "CustInfo{" +
                "CustDeviceType='" + mCustDeviceType + '\'' +
                ", CustDeviceName='" + mCustDeviceName + '\'' +
                ", CustDeviceBand=" + mCustDeviceBand +
                ", CustZhFriendlyName='" + mCustZhFriendlyName + '\'' +
                ", CustEnFriendlyName='" + mCustEnFriendlyName + '\'' +
                '}';
        }
    }
}
