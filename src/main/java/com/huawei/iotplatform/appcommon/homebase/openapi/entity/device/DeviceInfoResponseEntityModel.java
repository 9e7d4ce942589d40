/*
 * Holds a device-information response as a data object bound with fastjson. Each JSON key is named
 * by @JSONField on the field and again on its getter and setter. Three static inner classes extend
 * BaseEntityModel and hold the nested objects under "devcap", "other" and "SmartDevInfo", and
 * "modcap" goes to WlanModeCapEntityModel. Only the TR069 date is copied on get and set; every
 * other accessor stores or returns the value as it is, with no checks. The toString methods each
 * build a single line of text and pass selected identifiers through helper calls instead of
 * appending them directly.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.Date;
import java.util.Map;

import unnamed.FuzzyDataUtils;

/**
 * The outer response model. It takes errorCode from BaseEntityModel, and the constructor resets
 * that value. The nested types are static classes, so they can be created without an enclosing
 * instance, for example by a parser that fills "devcap", "other" or "SmartDevInfo".
 */
public class DeviceInfoResponseEntityModel extends BaseEntityModel {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 9077384547756030938L;

    /**
     * This field and several other Strings start as "". If the key is absent and no setter is
     * called, the getter returns "" rather than null. A setter can still store null.
     */
    @JSONField(name = "DeviceName")
    private String mDeviceName = "";

    @JSONField(name = "SerialNumber")
    private String mSerialNumber = "";

    @JSONField(name = "ManufacturerOUI")
    private String mManufacturerOui = "";

    @JSONField(name = "HardwareVersion")
    private String mHardwareVersion = "";

    @JSONField(name = "SoftwareVersion")
    private String mSoftwareVersion = "";

    /**
     * The explicit 0 matches the int default. The int fields below have no initializer and also
     * read 0 when their key is missing, so a reported 0 looks the same as an absent value.
     */
    @JSONField(name = "UpTime")
    private int mUpTime = 0;

    /**
     * This String has no initializer, and neither do ModemSVersion, ModemHVersion,
     * BootloaderVersion, FirmwareVersion, ChipModel, ReleaseDate, BatchNumber and centralCap.
     * Their getters return null until a value is set, so callers must check for null here, which
     * they need not do for the fields that start as "".
     */
    @JSONField(name = "FriendlyName")
    private String mFriendlyName;

    @JSONField(name = "CPUUsage")
    private int mCpuUsage;

    @JSONField(name = "MemFree")
    private int mFreeMem;

    @JSONField(name = "MemTotal")
    private int mTotalMem;

    @JSONField(name = "PppoeUpTime")
    private int mPppoeUpTime;

    @JSONField(name = "ModemSVersion")
    private String mModemSoftwareVersion;

    @JSONField(name = "ModemHVersion")
    private String mModemHardwareVersion;

    @JSONField(name = "Manufacturer")
    private String mManufacturer = "";

    @JSONField(name = "multiMode")
    private int mMultiMode = 0;

    /**
     * Holds the nested DeviceCapacity for "devcap". It stays null until the response or a setter
     * supplies one, and the outer toString does not print it.
     */
    @JSONField(name = "devcap")
    private DeviceCapacity mDeviceCapacitySet;

    /**
     * Kept only as a private copy. The setter clones the Date it receives and the getter clones
     * again before returning, so changing either Date object from outside never alters this field.
     */
    @JSONField(name = "TR069ActiveData")
    private Date mTr069ActiveData;

    @JSONField(name = "BootloaderVersion")
    private String mBootloaderVersion;

    @JSONField(name = "FirmwareVersion")
    private String mFirmwareVersion;

    @JSONField(name = "ChipModel")
    private String mChipModel;

    @JSONField(name = "ReleaseDate")
    private String mReleaseDate;

    @JSONField(name = "BatchNumber")
    private String mBatchNumber;

    /**
     * csrf_param and csrf_token are read and written separately, and nothing in this class keeps
     * them consistent with each other.
     */
    @JSONField(name = "csrf_param")
    private String mCsrfParam = "";

    @JSONField(name = "csrf_token")
    private String mCsrfToken = "";

