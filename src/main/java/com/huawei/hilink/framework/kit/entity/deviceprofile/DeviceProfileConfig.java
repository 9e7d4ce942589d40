/*
 * Holds a device profile's configuration as read from or written to JSON by fastjson, with each
 * JSON key named by @JSONField on the field and repeated on its getter and setter. Most capability
 * flags are int codes rather than booleans, and three helper methods turn the voiceControl and
 * upgradeDialog codes into yes/no answers using the constants at the top. The other accessors only
 * read or assign their field, and toString renders some of the fields as text.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Configuration of a device profile
 */
public class DeviceProfileConfig {

    /**
     * voiceControl code meaning single voice control; isSupportVoiceControl also accepts the multi
     * value, so a device with code 2 counts as supporting voice control too.
     */
    public static final int SUPPORT_VOICE_CONTROL_VALUE = 1;

    /**
     * The only upgradeDialog code that isSupportUpgradeDialog treats as supported; any other
     * value, including the int default 0 when the key is absent, means no dialog.
     */
    public static final int SUPPORT_UPGRADE_DIALOG_VALUE = 1;

    /**
     * voiceControl code for multi voice control, checked by both isSupportMultiVoiceControl and
     * isSupportVoiceControl.
     */
    public static final int SUPPORT_MULTI_VOICE_CONTROL_VALUE = 2;

    /**
     * The same "services" key is declared here and on getServices/setServices, so field-based and
     * property-based mapping use one name.
     */
    @JSONField(name = "services")
    public List<ServiceInfo> mServices;

    @JSONField(name = "quickmenu")
    public List<QuickMenuInfo> mQuickMenus;

    @JSONField(name = "uiType")
    public String mUiType;

    @JSONField(name="uriInfo")
    public UriInfo mUriInfo;

    @JSONField(name="authInfo")
    public AuthInfo mAuthInfo;

    /**
     * Unlike the other fields this one has no annotation; its JSON key supportANC is given only by
     * the annotated getter and setter below.
     */
    public int mSupportAnc;

    // 1: Supports voice control, 2: Supports multi voice control
    @JSONField(name = "voiceControl")
    public int mVoiceControl;

    @JSONField(name = "supportHiCall")
    public int mSupportHiCall;

    @JSONField(name = "supportOfflineControl")
    public int mSupportOfflineControl;

    /**
     * Kept as a String, unlike the int support flags around it, so whatever text the JSON holds is
     * passed through unchanged.
     */
    @JSONField(name = "supportStereo")
    public String mSupportStereo;

    //whether to display device details information
    @JSONField(name="allowToDetail")
    public int mAllowToDetail;

    //1: Supports the update dialog box
    @JSONField(name="upgradeDialog")
    public int mUpgradeDialog;

    //page types
    @JSONField(name = "pageType")
    public String mPageType;

    // Call push rule list
    @JSONField(name = "callPushRules")
    public List<CallPushRule> mCallPushRule;

    // Supported device types
    @JSONField(name = "supportDevType")
    public List<String> mSupportList;

    // Bluetooth device name
    @JSONField(name = "deviceBluetoothName")
    public String mDeviceBluetoothName;

    // survey
    @JSONField(name = "independentSurvey")
    public int mIndependentSurvey;

    @JSONField(name = "saleInfoVersion")
    public String mSaleInfoVersion;

    @JSONField(name = "supportHagAbility")
    public int mSupportHagAbility;

    @JSONField(name = "offeringCode")
    public String mOfferingCode;

    @JSONField(name = "pluginTag")
    public String mPluginTag;

    /**
     * Nested object; it stays null when the JSON has no bleBackgroundService entry.
     */
    @JSONField(name = "bleBackgroundService")
    public BleBackgroundService mBleBackgroundService;

    /**
     * Getter and setter pairs repeat the field's key so that fastjson, when it maps through these
     * methods, reads and writes the same JSON name as the field.
     */
    @JSONField(name = "services")
    public List<ServiceInfo> getServices() {
        return mServices;
    }

    @JSONField(name = "services")
    public void setServices(List<ServiceInfo> services) {
        this.mServices = services;
    }

    @JSONField(name = "quickmenu")
    public List<QuickMenuInfo> getQuickmenu() {
        return mQuickMenus;
    }

