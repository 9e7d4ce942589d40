/*
 * Records a device's Wi-Fi capability flags as one int per feature. Each flag starts at -1, so a
 * flag never assigned can be told apart from one that was. Every flag has a getter and a setter
 * that read and write the field directly with no range check, so any int is stored as given.
 * toString joins most of the flags into one line of label:value pairs separated by "--", for
 * logging.
 */
package com.huawei.hilink.framework.kit.entity.model;

/**
 * 获取设备能力属性Model
 *
 */
public class WlanModeCapEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = -8921763141832625022L;

    /**
     * Every flag below shares this -1 default. The class never interprets the values, so what 0, 1
     * or any other number means is left to callers.
     */
    private int mIsSupportDiagnose5G = -1;

    private int mIsSupportDiagnose2G = -1;

    private int mIsSupportRepeater = -1;

    /**
     * mIsSupportHybrid is not part of toString, so its value never appears in the log line.
     */
    private int mIsSupportHybrid = -1;

    private int mIsReadOnlyMode = -1;

    private int mIsSupportWifiPwdSeparate = -1;

    private int mIsSupportZhSsid = -1;

    /**
     * Read and written only through getIsNotSupportGuest5G and setIsNotSupportGuest5G. No accessor
     * carries the field's own name, and toString labels it mIsSupportGuest5G.
     */
    private int mIsSupportGuest5G = -1;

    /**
     * mSupportCopy and mSupportDetail are left out of toString.
     */
    private int mSupportCopy = -1;

    private int mSupportDetail = -1;

    /**
     * Two QoS flags are kept apart: the bandwidth-config flag and the new-config flag. Both appear
     * in toString, next to each other.
     */
    private int mIsSupportQosBwConfig = -1;

    private int mIsSupportQosNewConfig = -1;

    private int mIsSupportNextTimeUp = -1;

    private int mIsSupportNewDeviceAdd = -1;

    /**
     * mIsSupportFreeControl, mIsSupportHiLinkCap, mSupportResetUpload and mSupportCheckUsbRead are
     * also omitted from toString.
     */
    private int mIsSupportFreeControl = -1;

    private int mIsSupportHiLinkCap = -1;

    private int mSupportResetUpload = -1;

    private int mSupportCheckUsbRead = -1;

    private int mIsSupportWlanTimeSwitchEnhance = -1;

    /**
     * mIsSupportHiLinkMess is omitted from toString as well. Of the three HiLink flags, only
     * mIsSupportHiLinkOpt is logged.
     */
    private int mIsSupportHiLinkMess = -1;

    private int mIsSupportWifiDbho = -1;

    private int mIsSupportGuestExtendRestTime = -1;

    private int mIsSupportQueryAndSetChannel = -1;

    private int mIsSupportWlanFilterEnhance = -1;

    private int mIsSupportWifiMps = -1;

    private int mIsSupportPluginDataBi = -1;

    private int mIsSupportHiLinkOpt = -1;

    private int mIsSupportCapCompare = -1;

    private int mIsSupportRepeaterConfig = -1;

    /**
     * These two flags use the Support prefix without Is, and so do their accessors,
     * getSupport3rdDevList and getSupportWsControl.
     */
    private int mSupport3rdDevList = -1;

    private int mSupportWsControl = -1;

    private int mIsSupportDelMpsDevice = -1;

    private int mIsSupportStatement = -1;

    private int mIsSupportPluginPageOptimize = -1;

    private int mIsSupportRegType = -1;

    private int mIsSupportPluginAutoUpg = -1;

    /**
     * Returns mIsSupportGuest5G exactly as setIsNotSupportGuest5G stored it, or -1 before that;
     * the value is not inverted on the way out.
     */
    public int getIsNotSupportGuest5G() {
        return mIsSupportGuest5G;
    }

    /**
     * Returns -1 until setIsReadOnlyMode is called, then the last int passed, unchecked.
     */
    public int getIsReadOnlyMode() {
        return mIsReadOnlyMode;
    }

    public int getIsSupportCapCompare() {
        return mIsSupportCapCompare;
    }

    public int getIsSupportDelMpsDevice() {
        return mIsSupportDelMpsDevice;
    }

    /**
     * The 2G and 5G diagnose flags are independent fields; each getter returns only its own band's
     * value, and one being set says nothing about the other.
     */
    public int getIsSupportDiagnose2G() {
        return mIsSupportDiagnose2G;
    }

    public int getIsSupportDiagnose5G() {
        return mIsSupportDiagnose5G;
    }

    public int getIsSupportFreeControl() {
        return mIsSupportFreeControl;
    }

    public int getIsSupportGuestExtendRestTime() {
        return mIsSupportGuestExtendRestTime;
    }

    /**
     * HiLinkCap, HiLinkMess and HiLinkOpt are three separate ints; reading one never consults the
     * others.
     */
    public int getIsSupportHiLinkCap() {
        return mIsSupportHiLinkCap;
    }

    public int getIsSupportHiLinkMess() {
        return mIsSupportHiLinkMess;
    }

    public int getIsSupportHiLinkOpt() {
        return mIsSupportHiLinkOpt;
    }

    public int getIsSupportHybrid() {
        return mIsSupportHybrid;
    }

    public int getIsSupportNewDeviceAdd() {
        return mIsSupportNewDeviceAdd;
    }

    public int getIsSupportNextTimeUp() {
        return mIsSupportNextTimeUp;
    }

    /**
     * The plugin-related flags (auto upgrade, data BI, page optimize) are read independently, each
     * returning -1 until its own setter runs.
     */
    public int getIsSupportPluginAutoUpg() {
        return mIsSupportPluginAutoUpg;
    }

    public int getIsSupportPluginDataBi() {
        return mIsSupportPluginDataBi;
    }

    public int getIsSupportPluginPageOptimize() {
        return mIsSupportPluginPageOptimize;
    }

    public int getIsSupportQosBwConfig() {
        return mIsSupportQosBwConfig;
    }

    public int getIsSupportQosNewConfig() {
        return mIsSupportQosNewConfig;
    }

    /**
     * Returns the channel query/set capability as stored; the getter does not combine it with the
     * repeater or Wi-Fi flags.
     */
    public int getIsSupportQueryAndSetChannel() {
        return mIsSupportQueryAndSetChannel;
    }

    public int getIsSupportRegType() {
        return mIsSupportRegType;
    }

    public int getIsSupportRepeater() {
        return mIsSupportRepeater;
    }

    public int getIsSupportRepeaterConfig() {
        return mIsSupportRepeaterConfig;
    }

    public int getIsSupportStatement() {
        return mIsSupportStatement;
    }

    public int getIsSupportWifiDbho() {
        return mIsSupportWifiDbho;
    }

    public int getIsSupportWifiMps() {
        return mIsSupportWifiMps;
    }

    public int getIsSupportWifiPwdSeparate() {
        return mIsSupportWifiPwdSeparate;
    }

    public int getIsSupportWlanFilterEnhance() {
        return mIsSupportWlanFilterEnhance;
    }

    public int getIsSupportWlanTimeSwitchEnhance() {
        return mIsSupportWlanTimeSwitchEnhance;
    }

    public int getIsSupportZhSsid() {
        return mIsSupportZhSsid;
    }

    /**
     * Accessors for the Support-prefixed fields drop the Is prefix, matching the field names they
     * read.
     */
    public int getSupport3rdDevList() {
        return mSupport3rdDevList;
    }

    public int getSupportCheckUsbRead() {
        return mSupportCheckUsbRead;
    }

    public int getSupportCopy() {
        return mSupportCopy;
    }

    public int getSupportDetail() {
        return mSupportDetail;
    }

    public int getSupportResetUpload() {
        return mSupportResetUpload;
    }

    public int getSupportWsControl() {
        return mSupportWsControl;
    }

    /**
     * Stores the argument into mIsSupportGuest5G unchanged, so a later getIsNotSupportGuest5G
     * returns the same int.
     */
    public void setIsNotSupportGuest5G(int isNotSupportGuest5G) {
        this.mIsSupportGuest5G = isNotSupportGuest5G;
    }

    /**
     * Setters accept any int, including -1, so passing -1 puts a flag back to its unassigned
     * default.
     */
    public void setIsReadOnlyMode(int isReadOnlyMode) {
        this.mIsReadOnlyMode = isReadOnlyMode;
    }

    public void setIsSupportCapCompare(int isSupportCapCompare) {
        this.mIsSupportCapCompare = isSupportCapCompare;
    }

    public void setIsSupportDelMpsDevice(int isSupportDelMpsDevice) {
        this.mIsSupportDelMpsDevice = isSupportDelMpsDevice;
    }

    /**
     * Sets only the 2G diagnose flag; the 5G flag keeps its value, which is -1 if it was never
     * set.
     */
    public void setIsSupportDiagnose2G(int isSupportDiagnose2G) {
        this.mIsSupportDiagnose2G = isSupportDiagnose2G;
    }

    public void setIsSupportDiagnose5G(int isSupportDiagnose5G) {
        this.mIsSupportDiagnose5G = isSupportDiagnose5G;
    }

    public void setIsSupportFreeControl(int isSupportFreeControl) {
        this.mIsSupportFreeControl = isSupportFreeControl;
    }

    public void setIsSupportGuestExtendRestTime(int isSupportGuestExtendRestTime) {
        this.mIsSupportGuestExtendRestTime = isSupportGuestExtendRestTime;
    }

    /**
     * Writing the HiLinkCap flag changes nothing in toString, because that field is not logged
     * there.
     */
    public void setIsSupportHiLinkCap(int isSupportHiLinkCap) {
        this.mIsSupportHiLinkCap = isSupportHiLinkCap;
    }

    public void setIsSupportHiLinkMess(int isSupportHiLinkMess) {
        this.mIsSupportHiLinkMess = isSupportHiLinkMess;
    }

    public void setIsSupportHiLinkOpt(int isSupportHiLinkOpt) {
        this.mIsSupportHiLinkOpt = isSupportHiLinkOpt;
    }

    public void setIsSupportHybrid(int isSupportHybrid) {
        this.mIsSupportHybrid = isSupportHybrid;
    }

    public void setIsSupportNewDeviceAdd(int isSupportNewDeviceAdd) {
        this.mIsSupportNewDeviceAdd = isSupportNewDeviceAdd;
    }

    public void setIsSupportNextTimeUp(int isSupportNextTimeUp) {
        this.mIsSupportNextTimeUp = isSupportNextTimeUp;
    }

    public void setIsSupportPluginAutoUpg(int isSupportPluginAutoUpg) {
        this.mIsSupportPluginAutoUpg = isSupportPluginAutoUpg;
    }

    public void setIsSupportPluginDataBi(int isSupportPluginDataBi) {
        this.mIsSupportPluginDataBi = isSupportPluginDataBi;
    }

    public void setIsSupportPluginPageOptimize(int isSupportPluginPageOptimize) {
        this.mIsSupportPluginPageOptimize = isSupportPluginPageOptimize;
    }

    public void setIsSupportQosBwConfig(int isSupportQosBwConfig) {
        this.mIsSupportQosBwConfig = isSupportQosBwConfig;
    }

    public void setIsSupportQosNewConfig(int isSupportQosNewConfig) {
        this.mIsSupportQosNewConfig = isSupportQosNewConfig;
    }

    public void setIsSupportQueryAndSetChannel(int isSupportQueryAndSetChannel) {
        this.mIsSupportQueryAndSetChannel = isSupportQueryAndSetChannel;
    }

    /**
     * Stores the registration-type flag as given; toString writes it after the page-optimize flag.
     */
    public void setIsSupportRegType(int isSupportRegType) {
        this.mIsSupportRegType = isSupportRegType;
    }

    public void setIsSupportRepeater(int isSupportRepeater) {
        this.mIsSupportRepeater = isSupportRepeater;
    }

    public void setIsSupportRepeaterConfig(int isSupportRepeaterConfig) {
        this.mIsSupportRepeaterConfig = isSupportRepeaterConfig;
    }

    public void setIsSupportStatement(int isSupportStatement) {
        this.mIsSupportStatement = isSupportStatement;
    }

    public void setIsSupportWifiDbho(int isSupportWifiDbho) {
        this.mIsSupportWifiDbho = isSupportWifiDbho;
    }

    public void setIsSupportWifiMps(int isSupportWifiMps) {
        this.mIsSupportWifiMps = isSupportWifiMps;
    }

    public void setIsSupportWifiPwdSeparate(int isSupportWifiPwdSeparate) {
        this.mIsSupportWifiPwdSeparate = isSupportWifiPwdSeparate;
    }

    public void setIsSupportWlanFilterEnhance(int isSupportWlanFilterEnhance) {
        this.mIsSupportWlanFilterEnhance = isSupportWlanFilterEnhance;
    }

    public void setIsSupportWlanTimeSwitchEnhance(int isSupportWlanTimeSwitchEnhance) {
        this.mIsSupportWlanTimeSwitchEnhance = isSupportWlanTimeSwitchEnhance;
    }

    public void setIsSupportZhSsid(int isSupportZhSsid) {
        this.mIsSupportZhSsid = isSupportZhSsid;
    }

    /**
     * Stores into mSupport3rdDevList; toString logs it under the label "mSupport3rdDevList :".
     */
    public void setSupport3rdDevList(int support3rdDevList) {
        this.mSupport3rdDevList = support3rdDevList;
    }

    public void setSupportCheckUsbRead(int supportCheckUsbRead) {
        this.mSupportCheckUsbRead = supportCheckUsbRead;
    }

    public void setSupportCopy(int supportCopy) {
        this.mSupportCopy = supportCopy;
    }

    public void setSupportDetail(int supportDetail) {
        this.mSupportDetail = supportDetail;
    }

    public void setSupportResetUpload(int supportResetUpload) {
        this.mSupportResetUpload = supportResetUpload;
    }

    /**
     * Stores into mSupportWsControl; any int is kept, and nothing is derived from it elsewhere in
     * the class.
     */
    public void setSupportWsControl(int supportWsControl) {
        this.mSupportWsControl = supportWsControl;
    }

    @Override
    public String toString() {
        // Builds one line on a new StringBuffer for each call, for example
        // "WlanModeCapEntityModel{mIsSupportDiagnose5G:-1--mIsSupportDiagnose2G:1--mIsSupportRepeater:-1--...".
        // The order is fixed but differs from the field declarations: for instance,
        // mIsSupportWlanTimeSwitchEnhance comes before mIsSupportNewDeviceAdd. From
        // mIsSupportCapCompare onward, the labels have a space before the colon, as in
        // "mIsSupportCapCompare :-1".
        return new StringBuffer().append("WlanModeCapEntityModel{").append("mIsSupportDiagnose5G:")
            .append(mIsSupportDiagnose5G).append("--").append("mIsSupportDiagnose2G:").append(mIsSupportDiagnose2G)
            .append("--").append("mIsSupportRepeater:").append(mIsSupportRepeater).append("--")
            .append("mIsReadOnlyMode:").append(mIsReadOnlyMode).append("--").append("mIsSupportWifiPwdSeparate:")
            .append(mIsSupportWifiPwdSeparate).append("--").append("mIsSupportZhSsid:").append(mIsSupportZhSsid)
            .append("--").append("mIsSupportGuest5G:").append(mIsSupportGuest5G).append("--")
            .append("mIsSupportQosBwConfig:").append(mIsSupportQosBwConfig).append("--")
            .append("mIsSupportQosNewConfig:").append(mIsSupportQosNewConfig).append("--")
            .append("mIsSupportNextTimeUp:").append(mIsSupportNextTimeUp).append("--")
            .append("mIsSupportWlanTimeSwitchEnhance:").append(mIsSupportWlanTimeSwitchEnhance).append("--")
            .append("mIsSupportNewDeviceAdd:").append(mIsSupportNewDeviceAdd).append("--")
            .append("mIsSupportWifiDbho:").append(mIsSupportWifiDbho).append("--")
            .append("mIsSupportGuestExtendRestTime:").append(mIsSupportGuestExtendRestTime).append("--")
            .append("mIsSupportQueryAndSetChannel:").append(mIsSupportQueryAndSetChannel).append("--")
            .append("mIsSupportWlanFilterEnhance:").append(mIsSupportWlanFilterEnhance).append("--")
            .append("mIsSupportQueryAndSetChannel:").append(mIsSupportQueryAndSetChannel).append("-")
            .append("mIsSupportWifiMps:").append(mIsSupportWifiMps).append("--")
            .append("mIsSupportHiLinkOpt:").append(mIsSupportHiLinkOpt).append("--")
            .append("mIsSupportCapCompare :").append(mIsSupportCapCompare).append("--")
            .append("mIsSupportRepeaterConfig :").append(mIsSupportRepeaterConfig).append("--")
            .append("mSupport3rdDevList :").append(mSupport3rdDevList).append("--")
            .append("mSupportWsControl :").append(mSupportWsControl).append("--")
            .append("mIsSupportDelMpsDevice :").append(mIsSupportDelMpsDevice).append("--")
            .append("mIsSupportStatement :").append(mIsSupportStatement).append("--")
            .append("mIsSupportPluginAutoUpg :").append(mIsSupportPluginAutoUpg).append("--")
            .append("mIsSupportPluginDataBi :").append(mIsSupportPluginDataBi).append("--")
            .append("mIsSupportPluginPageOptimize :").append(mIsSupportPluginPageOptimize).append("--")
            .append("mIsSupportRegType :").append(mIsSupportRegType).toString();
    }
}