    /**
     * The binding depends on the key string, not on the Java name. The field, getter and setter
     * carry the same spelling and must be renamed together, or the value stops binding.
     */
    @JSONField(name = "isSupportSamllSystem")
    private int mIsSupportSmallSystem = 0;

    @JSONField(name = "UpgradeTime")
    private int mUpgradeTime;

    @JSONField(name = "DeviceIconType")
    private String mDeviceIconType = "";

    /**
     * WlanModeCapEntityModel is defined elsewhere. Like devcap, it is held by reference and
     * toString does not print it.
     */
    @JSONField(name = "modcap")
    private WlanModeCapEntityModel mWlanModeCapEntityModel;

    /**
     * The explicit null matches the default. Until an OtherInfo is set, toString prints "null" for
     * it.
     */
    @JSONField(name = "other")
    private OtherInfo mOther = null;

    /**
     * toString prints this through SmartDevInfo.toString, which passes its identifiers through a
     * helper instead of appending them directly.
     */
    @JSONField(name = "SmartDevInfo")
    private SmartDevInfo mSmartDeviceInfo;

    @JSONField(name = "centralCap")
    private String mCentralCap;

    /**
     * Sets the inherited errorCode to 0 for each new instance, before any setter runs. A model
     * built by hand and one filled by the parser both start from that value.
     */
    public DeviceInfoResponseEntityModel() {
        errorCode = 0;
    }

    @JSONField(name = "DeviceName")
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Like every plain setter here, this stores the argument exactly as given, including null.
     * Nothing is trimmed or validated.
     */
    @JSONField(name = "DeviceName")
    public void setDeviceName(String DeviceName) {
        mDeviceName = DeviceName;
    }

    @JSONField(name = "SerialNumber")
    public String getSerialNumber() {
        return mSerialNumber;
    }

    @JSONField(name = "SerialNumber")
    public void setSerialNumber(String SerialNumber) {
        mSerialNumber = SerialNumber;
    }

    @JSONField(name = "ManufacturerOUI")
    public String getManufacturerOui() {
        return mManufacturerOui;
    }

    @JSONField(name = "ManufacturerOUI")
    public void setManufacturerOui(String ManufacturerOUI) {
        mManufacturerOui = ManufacturerOUI;
    }

    @JSONField(name = "HardwareVersion")
    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    @JSONField(name = "HardwareVersion")
    public void setHardwareVersion(String HardwareVersion) {
        mHardwareVersion = HardwareVersion;
    }

    @JSONField(name = "SoftwareVersion")
    public String getSoftwareVersion() {
        return mSoftwareVersion;
    }

    @JSONField(name = "SoftwareVersion")
    public void setSoftwareVersion(String SoftwareVersion) {
        mSoftwareVersion = SoftwareVersion;
    }

    @JSONField(name = "UpTime")
    public int getUpTime() {
        return mUpTime;
    }

    @JSONField(name = "UpTime")
    public void setUpTime(int UpTime) {
        mUpTime = UpTime;
    }

    @JSONField(name = "FriendlyName")
    public String getFriendlyName() {
        return mFriendlyName;
    }

    @JSONField(name = "FriendlyName")
    public void setFriendlyName(String FriendlyName) {
        mFriendlyName = FriendlyName;
    }

    @JSONField(name = "CPUUsage")
    public int getCpuUsage() {
        return mCpuUsage;
    }

    @JSONField(name = "CPUUsage")
    public void setCpuUsage(int CPUUsage) {
        mCpuUsage = CPUUsage;
    }

    @JSONField(name = "MemFree")
    public int getFreeMem() {
        return mFreeMem;
    }

    @JSONField(name = "MemFree")
    public void setFreeMem(int memFree) {
        mFreeMem = memFree;
    }

    @JSONField(name = "MemTotal")
    public int getTotalMem() {
        return mTotalMem;
    }

    @JSONField(name = "MemTotal")
    public void setTotalMem(int memTotal) {
        mTotalMem = memTotal;
    }

    @JSONField(name = "PppoeUpTime")
    public int getPppoeUpTime() {
        return mPppoeUpTime;
    }

    @JSONField(name = "PppoeUpTime")
    public void setPppoeUpTime(int PppoeUpTime) {
        mPppoeUpTime = PppoeUpTime;
    }