    @JSONField(name = "quickmenu")
    public void setQuickmenu(List<QuickMenuInfo> quickmenu) {
        this.mQuickMenus = quickmenu;
    }

    @JSONField(name = "uiType")
    public String getUiType() {
        return mUiType;
    }

    @JSONField(name = "uiType")
    public void setUiType(String uiType) {
        this.mUiType = uiType;
    }

    @JSONField(name = "uriInfo")
    public UriInfo getUriInfo() {
        return mUriInfo;
    }

    @JSONField(name = "uriInfo")
    public void setUriInfo(UriInfo uriInfo) {
        this.mUriInfo = uriInfo;
    }

    @JSONField(name = "authInfo")
    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    @JSONField(name = "authInfo")
    public void setAuthInfo(AuthInfo authInfo) {
        this.mAuthInfo = authInfo;
    }

    @JSONField(name = "supportANC")
    public int getSupportAnc() {
        return mSupportAnc;
    }

    @JSONField(name = "supportANC")
    public void setSupportAnc(int supportAnc) {
        this.mSupportAnc = supportAnc;
    }

    @JSONField(name = "voiceControl")
    public int getVoiceControl() {
        return mVoiceControl;
    }

    /**
     * True only for code 2; a device with code 1 supports voice control but not the multi form.
     */
    public boolean isSupportMultiVoiceControl() {
        return mVoiceControl == SUPPORT_MULTI_VOICE_CONTROL_VALUE;
    }

    public boolean isSupportUpgradeDialog() {
        // Exact match against 1, so a value such as 2 in the JSON does not enable the dialog.
        return mUpgradeDialog == SUPPORT_UPGRADE_DIALOG_VALUE;
    }

    public boolean isSupportVoiceControl() {
        // Accepts both codes: 1 gives true, 2 gives true, and 0 or any other value gives false.
        return mVoiceControl == SUPPORT_VOICE_CONTROL_VALUE || mVoiceControl == SUPPORT_MULTI_VOICE_CONTROL_VALUE;
    }

    @JSONField(name = "voiceControl")
    public void setVoiceControl(int voiceControl) {
        this.mVoiceControl = voiceControl;
    }

    @JSONField(name = "allowToDetail")
    public int getAllowToDetail() {
        return mAllowToDetail;
    }

    @JSONField(name = "allowToDetail")
    public void setAllowToDetail(int allowToDetail) {
        // No this. is needed here because the parameter name differs from the field name.
        mAllowToDetail = allowToDetail;
    }

    @JSONField(name = "upgradeDialog")
    public int getUpgradeDialog() {
        return mUpgradeDialog;
    }

    @JSONField(name = "upgradeDialog")
    public void setUpgradeDialog(int upgradeDialog) {
        mUpgradeDialog = upgradeDialog;
    }

    @JSONField(name = "supportOfflineControl")
    public int getSupportOfflineControl() {
        return mSupportOfflineControl;
    }

    @JSONField(name = "supportOfflineControl")
    public void setSupportOfflineControl(int supportOfflineControl) {
        this.mSupportOfflineControl = supportOfflineControl;
    }

    @JSONField(name = "supportHiCall")
    public int getSupportHiCall() { return mSupportHiCall; }

    @JSONField(name = "supportHiCall")
    public void setSupportHiCall(int supportHiCall) { this.mSupportHiCall = supportHiCall; }

    @JSONField(name = "supportStereo")
    public String getSupportStereo() {
        return mSupportStereo;
    }

    @JSONField(name = "supportStereo")
    public void setSupportStereo(String supportStereo) {
        this.mSupportStereo = supportStereo;
    }

    @JSONField(name = "pageType")
    public String getPageType() {
        return mPageType;
    }

    @JSONField(name = "pageType")
    public void setPageType(String mPageType) {
        // The parameter has the same name as the field, so this. is required; without it the value
        // would be assigned back to the parameter and the field would stay unchanged.
        this.mPageType = mPageType;
    }

    @JSONField(name = "callPushRules")
    public List<CallPushRule> getCallPushRule() {
        return mCallPushRule;
    }

    @JSONField(name = "callPushRules")
    public void setCallPushRule(List<CallPushRule> mCallPushRule) {
        // Stores the caller's list reference as given, so later changes the caller makes to that
        // list show through this object.
        this.mCallPushRule = mCallPushRule;
    }

