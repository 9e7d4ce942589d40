/*
 * Holds the parsed device capability reply and answers feature questions from it. The builder
 * fills three String-to-Integer maps: software, hardware and modcap. Most support methods look up
 * one key from the builder's constants and report support when the value is present and above 0,
 * while a few require exactly 1 or return the raw value or -1. The modcap map is also unpacked
 * into a WlanModeCapEntityModel, where every flag missing from the map becomes -1. Scalar fields
 * such as vendor, version and reboot time start from defaults and are overwritten only by values
 * the builder found.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.util.Map;

public class GlobalModuleSwitchEntityModel extends BaseEntityModel {

    private static final long serialVersionUID = 7008779674059430793L;

    private static final String TAG = "GlobalModuleSwitchEntityModel";

    /**
     * Threshold for the support checks: a capability value counts as supported only when it is
     * greater than 0. It is also the starting value for wifi, power save and USB.
     */
    private static final int BASE_CAP = 0;

    /**
     * Marks a value the device did not report; it is returned for missing WLAN mode flags and by
     * the raw-value getters.
     */
    private static final int FUNCTION_DEFAULT_VALUE = -1;

    private static final int CRADLE_ENABLED_DEFAULT_VALUE = 0;

    /**
     * isSupportScramLogin requires exactly this value, so 2 in either login key does not count.
     */
    private static final int SUPPORT_SCRAM = 1;

    private int mCradleEnabled = CRADLE_ENABLED_DEFAULT_VALUE;

    /**
     * The builder's updateMbbData sets this from mPowerSave. It stays -1 when makeResponseEntity
     * returns before that step, for example on an error reply.
     */
    private int mPowerSaveEnabled = FUNCTION_DEFAULT_VALUE;

    private int mSupportImsiEnabled = FUNCTION_DEFAULT_VALUE;

    private int mVsimEnabled = FUNCTION_DEFAULT_VALUE;

    private int mVsimV2Enabled = FUNCTION_DEFAULT_VALUE;

    private int mEncryptEnabled = FUNCTION_DEFAULT_VALUE;

    private int mLoginusernameEnable = FUNCTION_DEFAULT_VALUE;

    private int mAtpEnabled = FUNCTION_DEFAULT_VALUE;

    private int mWebsocketEnabled = FUNCTION_DEFAULT_VALUE;

    private int mHiLinkOnlineUpdateEnabled = FUNCTION_DEFAULT_VALUE;

    private int mForceUpdateEnabled = FUNCTION_DEFAULT_VALUE;

    private int mHomeUrlEnable = FUNCTION_DEFAULT_VALUE;

    private int mGdprVersion = FUNCTION_DEFAULT_VALUE;

    private int mSafeInfoEnable = FUNCTION_DEFAULT_VALUE;

    /**
     * Static, so this flag is shared by every instance, and setNeedGetSensitiveMsg changes it for
     * all of them at once.
     */
    private static boolean sIsNeedGetSensitiveMsg = true;

    /**
     * isSupportRemoteUpdate compares with >= 1, which for integer values is the same test as > 0.
     */
    private static final int REMOTE_UPDATE_SOFTWARE_CAPABILITY = 1;

    // 双密码控制
    private static final int DOUBLE_PASS_CAPABILITY = 1;

    /**
     * Returns the map set by the builder, or null when the reply had no modcap object or reported
     * an error.
     */
    public Map<String, Integer> getModCapability() {
        return mModCapability;
    }

    public void setModCapability(Map<String, Integer> modCapability) {
        this.mModCapability = modCapability;
    }

    private String mVendor = "EXAMPLEVENDOR";

    private int mGuestNetwork = FUNCTION_DEFAULT_VALUE;

    private String mVersion = "1.1";

    private String mWifiAreaCode;

    private int mWifi = BASE_CAP;

    private int mPowerSave = BASE_CAP;

    private int mArea;

    private int mUsb = BASE_CAP;

    /**
     * Used when the reply has no integer RebootTime.
     */
    private static final int DEFAULT_REBOOT_TIME = 60;

    private int mRebootTime = DEFAULT_REBOOT_TIME;

    /**
     * All three capability maps stay null until the builder sets them, and an error reply leaves
     * them null. Every lookup below checks for null first.
     */
    private Map<String, Integer> mSoftwareCapability = null;

    private Map<String, Integer> mHardwareCapability = null;

    private Map<String, Integer> mModCapability = null;

    /**
     * Built only by setWlanModelCapModel and null until that runs.
     */
    private WlanModeCapEntityModel mWlanModelCap;

    public void setRebootTime(int rebootTime) {
        this.mRebootTime = rebootTime;
    }

    public void setWifiAreaCode(String wifiAreaCode) {
        this.mWifiAreaCode = wifiAreaCode;
    }

    public void setWifi(int wifi) {
        this.mWifi = wifi;
    }

    public void setCradleEnabled(int cradleEnabled) {
        this.mCradleEnabled = cradleEnabled;
    }

    public int getPowerSave() {
        return mPowerSave;
    }

    public void setPowerSave(int powerSave) {
        this.mPowerSave = powerSave;
    }

    public void setPowerSaveEnabled(int powerSaveEnabled) {
        this.mPowerSaveEnabled = powerSaveEnabled;
    }

    public void setUsb(int usb) {
        this.mUsb = usb;
    }

    public void setGuestNetwork(int guestNetwork) {
        this.mGuestNetwork = guestNetwork;
    }

    public void setArea(int area) {
        this.mArea = area;
    }

    public String getVendor() {
        return mVendor;
    }

    public void setVendor(String vendor) {
        this.mVendor = vendor;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public int getSupportDoubleImsiEnabled() {
        return mSupportImsiEnabled;
    }

    public Map<String, Integer> getSoftwareCapability() {
        return mSoftwareCapability;
    }

    public void setSoftwareCapability(Map<String, Integer> softwareCapability) {
        this.mSoftwareCapability = softwareCapability;
    }

    public void setHardwareCapability(Map<String, Integer> hardwareCapability) {
        this.mHardwareCapability = hardwareCapability;
    }

    /**
     * Replaces any earlier model with a new one and fills each flag from one modcap key through
     * checkWlanModeControl. For example, the map {"isReadOnlyMode":1} gives read-only 1 and -1 for
     * every other flag. Keys are matched exactly, including case.
     */
    public void setWlanModelCapModel(Map<String, Integer> modelCap) {
        mWlanModelCap = new WlanModeCapEntityModel();

        mWlanModelCap.setIsNotSupportGuest5G(checkWlanModeControl(modelCap, "isNotSupportGuest5G"));
        mWlanModelCap.setIsReadOnlyMode(checkWlanModeControl(modelCap, "isReadOnlyMode"));
        mWlanModelCap
                .setIsSupportDiagnose2G(checkWlanModeControl(modelCap, "isSupportDiagnose2G"));
        mWlanModelCap.setIsSupportDiagnose5G(checkWlanModeControl(modelCap, "mIsSupportDiagnose5G"));
        mWlanModelCap.setIsSupportWifiPwdSeparate(
                checkWlanModeControl(modelCap, "isSupportWifiPwdSeparate"));
        mWlanModelCap.setIsSupportZhSsid(checkWlanModeControl(modelCap, "isSupportZhSSID"));
        mWlanModelCap.setIsSupportRepeater(checkWlanModeControl(modelCap, "isSupportRepeater"));
        mWlanModelCap.setSupportCopy(checkWlanModeControl(modelCap, "isNotSupportGuest5G"));
        mWlanModelCap.setSupportDetail(checkWlanModeControl(modelCap, "SupportDetail"));

        mWlanModelCap.setIsSupportQosBwConfig(
                checkWlanModeControl(modelCap, "mIsSupportQosBwConfig"));
        mWlanModelCap.setIsSupportQosNewConfig(
                checkWlanModeControl(modelCap, "isSupportQosNewConfig"));
        mWlanModelCap.setIsSupportNextTimeUp(checkWlanModeControl(modelCap, "isSupportNextTimeUp"));
        mWlanModelCap.setIsSupportNewDeviceAdd(
                checkWlanModeControl(modelCap, "isSupportNewDeviceAdd"));
        mWlanModelCap.setIsSupportHiLinkCap(checkWlanModeControl(modelCap, "mIsSupportHilinkCap"));
        mWlanModelCap.setSupportCheckUsbRead(checkWlanModeControl(modelCap, "SupportCheckUsbRead"));
        mWlanModelCap.setSupportResetUpload(checkWlanModeControl(modelCap, "SupportResetUpload"));
        mWlanModelCap.setIsSupportWlanTimeSwitchEnhance(
                checkWlanModeControl(modelCap, "isSupportWlanTimeSwitchEnhance"));
        mWlanModelCap.setIsSupportHiLinkMess(checkWlanModeControl(modelCap, "isSupportHilinkMess"));
        mWlanModelCap.setIsSupportWifiDbho(checkWlanModeControl(modelCap, "isSupportWifiDbho"));
        mWlanModelCap.setIsSupportGuestExtendRestTime(
                checkWlanModeControl(modelCap, "isSupportGuestExtendRestTime"));
        mWlanModelCap.setIsSupportQueryAndSetChannel(
                checkWlanModeControl(modelCap, "isSupportQueryAndSetChannel"));

        mWlanModelCap.setIsSupportWlanFilterEnhance(
                checkWlanModeControl(modelCap, "isSupportWlanFilterEnhance"));

        mWlanModelCap.setIsSupportWifiMps(checkWlanModeControl(modelCap, "isSupportWifiMps"));
        mWlanModelCap.setIsSupportHiLinkOpt(checkWlanModeControl(modelCap, "isSupportHilinkOpt"));
        mWlanModelCap.setIsSupportCapCompare(checkWlanModeControl(modelCap, "isSupportNtwkCapCompare"));
        mWlanModelCap
                .setIsSupportRepeaterConfig(checkWlanModeControl(modelCap, "isSupportRepeaterConfig"));
        mWlanModelCap.setIsSupportHybrid(checkWlanModeControl(modelCap, "isSupportHybrid"));
        mWlanModelCap
                .setIsSupportDelMpsDevice(checkWlanModeControl(modelCap, "isSupportDelMpsDevice"));
        mWlanModelCap.setIsSupportRegType(checkWlanModeControl(modelCap, "SupportRegType"));
    }

    /**
     * Returns the stored value, or -1 when the map or the key is absent. Checking for null before
     * returning avoids a NullPointerException when a missing Integer is unboxed.
     */
    private int checkWlanModeControl(Map<String, Integer> modelCap, String key) {
        if ((modelCap == null) || (modelCap.get(key) == null)) {
            return FUNCTION_DEFAULT_VALUE;
        }
        return modelCap.get(key);
    }

    public static void setNeedGetSensitiveMsg(boolean flag) {
        sIsNeedGetSensitiveMsg = flag;
    }

    public int getHiLinkOnlineUpdateEnabled() {
        return mHiLinkOnlineUpdateEnabled;
    }

    /**
     * Reads the hardware map, unlike the other checks. It is true only for a value above 0 under
     * key "2", so 0, a negative value or a missing key all give false.
     */
    public boolean getSupport5GenerationWifi() {
        return (mHardwareCapability != null) && (mHardwareCapability.get(GlobalModuleSwitchBuilder.KEY_WIFI_5G) != null)
                && (mHardwareCapability.get(GlobalModuleSwitchBuilder.KEY_WIFI_5G) > BASE_CAP);
    }

    /**
     * Applies the same rule to the software map with KEY_SMART_HOME; the local flag only flips
     * when all three conditions hold.
     */
    public boolean getSupportSmartHomeForE5() {
        boolean bHilinkSupported = false;
        if ((mSoftwareCapability != null) && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SMART_HOME) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SMART_HOME)
                > BASE_CAP)) {
            bHilinkSupported = true;

        }
        return bHilinkSupported;
    }

    public boolean getSupportPassEncode() {
        // 判断后台是否支持密码控制
        return (mSoftwareCapability != null) && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_PASS_ENCODE)
                != null) && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_PASS_ENCODE) > BASE_CAP);
    }

    public boolean isSupportBase64AndRsaEncrypt() {
        //判断后台是否支持密码base64和rsa加密
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_BASE64_RSA_ENCRYPT) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_BASE64_RSA_ENCRYPT) > BASE_CAP);
    }

    /**
     * Uses KEY_HOTA ("10") in the software map. Other constants share that string, so the choice
     * of map here is what gives the key its meaning.
     */
    public boolean isSupportHotaUpgrade() {
        //判断后台是否hota升级
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_HOTA) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_HOTA) > BASE_CAP);
    }

    /**
     * Each of these checks unboxes the map value for the comparison only after the null check has
     * passed.
     */
    public boolean isSupportBetaPlan() {
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.STRING_BETA_PLAN) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.STRING_BETA_PLAN) > BASE_CAP);
    }

    public boolean isSupportXunYouPlugin() {
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_XUNYOU_ACCELERATE_PLUGIN) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_XUNYOU_ACCELERATE_PLUGIN) > BASE_CAP);
    }

    public boolean isSupportWeeklyReport() {
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_WEEKLY_REPORT) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_WEEKLY_REPORT) > BASE_CAP);
    }

    /**
     * STRING_URL_SEC has the same value as KEY_SECURITY_SWITCH, so this reads software map entry
     * "56".
     */
    public boolean isSupportUrlSec() {
        //判断后台是否支持URL安全
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.STRING_URL_SEC) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.STRING_URL_SEC) > BASE_CAP);
    }

    public boolean isSupportSecureSetting() {
        //判断后台是否支持安全设置
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SECURE_SETTING) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SECURE_SETTING) > BASE_CAP);
    }

    public boolean isSupportNetRatio() {
        //判断后台是否支持网速设置
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_NET_PORT_RATIO) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_NET_PORT_RATIO) > BASE_CAP);
    }

    public boolean isSupportGdpr() {
        //判断后台是否支持GDPR
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_GDPR_SWITCH) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_GDPR_SWITCH) > BASE_CAP);
    }

    public boolean isSupportOneButtonUpgrate() {
        //判断后台是否支持一键升级
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_ONE_BUTTON_UPGRADE) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_ONE_BUTTON_UPGRADE) > BASE_CAP);
    }

    /**
     * Unlike the boolean checks, this returns the raw value, so 0 (reported but not supported)
     * stays distinct from -1 (not reported).
     */
    public int supportRemoteCtrlType() {
        //返回后台支持的远程控制类型，未获取到时返回-1
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_CLOUD) != null) ? mSoftwareCapability
                .get(GlobalModuleSwitchBuilder.KEY_CLOUD) : -1;
    }

    public boolean isSupportLanServices() {
        //判断后台是否支持智能局域网
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_LAN_SERVICES) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_LAN_SERVICES) > BASE_CAP);
    }

    public boolean isSupportWxOfficial() {
        //判断后台是否支持微信公众号
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_WECHAT_OFFICIAL) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_WECHAT_OFFICIAL) > BASE_CAP);
    }

    public boolean isSupportChildThirdVersion() {
        //判断后台是否支持子设备是否是第三方
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_CHILD_THIRD_VERSION) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_CHILD_THIRD_VERSION) > BASE_CAP);
    }

    public boolean isSupportRouterCfgCap() {
        //路由器是否支持内核保存配置接口
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_ROUTER_SUPPORT_CFG) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_ROUTER_SUPPORT_CFG) > BASE_CAP);
    }

    /**
     * Uses the same raw-value pattern as supportRemoteCtrlType. For example, {"54":0} gives 0, and
     * an absent key or map gives -1.
     */
    public int getSupportUserImprovePlan() {
        //返回用户体验改善计划的能力值，未获取到时返回-1
        if (mSoftwareCapability != null
                && mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_USER_IMPROVE_SWITCH) != null) {
            return mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_USER_IMPROVE_SWITCH);
        }
        return FUNCTION_DEFAULT_VALUE;
    }

    public boolean isSupportRemoteUpdate() {
        //是否支持远程升级 能力属性值，0：不支持，1：支持
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_REMOTE_UPDATE) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_REMOTE_UPDATE)
                >= REMOTE_UPDATE_SOFTWARE_CAPABILITY);
    }

    /**
     * Tries two keys in order, the scan-login switch first and then the account variant, and each
     * must equal exactly 1. For example, {"52":2,"58":1} returns true through the second key,
     * while {"52":2} returns false.
     */
    public boolean isSupportScramLogin() {
        //是否支持扫码登录
        if (mSoftwareCapability == null) {
            return false;
        }
        Integer scramLogIn = mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SCARM_LOGIN_SWITCH);
        if ((scramLogIn != null) && (scramLogIn == SUPPORT_SCRAM)) {
            return true;
        }
        Integer scramHwAccount = mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_SCRAM_LOGIN_HW_ACCOUNT);
        return (scramHwAccount != null) && (scramHwAccount == SUPPORT_SCRAM);
    }

    /**
     * Requires exactly 1, so a value of 2 reports no support here even though the > 0 checks above
     * would accept it.
     */
    public boolean isSupportDoublePass() {
        //是否支持双密码控制
        return (mSoftwareCapability != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_DOUBLE_PASS) != null)
                && (mSoftwareCapability.get(GlobalModuleSwitchBuilder.KEY_DOUBLE_PASS) == DOUBLE_PASS_CAPABILITY);
    }
}