    @JSONField(name = "ModemSVersion")
    public String getModemSoftwareVersion() {
        return mModemSoftwareVersion;
    }

    @JSONField(name = "ModemSVersion")
    public void setModemSoftwareVersion(String modemSVersion) {
        mModemSoftwareVersion = modemSVersion;
    }

    @JSONField(name = "ModemHVersion")
    public String getModemHardwareVersion() {
        return mModemHardwareVersion;
    }

    @JSONField(name = "ModemHVersion")
    public void setModemHardwareVersion(String modemHVersion) {
        mModemHardwareVersion = modemHVersion;
    }

    @JSONField(name = "Manufacturer")
    public String getManufacturer() {
        return mManufacturer;
    }

    @JSONField(name = "Manufacturer")
    public void setManufacturer(String Manufacturer) {
        mManufacturer = Manufacturer;
    }

    /**
     * Returns the live DeviceCapacity rather than a copy, so any change made through the returned
     * object also shows up in this model.
     */
    @JSONField(name = "devcap")
    public DeviceCapacity getDeviceCapacitySet() {
        return mDeviceCapacitySet;
    }

    @JSONField(name = "devcap")
    public void setDeviceCapacitySet(DeviceCapacity deviceCapacity) {
        mDeviceCapacitySet = deviceCapacity;
    }

    /**
     * Returns a new copy on every call. Two calls give equal but separate Date objects, and the
     * result is null while the field is unset.
     */
    @JSONField(name = "TR069ActiveData")
    public Date getTr069ActiveData() {
        if (mTr069ActiveData != null) {
            // Date.clone is declared to return Object, so the result is cast after an instanceof
            // check. For a plain Date the clone is a Date, so the null return below is reached
            // only when the field itself is null.
            Object copy = mTr069ActiveData.clone();
            if (copy instanceof Date) {
                return (Date) copy;
            }
        }

        return null;
    }

    @JSONField(name = "TR069ActiveData")
    public void setTr069ActiveData(Date tr069ActiveData) {
        // temp stays null when the argument is null, so passing null clears the stored date rather
        // than keeping the old one.
        Date temp = null;
        if (tr069ActiveData != null) {
            Object copy = tr069ActiveData.clone();
            if (copy instanceof Date) {
                temp = (Date) copy;
            }
        }
        // Stores the copy, not the caller's object. For example, after setTr069ActiveData(d)
        // followed by d.setTime(0), the getter still returns the earlier time.
        mTr069ActiveData = temp;
    }

    @JSONField(name = "multiMode")
    public int getMultiMode() {
        return mMultiMode;
    }

    @JSONField(name = "multiMode")
    public void setMultiMode(int MultiMode) {
        mMultiMode = MultiMode;
    }

    @JSONField(name = "BootloaderVersion")
    public String getBootloaderVersion() {
        return mBootloaderVersion;
    }

    @JSONField(name = "BootloaderVersion")
    public void setBootloaderVersion(String mBootloaderVersion) {
        this.mBootloaderVersion = mBootloaderVersion;
    }

    @JSONField(name = "FirmwareVersion")
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    @JSONField(name = "FirmwareVersion")
    public void setFirmwareVersion(String mFirmwareVersion) {
        this.mFirmwareVersion = mFirmwareVersion;
    }

    @JSONField(name = "ChipModel")
    public String getChipModel() {
        return mChipModel;
    }

    @JSONField(name = "ChipModel")
    public void setChipModel(String mChipModel) {
        this.mChipModel = mChipModel;
    }

    @JSONField(name = "ReleaseDate")
    public String getReleaseDate() {
        return mReleaseDate;
    }

    @JSONField(name = "ReleaseDate")
    public void setReleaseDate(String mReleaseDate) {
        this.mReleaseDate = mReleaseDate;
    }

    @JSONField(name = "BatchNumber")
    public String getBatchNumber() {
        return mBatchNumber;
    }

    @JSONField(name = "BatchNumber")
    public void setBatchNumber(String mBatchNumber) {
        this.mBatchNumber = mBatchNumber;
    }

    @JSONField(name = "csrf_param")
    public String getCsrfParam() {
        return mCsrfParam;
    }