    @JSONField(name = "supportDevType")
    public List<String> getSupportDevType() {
        return mSupportList;
    }

    @JSONField(name = "supportDevType")
    public void setSupportDevType(List<String> mSupportList) {
        // Same shadowing as setPageType: this. is needed so that the field, not the parameter,
        // receives the list.
        this.mSupportList = mSupportList;
    }

    @JSONField(name = "deviceBluetoothName")
    public String getDeviceBluetoothName() {
        return mDeviceBluetoothName;
    }

    @JSONField(name = "deviceBluetoothName")
    public void setDeviceBluetoothName(String name) {
        this.mDeviceBluetoothName = name;
    }

    @JSONField(name = "independentSurvey")
    public int getIndependentSurvey() {
        return mIndependentSurvey;
    }

    @JSONField(name = "independentSurvey")
    public void setIndependentSurvey(int mIndependentSurvey) {
        // this. again separates the field from the same-named parameter.
        this.mIndependentSurvey = mIndependentSurvey;
    }

    @JSONField(name = "saleInfoVersion")
    public String getSaleInfoVersion() {
        return mSaleInfoVersion;
    }

    @JSONField(name = "saleInfoVersion")
    public void setSaleInfoVersion(String saleInfoVersion) {
        this.mSaleInfoVersion = saleInfoVersion;
    }

    @JSONField(name = "supportHagAbility")
    public int getSupportHagAbility() {
        return mSupportHagAbility;
    }

    @JSONField(name = "supportHagAbility")
    public void setSupportHagAbility(int mSupportHagAbility) {
        // The parameter has the field's name, so only the this.-qualified target updates the
        // object.
        this.mSupportHagAbility = mSupportHagAbility;
    }

    @JSONField(name = "offeringCode")
    public String getOfferingCode() {
        return mOfferingCode;
    }

    @JSONField(name = "offeringCode")
    public void setOfferingCode(String mOfferingCode) {
        // Same pattern: the field is reached through this. because the parameter hides it.
        this.mOfferingCode = mOfferingCode;
    }

    @JSONField(name = "pluginTag")
    public String getPluginTag() {
        return mPluginTag;
    }

    @JSONField(name = "pluginTag")
    public void setPluginTag(String pluginTag) {
        this.mPluginTag = pluginTag;
    }

    @JSONField(name = "bleBackgroundService")
    public BleBackgroundService getBleBackgroundService() {
        return mBleBackgroundService;
    }

    @JSONField(name = "bleBackgroundService")
    public void setBleBackgroundService(BleBackgroundService bleBackgroundService) {
        this.mBleBackgroundService = bleBackgroundService;
    }

    @Override
    public String toString() {
        // Builds the text with one StringBuilder, appending each label and value in the order they
        // appear below.
        final StringBuilder sb = new StringBuilder("DeviceProfileConfig{");
        sb.append("mServices=").append(mServices);
        sb.append(", mQuickMenus=").append(mQuickMenus);
        // Only uiType is wrapped in single quotes; a null value is appended as the plain text null
        // inside those quotes.
        sb.append(", mUiType='").append(mUiType).append('\'');
        sb.append(", mUriInfo=").append(mUriInfo);
        sb.append(", mAuthInfo=").append(mAuthInfo);
        sb.append(", mVoiceControl=").append(mVoiceControl);
        sb.append(", mAllowToDetail=").append(mAllowToDetail);
        // Labels from here on drop the m prefix, so the printed names match the JSON keys rather
        // than the field names.
        sb.append(", upgradeDialog=").append(mUpgradeDialog);
        sb.append(", supportOfflineControl=").append(mSupportOfflineControl);
        sb.append(", supportHiCall=").append(mSupportHiCall);
        sb.append(", supportStereo=").append(mSupportStereo);
        sb.append(", deviceBluetoothName=").append(mDeviceBluetoothName);
        sb.append(", independentSurvey=").append(mIndependentSurvey);
        sb.append(", saleInfoVersion=").append(mSaleInfoVersion);
        // supportANC, pageType, callPushRules, supportDevType, supportHagAbility, offeringCode and
        // bleBackgroundService are not included in this text.
        sb.append(", pluginTag=").append(mPluginTag);
        sb.append('}');
        return sb.toString();
    }
}