    @JSONField(name = "csrf_param")
    public void setCsrfParam(String mCsrfParam) {
        this.mCsrfParam = mCsrfParam;
    }

    @JSONField(name = "csrf_token")
    public String getCsrfToken() {
        return mCsrfToken;
    }

    @JSONField(name = "csrf_token")
    public void setCsrfToken(String mCsrfToken) {
        this.mCsrfToken = mCsrfToken;
    }

    @JSONField(name = "isSupportSamllSystem")
    public int getIsSupportSmallSystem() {
        return mIsSupportSmallSystem;
    }

    @JSONField(name = "isSupportSamllSystem")
    public void setIsSupportSmallSystem(int mIsSupportSmallSystem) {
        this.mIsSupportSmallSystem = mIsSupportSmallSystem;
    }

    @JSONField(name = "UpgradeTime")
    public int getUpgradeTime() {
        return mUpgradeTime;
    }

    @JSONField(name = "UpgradeTime")
    public void setUpgradeTime(int mUpgradeTime) {
        this.mUpgradeTime = mUpgradeTime;
    }

    @JSONField(name = "DeviceIconType")
    public String getDeviceIconType() {
        return mDeviceIconType;
    }

    @JSONField(name = "DeviceIconType")
    public void setDeviceIconType(String mDeviceIconType) {
        this.mDeviceIconType = mDeviceIconType;
    }

    /**
     * Returns the stored reference unchanged, so changes made by the caller apply to this model's
     * object.
     */
    @JSONField(name = "modcap")
    public WlanModeCapEntityModel getWlanModeCapEntityModel() {
        return mWlanModeCapEntityModel;
    }

    @JSONField(name = "modcap")
    public void setWlanModeCapEntityModel(WlanModeCapEntityModel wlanModeCapEntityModel) {
        mWlanModeCapEntityModel = wlanModeCapEntityModel;
    }

    /**
     * Returns the same OtherInfo that was set, or null if none was set.
     */
    @JSONField(name = "other")
    public OtherInfo getOther() {
        return mOther;
    }

    @JSONField(name = "other")
    public void setOther(OtherInfo mOther) {
        this.mOther = mOther;
    }

    @JSONField(name = "SmartDevInfo")
    public SmartDevInfo getSmartDeviceInfo() {
        return mSmartDeviceInfo;
    }

    @JSONField(name = "SmartDevInfo")
    public void setSmartDeviceInfo(SmartDevInfo mSmartDeviceInfo) {
        this.mSmartDeviceInfo = mSmartDeviceInfo;
    }

    @JSONField(name = "centralCap")
    public String getCentralCap() {
        return mCentralCap;
    }

    @JSONField(name = "centralCap")
    public void setCentralCap(String mCentralCap) {
        this.mCentralCap = mCentralCap;
    }

    /**
     * DeviceName, SerialNumber and csrf_token go through FuzzyDataUtils.appendFuzzed, not a plain
     * append. The label that follows each of them is passed in as the third argument and has no
     * append of its own, so moving or removing one of these calls also moves or drops that label.
     * multiMode, devcap and modcap are not written out. String fields with no initializer print as
     * "null" until set.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("DeviceInfoOEntityModel{DeviceName='");
        FuzzyDataUtils.appendFuzzed(mDeviceName, buffer, "', serialNumber='");
        FuzzyDataUtils.appendFuzzed(mSerialNumber, buffer, "', manufacturerOui='");
        buffer.append(mManufacturerOui);
        buffer.append("', hardwareVersion='");
        buffer.append(mHardwareVersion);
        buffer.append("', softwareVersion='");
        buffer.append(mSoftwareVersion);
        buffer.append("', upTime=");
        buffer.append(mUpTime);
        buffer.append(", friendlyName='");
        buffer.append(mFriendlyName);
        buffer.append("', cpuUsage=");
        buffer.append(mCpuUsage);
        buffer.append(", freemem=");
        buffer.append(mFreeMem);
        buffer.append(", totalMem=");
        buffer.append(mTotalMem);
        buffer.append(", pppoeUpTime=");
        buffer.append(mPppoeUpTime);
        buffer.append(", modemSoftwareVersion='");
        buffer.append(mModemSoftwareVersion);
        buffer.append("', modemHardwareVersion='");
        buffer.append(mModemHardwareVersion);
        buffer.append("', manufacturer='");
        buffer.append(mManufacturer);
        // The stored Date is appended directly using its own toString. No copy is needed, because
        // the Date never leaves the method.
        buffer.append("', tr069ActiveData=");
        buffer.append(mTr069ActiveData);
        buffer.append(", bootloaderVersion='");
        buffer.append(mBootloaderVersion);
        buffer.append("', firmwareVersion='");
        buffer.append(mFirmwareVersion);
        buffer.append("', chipModel='");
        buffer.append(mChipModel);
        buffer.append("', releaseDate='");
        buffer.append(mReleaseDate);
        buffer.append("', batchNumber='");
        buffer.append(mBatchNumber);
        buffer.append("', csrfParam='");
        buffer.append(mCsrfParam);
        buffer.append("', csrfToken='");
        FuzzyDataUtils.appendFuzzed(mCsrfToken, buffer, "', isSupportSmallSystem=");
        buffer.append(mIsSupportSmallSystem);
        buffer.append(", upgradeTime=");
        buffer.append(mUpgradeTime);
        buffer.append(", deviceIconType='");
        buffer.append(mDeviceIconType);
        // other and smartDeviceInfo are appended as objects, so their own toString text is nested
        // here. A default OtherInfo prints as "other=OtherInfo{guide=false, firstLogin=0,
        // isNeedSalt=false}", and an unset one prints as "other=null".
        buffer.append("', other=");
        buffer.append(mOther);
        buffer.append(", smartDeviceInfo=");
        buffer.append(mSmartDeviceInfo);
        buffer.append(", centralCap=");
        buffer.append(mCentralCap);
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Holds the "devcap" object: plain string, int and boolean values, plus two maps from
     * capability names to Integer values. Its fields have no initializers, so each reads as null,
     * 0 or false until it is set.
     */
    public static class DeviceCapacity extends BaseEntityModel {
        /**
         * Serial version UID
         */
        private static final long serialVersionUID = 1105550224128912580L;

        @JSONField(name = "Version")
        private String mVersion;

        /**
         * Both capability maps are whatever the parser or caller supplies, and they are null when
         * the key is absent. The getter returns that same map, so a caller that edits it changes
         * the model.
         */
        @JSONField(name = "HardwareCapability")
        private Map<String, Integer> mHardwareCapability;

        @JSONField(name = "SoftwareCapability")
        private Map<String, Integer> mSoftwareCapability;

        @JSONField(name = "Vendor")
        private String mVendor;

        @JSONField(name = "GuestNetwork")
        private int mGuestNetwork;

        @JSONField(name = "USB")
        private int mUsb;

        @JSONField(name = "PowerSave")
        private int mPowerSave;

        @JSONField(name = "Area")
        private int mArea;

        @JSONField(name = "RebootTime")
        private int mRebootTime;

        @JSONField(name = "WifiAreaCode")
        private String mWifiAreaCode;

        @JSONField(name = "SupportAPP")
        private boolean mIsSupportApp;

        @JSONField(name = "WIFI")
        private int mWifi;

        @JSONField(name = "Version")
        public String getVersion() {
            return mVersion;
        }

        @JSONField(name = "Version")
        public void setVersion(String version) {
            mVersion = version;
        }

        @JSONField(name = "HardwareCapability")
        public Map<String, Integer> getHardwareCapability() {
            return mHardwareCapability;
        }

        @JSONField(name = "HardwareCapability")
        public void setHardwareCapability(Map<String, Integer> HardwareCapability) {
            mHardwareCapability = HardwareCapability;
        }

        @JSONField(name = "SoftwareCapability")
        public Map<String, Integer> getSoftwareCapability() {
            return mSoftwareCapability;
        }

        @JSONField(name = "SoftwareCapability")
        public void setSoftwareCapability(Map<String, Integer> SoftwareCapability) {
            mSoftwareCapability = SoftwareCapability;
        }

        @JSONField(name = "Vendor")
        public String getVendor() {
            return mVendor;
        }

        @JSONField(name = "Vendor")
        public void setVendor(String Vendor) {
            mVendor = Vendor;
        }

        @JSONField(name = "GuestNetwork")
        public int getGuestNetwork() {
            return mGuestNetwork;
        }

        @JSONField(name = "GuestNetwork")
        public void setGuestNetwork(int GuestNetwork) {
            mGuestNetwork = GuestNetwork;
        }

        @JSONField(name = "USB")
        public int getUsb() {
            return mUsb;
        }

        @JSONField(name = "USB")
        public void setUsb(int usb) {
            mUsb = usb;
        }

        @JSONField(name = "PowerSave")
        public int getPowerSave() {
            return mPowerSave;
        }

        @JSONField(name = "PowerSave")
        public void setPowerSave(int PowerSave) {
            mPowerSave = PowerSave;
        }

        @JSONField(name = "Area")
        public int getArea() {
            return mArea;
        }

        @JSONField(name = "Area")
        public void setArea(int Area) {
            mArea = Area;
        }

        @JSONField(name = "RebootTime")
        public int getRebootTime() {
            return mRebootTime;
        }

        @JSONField(name = "RebootTime")
        public void setRebootTime(int RebootTime) {
            mRebootTime = RebootTime;
        }

        @JSONField(name = "WifiAreaCode")
        public String getWifiAreaCode() {
            return mWifiAreaCode;
        }

        @JSONField(name = "WifiAreaCode")
        public void setWifiAreaCode(String WifiAreaCode) {
            mWifiAreaCode = WifiAreaCode;
        }

        @JSONField(name = "WIFI")
        public int getWifi() {
            return mWifi;
        }

        @JSONField(name = "WIFI")
        public void setWifi(int WIFI) {
            mWifi = WIFI;
        }

        /**
         * The annotation binds this getter to "SupportAPP" even though its name is not isX or
         * getX.
         */
        @JSONField(name = "SupportAPP")
        public boolean canSupportApp() {
            return mIsSupportApp;
        }

        @JSONField(name = "SupportAPP")
        public void setCanSupportApp(boolean canSupportApp) {
            mIsSupportApp = canSupportApp;
        }

        /**
         * Prints every field except WIFI, in an order different from the declarations (PowerSave
         * and Area come last). The maps print through Map.toString, for example
         * "HardwareCapability={a=1}", or "null" when unset.
         */
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("DeviceCapacitySet{Version=");
            buffer.append(mVersion);
            buffer.append(", HardwareCapability=");
            buffer.append(mHardwareCapability);
            buffer.append(", SoftwareCapability=");
            buffer.append(mSoftwareCapability);
            buffer.append(", Vendor=");
            buffer.append(mVendor);
            buffer.append(", GuestNetwork=");
            buffer.append(mGuestNetwork);
            buffer.append(", USB=");
            buffer.append(mUsb);
            buffer.append(", RebootTime=");
            buffer.append(mRebootTime);
            buffer.append(", WifiAreaCode=");
            buffer.append(mWifiAreaCode);
            buffer.append(", SupportAPP=");
            buffer.append(mIsSupportApp);
            buffer.append(", PowerSave=");
            buffer.append(mPowerSave);
            buffer.append(", Area=");
            buffer.append(mArea);
            buffer.append('}');
            return buffer.toString();
        }
    }

    /**
     * Holds the "SmartDevInfo" object. All five Strings start as "", so the getters return null
     * only if a setter stored null.
     */
    public static class SmartDevInfo extends BaseEntityModel {
        /**
         * Serial version UID
         */
        private static final long serialVersionUID = 5738470773669644375L;

        // Device ID
        @JSONField(name = "DevId")
        private String mDeviceId = "";

        // Encrypted device ID
        @JSONField(name = "enDevId")
        private String mEnDeviceId = "";

        // HiLink version
        @JSONField(name = "HilinkVersion")
        private String mHiLinkVersion = "";

        // Product ID
        @JSONField(name = "prodId")
        private String mProductId = "";

        // Account info
        @JSONField(name = "hwAccount")
        private String mHwAccount = "";

        /**
         * Like the other accessors in this class, it returns or stores the String directly with no
         * processing.
         */
        @JSONField(name = "DevId")
        public String getDeviceId() {
            return mDeviceId;
        }

        @JSONField(name = "DevId")
        public void setDeviceId(String mDeviceId) {
            this.mDeviceId = mDeviceId;
        }

        @JSONField(name = "enDevId")
        public String getEnDeviceId() {
            return mEnDeviceId;
        }

        @JSONField(name = "enDevId")
        public void setEnDeviceId(String mEnDeviceId) {
            this.mEnDeviceId = mEnDeviceId;
        }

        @JSONField(name = "HilinkVersion")
        public String getHiLinkVersion() {
            return mHiLinkVersion;
        }

        @JSONField(name = "HilinkVersion")
        public void setHiLinkVersion(String mHiLinkVersion) {
            this.mHiLinkVersion = mHiLinkVersion;
        }

        @JSONField(name = "prodId")
        public String getProductId() {
            return mProductId;
        }

        @JSONField(name = "prodId")
        public void setProductId(String mProductId) {
            this.mProductId = mProductId;
        }

        @JSONField(name = "hwAccount")
        public String getHwAccount() {
            return mHwAccount;
        }

        @JSONField(name = "hwAccount")
        public void setHwAccount(String mHwAccount) {
            this.mHwAccount = mHwAccount;
        }

        /**
         * DevId, enDevId and hwAccount are printed as the output of CommonLibUtil.fuzzyHalfData,
         * while the version and product ID are appended directly. Replacing one of those helper
         * calls with a plain append would print the stored value itself.
         */
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("SmartDeviceInfo{DeviceId='");
            // What gets printed is the helper's return value for the field, not the field itself.
            buffer.append(CommonLibUtil.fuzzyHalfData(mDeviceId));
            buffer.append("', enDeviceId='");
            buffer.append(CommonLibUtil.fuzzyHalfData(mEnDeviceId));
            buffer.append("', HiLinkVersion='");
            buffer.append(mHiLinkVersion);
            buffer.append("', productId='");
            buffer.append(mProductId);
            buffer.append("', hwAccount='");
            buffer.append(CommonLibUtil.fuzzyHalfData(mHwAccount));
            buffer.append("'}");
            return buffer.toString();
        }
    }

    /**
     * Holds the "other" object. Its two booleans default to false and FirstLogin to 0 until they
     * are set.
     */
    public static class OtherInfo extends BaseEntityModel {
        /**
         * Serial version UID
         */
        private static final long serialVersionUID = 3300775332087879129L;

        /**
         * "guide" binds to a boolean whose accessors are hasGuided and setHasGuided. Those names
         * are linked to the key only by their annotations.
         */
        @JSONField(name = "guide")
        private boolean mIsGuided;

        @JSONField(name = "FirstLogin")
        private int mFirstLogin;

        @JSONField(name = "IsNeedSalt")
        private boolean mIsNeedSalt;

        @JSONField(name = "guide")
        public boolean hasGuided() {
            return mIsGuided;
        }

        @JSONField(name = "guide")
        public void setHasGuided(boolean mIsGuided) {
            this.mIsGuided = mIsGuided;
        }

        @JSONField(name = "FirstLogin")
        public int getFirstLogin() {
            return mFirstLogin;
        }

        @JSONField(name = "FirstLogin")
        public void setFirstLogin(int mFirstLogin) {
            this.mFirstLogin = mFirstLogin;
        }

        /**
         * The annotation, not the name isIsNeedSalt, binds this getter to "IsNeedSalt". Renaming
         * it keeps the binding only if the annotation stays.
         */
        @JSONField(name = "IsNeedSalt")
        public boolean isIsNeedSalt() {
            return mIsNeedSalt;
        }

        @JSONField(name = "IsNeedSalt")
        public void setIsNeedSalt(boolean mIsNeedSalt) {
            this.mIsNeedSalt = mIsNeedSalt;
        }

        /**
         * Prints all three fields. A default instance gives "OtherInfo{guide=false, firstLogin=0,
         * isNeedSalt=false}".
         */
        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("OtherInfo{guide=");
            buffer.append(mIsGuided);
            buffer.append(", firstLogin=");
            buffer.append(mFirstLogin);
            buffer.append(", isNeedSalt=");
            buffer.append(mIsNeedSalt);
            buffer.append('}');
            return buffer.toString();
        }
    }
}
