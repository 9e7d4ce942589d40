/*
 * Holds a router's WLAN capability flags as plain int fields, one per feature, each filled through
 * its own setter and read back through its own getter. Every field starts at -1, outside the 0 and
 * 1 values the field comments describe, so a flag that no setter has written stays distinguishable
 * from one explicitly set to 0. The getters and setters only copy a value in or out; none of them
 * checks ranges or relates one flag to another, so any int passed in is kept as is. toString turns
 * most of the flags into a single label:value string.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.device;

import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

/**
 * Declares no constructor, so every new instance has all 36 flags at -1 and needs one setter call
 * per flag before that flag holds a reported value; a check for == 1 and a check for == 0 both
 * fail on a flag still at -1.
 */
public class WlanModeCapEntityModel extends BaseEntityModel
{
    /**
     * Fixes the version identity of the serialized form; if this model is serialized through
     * BaseEntityModel, changing the number makes instances written before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8921763141832625022L;
    
    /**
     * 0：不支持5G诊断 1：支持5G诊断
     */
    private int mIsSupportDiagnose5G = -1;
    
    /**
     * 0：不支持2G诊断 1：支持2G诊断
     */
    private int mIsSupportDiagnose2G = -1;
    
    /**
     * 0：不支持中继模式 1：支持中继模式
     */
    private int mIsSupportRepeater = -1;

    /**
     * 0：不支持混合模式 1：支持混合模式
     */
    private int mIsSupportHybrid = -1;

    /**
     * 0：路由器处于可编辑状态，可以接收WLAN接口传递过来的参数 1：路由器处于只读状态，不可以接收wlan接口过来的参数
     */
    private int mIsReadOnlyMode = -1;
    
    /**
     * 0:5Gwifi密码+2.4Gwifi密码一致；1:5Gwifi密码可以独立于2.4Gwifi密码单独设置
     */
    private int mIsSupportWifiPwdSeparate = -1;
    
    /**
     * 0:不支持中文SSID；1：支持中文SSID
     */
    private int mIsSupportZhSsid = -1;

    /**
     * 0:不支持访客网络5G功能；1：支持访客网络5G功能
     */
    private int mIsSupportGuest5G = -1;

    /**
     * 0:不支持设备复制功能；1：支持智能化设备复制功能
     */
    private int mSupportCopy = -1;

    /**
     * 0:不支持设备详情信息查询；1：设备详情信息查询
     */
    private int mSupportDetail = -1;

    /**
     * Qos低版本带宽设定
     */
    private int mIsSupportQosBwConfig = -1;
    /**
     * Qos高版本带宽设定
     */
    private int mIsSupportQosNewConfig = -1;
    /**
     * wifi定时开关
     */
    private int mIsSupportNextTimeUp = -1;
    /**
     * 新设备上报
     */
    private int mIsSupportNewDeviceAdd = -1;
    /**
     * 宽带网速自由配置
     */
    private int mIsSupportFreeControl = -1;
    /**
     * 对接与能力项查询接口
     */
    private int mIsSupportHiLinkCap = -1;
    /**
     * 二维码批量导入批量组装
     */
    private int mSupportResetUpload = -1;
    /**
     * UsbRead读取接口
     */
    private int mSupportCheckUsbRead = -1;

    /**
     *WLAN定时开关优化
     */
    private int mIsSupportWlanTimeSwitchEnhance = -1;

    /**
     * HiLink信息查询与写入接口
     */
    private int mIsSupportHiLinkMess = -1;

    /**
     * WIFI智能均衡
     */
    private int mIsSupportWifiDbho = -1;

    /**
     * 访客设备延长休息时间接口
     */
    private int mIsSupportGuestExtendRestTime = -1;

    /**
     * WIFI信道设置
     */
    private int mIsSupportQueryAndSetChannel = -1;

    /**
     * WLAN终端控制功能功能增强
     */
    private int mIsSupportWlanFilterEnhance = -1;
    /**
     * 新一代增 WiFi智能优化
     */
    private int mIsSupportWifiMps = -1;
    /**
     * 支持上报APP插件BI数据
     */
    private int mIsSupportPluginDataBi = -1;

    /**
     * HiLink接口优化
     */
    private int mIsSupportHiLinkOpt = -1;
    /**
     * 0:不支持扫描周围WiFi功能   1:支持扫描周围WiFi功能
     */
    private int mIsSupportCapCompare = -1;
    /**
     * 0:不是官方中继adr   1: 是官方中继adr
     */
    private int mIsSupportRepeaterConfig = -1;
    /**
     * 0:不下发支持的ws设备列表 1:下发支持的ws设备列表
     */
    private int mSupport3rdDevList = -1;
    /**
     * 0:不支持ws控制涓流充电 1：支持ws控制涓流充电
     */
    private int mSupportWsControl = -1;
    /**
     * 0:不支持删除MPS白名单列表中的设备 1：支持删除MPS白名单列表中的设备
     */
    private int mIsSupportDelMpsDevice = -1;

    /**
     * This flag has no description, but it follows the same pattern as its neighbours: it starts
     * at -1, only setIsSupportStatement writes it, and it is read by getIsSupportStatement and
     * printed by toString.
     */
    private int mIsSupportStatement = -1;

    /**
     * 0:不支持APP插件自适应升级 1:支持APP插件自适应升级
     */
    private int mIsSupportPluginAutoUpg = -1;

    /**
     * 0:不支持APP插件页面优化
     */
    private int mIsSupportPluginPageOptimize = -1;
    /**
     * 0:不支持注册方式上报
     */
    private int mIsSupportRegType = -1;

    /**
     * GetIsNotSupportGuest5G
     * 
     * @return int
     */
    public int getIsNotSupportGuest5G()
    {
        // Returns the guest 5G flag exactly as stored, with no negation despite the method name:
        // after setIsNotSupportGuest5G(1) this returns 1, and on a fresh instance it returns -1.
        return mIsSupportGuest5G;
    }
    
    /**
     * GetIsReadOnlyMode
     * 
     * @return int
     */
    public int getIsReadOnlyMode()
    {
        // An unset model returns -1 here, which is neither the editable value nor the read-only
        // value, so callers must decide how to treat it themselves.
        return mIsReadOnlyMode;
    }

    /**
     * Only the matching setter writes this field; toString is the only other reader.
     */
    public int getIsSupportCapCompare()
    {
        return this.mIsSupportCapCompare;
    }
    
    /**
     * Returns the raw stored int; like every other flag it is -1 until setIsSupportDelMpsDevice
     * runs.
     */
    public int getIsSupportDelMpsDevice()
    {
        return this.mIsSupportDelMpsDevice;
    }

    /**
     * getIsSupportDiagnose2G
     * 
     * @return int
     */
    public int getIsSupportDiagnose2G()
    {
        // The 2G and 5G diagnosis flags are separate fields, so a model can report one band as
        // supported and leave the other at -1.
        return mIsSupportDiagnose2G;
    }

    /**
     * getIsSupportDiagnose5G
     * 
     * @return int
     */
    public int getIsSupportDiagnose5G()
    {
        return mIsSupportDiagnose5G;
    }

    /**
     * This flag is not part of the toString output, so reading it through this getter is the only
     * way to see its value.
     */
    public int getIsSupportFreeControl()
    {
        return mIsSupportFreeControl;
    }

    public int getIsSupportGuestExtendRestTime() {
        return mIsSupportGuestExtendRestTime;
    }

    /**
     * Also left out of toString, so a logged model never shows whether this capability was set.
     */
    public int getIsSupportHiLinkCap()
    {
        return mIsSupportHiLinkCap;
    }

    /**
     * Another flag missing from toString; only this getter exposes its value.
     */
    public int getIsSupportHiLinkMess() {
        return mIsSupportHiLinkMess;
    }

    public int getIsSupportHiLinkOpt()
    {
        return mIsSupportHiLinkOpt;
    }

    /**
     * getIsSupportHybrid
     * 
     * @return int
     */
    public int getIsSupportHybrid() {
        // The hybrid flag is not printed by toString, unlike the repeater flag declared next to
        // it.
        return mIsSupportHybrid;
    }

    public int getIsSupportNewDeviceAdd()
    {
        return mIsSupportNewDeviceAdd;
    }

    public int getIsSupportNextTimeUp()
    {
        return mIsSupportNextTimeUp;
    }

    /**
     * Returns whatever setIsSupportPluginAutoUpg last stored, or -1 if it was never called.
     */
    public int getIsSupportPluginAutoUpg()
    {
        return this.mIsSupportPluginAutoUpg;
    }
    
    /**
     * Is Support Plugin DataBi.
     * 
     * @return int
     */
    public int getIsSupportPluginDataBi()
    {
        return this.mIsSupportPluginDataBi;
    }

    public int getIsSupportPluginPageOptimize()
    {
        return this.mIsSupportPluginPageOptimize;
    }

    /**
     * The older and newer QoS bandwidth flags are stored independently; both can be 1, or both can
     * be -1, and nothing here chooses between them.
     */
    public int getIsSupportQosBwConfig()
    {
        return mIsSupportQosBwConfig;
    }

    /**
     * Read this together with getIsSupportQosBwConfig when deciding which bandwidth interface
     * applies; this class does not combine the two flags.
     */
    public int getIsSupportQosNewConfig()
    {
        return mIsSupportQosNewConfig;
    }

    /**
     * Printed by toString under the label mIsSupportQueryAndSetChannel.
     */
    public int getIsSupportQueryAndSetChannel() {
        return mIsSupportQueryAndSetChannel;
    }
    
    public int getIsSupportRegType()
    {
        return mIsSupportRegType;
    }

    /**
     * getIsSupportRepeater
     * 
     * @return int
     */
    public int getIsSupportRepeater() {
        // Independent of getIsSupportRepeaterConfig: the repeater flag and the repeater-config
        // flag are stored in separate fields and can disagree.
        return mIsSupportRepeater;
    }

    public int getIsSupportRepeaterConfig()
    {
        return this.mIsSupportRepeaterConfig;
    }

    public int getIsSupportStatement()
    {
        return this.mIsSupportStatement;
    }

    public int getIsSupportWifiDbho() {
        return mIsSupportWifiDbho;
    }

    public int getIsSupportWifiMps()
    {
        return this.mIsSupportWifiMps;
    }

    /**
     * GetIsSupportWifiPwdSeparate
     * 
     * @return int
     */
    public int getIsSupportWifiPwdSeparate()
    {
        return mIsSupportWifiPwdSeparate;
    }

    public int getIsSupportWlanFilterEnhance() {
        return mIsSupportWlanFilterEnhance;
    }
    
    /**
     * Stored separately from the basic timed-switch flag read by getIsSupportNextTimeUp, so a
     * model may report the enhanced flag without the basic one.
     */
    public int getIsSupportWlanTimeSwitchEnhance() {
        return mIsSupportWlanTimeSwitchEnhance;
    }

    /**
     * GetIsSupportZhSsid
     *
     * @return int
     */
    public int getIsSupportZhSsid()
    {
        return mIsSupportZhSsid;
    }
    
    public int getSupport3rdDevList()
    {
        return this.mSupport3rdDevList;
    }

    /**
     * Not included in toString; only this getter shows the stored value.
     */
    public int getSupportCheckUsbRead()
    {
        return mSupportCheckUsbRead;
    }

    /**
     * GetSupportCopy
     *
     * @return int
     */
    public int getSupportCopy()
    {
        // Neither the copy flag nor the detail flag below appears in toString output.
        return mSupportCopy;
    }

    /**
     * GetSupportDetail
     *
     * @return int
     */
    public int getSupportDetail()
    {
        return mSupportDetail;
    }

    /**
     * Left out of toString as well, so this getter is the only way to read it.
     */
    public int getSupportResetUpload()
    {
        return mSupportResetUpload;
    }

    public int getSupportWsControl()
    {
        return this.mSupportWsControl;
    }

    /**
     * SetIsNotSupportGuest5G
     * 
     * @param isSupportGuest5G
     *            int
     */
    public void setIsNotSupportGuest5G(int isSupportGuest5G)
    {
        // Writes the field that getIsNotSupportGuest5G reads and that toString prints under the
        // label mIsSupportGuest5G; the argument is stored unchanged.
        mIsSupportGuest5G = isSupportGuest5G;
    }
    
    /**
     * SetIsReadOnlyMode
     * 
     * @param isReadOnlyMode
     *            int
     */
    public void setIsReadOnlyMode(int isReadOnlyMode)
    {
        // No range check: values other than 0 and 1, including negatives, are stored and later
        // returned exactly as given.
        mIsReadOnlyMode = isReadOnlyMode;
    }

    public void setIsSupportCapCompare(int isSupportCapCompare)
    {
        this.mIsSupportCapCompare = isSupportCapCompare;
    }

    public void setIsSupportDelMpsDevice(int isSupportDelMpsDevice)
    {
        this.mIsSupportDelMpsDevice = isSupportDelMpsDevice;
    }

    /**
     * setIsSupportDiagnose2G
     * 
     * @param isSupportDiagnose2G
     *            int
     */
    public void setIsSupportDiagnose2G(int isSupportDiagnose2G)
    {
        // Each setter overwrites its own field only, so calling several setters in any order gives
        // the same final state.
        mIsSupportDiagnose2G = isSupportDiagnose2G;
    }

    /**
     * SetIsSupportDiagnose5G
     * 
     * @param isSupportDiagnose5G
     *            int
     */
    public void setIsSupportDiagnose5G(int isSupportDiagnose5G) {
        mIsSupportDiagnose5G = isSupportDiagnose5G;
    }

    public void setIsSupportFreeControl(int isSupportFreeControl)
    {
        mIsSupportFreeControl = isSupportFreeControl;
    }

    public void setIsSupportGuestExtendRestTime(int isSupportGuestExtendRestTime) {
        mIsSupportGuestExtendRestTime = isSupportGuestExtendRestTime;
    }

    /**
     * Setting this flag has no effect on toString output, which does not include it.
     */
    public void setIsSupportHiLinkCap(int isSupportHiLinkCap)
    {
        mIsSupportHiLinkCap = isSupportHiLinkCap;
    }

    public void setIsSupportHiLinkMess(int isSupportHiLinkMess) {
        mIsSupportHiLinkMess = isSupportHiLinkMess;
    }

    public void setIsSupportHiLinkOpt(int isSupportHiLinkOpt)
    {
        mIsSupportHiLinkOpt = isSupportHiLinkOpt;
    }

    /**
     * setIsSupportHybrid
     * 
     * @param isSupportHybrid
     *            int
     */
    public void setIsSupportHybrid(int isSupportHybrid)
    {
        mIsSupportHybrid = isSupportHybrid;
    }

    public void setIsSupportNewDeviceAdd(int isSupportNewDeviceAdd)
    {
        mIsSupportNewDeviceAdd = isSupportNewDeviceAdd;
    }

    public void setIsSupportNextTimeUp(int isSupportNextTimeUp) {
        mIsSupportNextTimeUp = isSupportNextTimeUp;
    }

    public void setIsSupportPluginAutoUpg(int isSupportPluginAutoUpg)
    {
        this.mIsSupportPluginAutoUpg = isSupportPluginAutoUpg;
    }

    /**
     * Set Is Support Plugin DataBi.
     * 
     * @param isSupportPluginDataBi
     */
    public void setIsSupportPluginDataBi(int isSupportPluginDataBi)
    {
        this.mIsSupportPluginDataBi = isSupportPluginDataBi;
    }

    public void setIsSupportPluginPageOptimize(int isSupportPluginPageOptimize)
    {
        this.mIsSupportPluginPageOptimize = isSupportPluginPageOptimize;
    }
    
    /**
     * Setting the older QoS flag leaves the newer QoS flag untouched; callers that want exactly
     * one of them set must set both.
     */
    public void setIsSupportQosBwConfig(int isSupportQosBwConfig)
    {
        mIsSupportQosBwConfig = isSupportQosBwConfig;
    }

    public void setIsSupportQosNewConfig(int isSupportQosNewConfig)
    {
        mIsSupportQosNewConfig = isSupportQosNewConfig;
    }

    public void setIsSupportQueryAndSetChannel(int isSupportQueryAndSetChannel) {
        mIsSupportQueryAndSetChannel = isSupportQueryAndSetChannel;
    }

    public void setIsSupportRegType(int isSupportRegType)
    {
        mIsSupportRegType = isSupportRegType;
    }

    /**
     * SetIsSupportRepeater
     * 
     * @param isSupportRepeater
     *            int
     */
    public void setIsSupportRepeater(int isSupportRepeater) {
        mIsSupportRepeater = isSupportRepeater;
    }

    public void setIsSupportRepeaterConfig(int isSupportRepeaterConfig)
    {
        this.mIsSupportRepeaterConfig = isSupportRepeaterConfig;
    }

    /**
     * Writing -1 here puts the flag back into the same state as a fresh instance.
     */
    public void setIsSupportStatement(int isSupportStatement)
    {
        this.mIsSupportStatement = isSupportStatement;
    }

    public void setIsSupportWifiDbho(int isSupportWifiDbho) {
        mIsSupportWifiDbho = isSupportWifiDbho;
    }

    public void setIsSupportWifiMps(int isSupportWifiMps)
    {
        this.mIsSupportWifiMps = isSupportWifiMps;
    }
    
    /**
     * SetIsSupportWifiPwdSeparate
     *
     * @param isSupportWifiPwdSeparate
     *            int
     */
    public void setIsSupportWifiPwdSeparate(int isSupportWifiPwdSeparate)
    {
        mIsSupportWifiPwdSeparate = isSupportWifiPwdSeparate;
    }
    
    public void setIsSupportWlanFilterEnhance(int isSupportWlanFilterEnhance)
    {
        mIsSupportWlanFilterEnhance = isSupportWlanFilterEnhance;
    }
    
    public void setIsSupportWlanTimeSwitchEnhance(int isSupportWlanTimeSwitchEnhance) {
        mIsSupportWlanTimeSwitchEnhance = isSupportWlanTimeSwitchEnhance;
    }

    /**
     * SetIsSupportZhSsid
     *
     * @param isSupportZhSsid
     *            int
     */
    public void setIsSupportZhSsid(int isSupportZhSsid)
    {
        // Stores the value without checking it against the 0 and 1 the field comment lists.
        mIsSupportZhSsid = isSupportZhSsid;
    }

    public void setSupport3rdDevList(int support3rdDevList)
    {
        this.mSupport3rdDevList = support3rdDevList;
    }

    public void setSupportCheckUsbRead(int supportCheckUsbRead)
    {
        mSupportCheckUsbRead = supportCheckUsbRead;
    }

    /**
     * SetSupportCopy
     *
     * @param supportCopy
     *            int
     */
    public void setSupportCopy(int supportCopy)
    {
        mSupportCopy = supportCopy;
    }

    /**
     * SetSupportDetail
     *
     * @param supportDetail
     *            int
     */
    public void setSupportDetail(int supportDetail)
    {
        mSupportDetail = supportDetail;
    }

    /**
     * The stored value is readable only through getSupportResetUpload, since toString does not
     * include this flag.
     */
    public void setSupportResetUpload(int supportResetUpload)
    {
        mSupportResetUpload = supportResetUpload;
    }

    public void setSupportWsControl(int supportWsControl)
    {
        this.mSupportWsControl = supportWsControl;
    }

    /**
     * Replaces the inherited string form with a list of label:value pairs joined by double dashes,
     * led by the class name.
     */
    @Override
    public String toString()
    {
        // The buffer is local to each call, so concurrent calls each build their own string. Every
        // append adds one value and then the label of the next field, so a new flag must be
        // inserted as a value plus label pair to keep each label in front of its own value.
        StringBuffer modeCap = new StringBuffer("WlanModeCapEntityModel{mIsSupportDiagnose5G:");
        modeCap.append(mIsSupportDiagnose5G).append("--mIsSupportDiagnose2G:");
        // From here on a single chain appends the remaining pairs; for example, a fresh instance
        // yields "...mIsSupportRepeater:-1--mIsReadOnlyMode:-1..." because every flag still holds
        // its starting value.
        modeCap.append(mIsSupportDiagnose2G).append("--mIsSupportRepeater:")
                .append(mIsSupportRepeater).append("--mIsReadOnlyMode:")
                .append(mIsReadOnlyMode).append("--mIsSupportWifiPwdSeparate:")
                .append(mIsSupportWifiPwdSeparate).append("--mIsSupportZhSsid:")
                .append(mIsSupportZhSsid).append("--mIsSupportGuest5G:")
                .append(mIsSupportGuest5G).append("--mIsSupportQosBwConfig:")
                .append(mIsSupportQosBwConfig)
                .append("--mIsSupportQosNewConfig:")
                .append(mIsSupportQosNewConfig)
                .append("--mIsSupportNextTimeUp:")
                .append(mIsSupportNextTimeUp)
                .append("--mIsSupportWlanTimeSwitchEnhance:")
                .append(mIsSupportWlanTimeSwitchEnhance)
                .append("--mIsSupportNewDeviceAdd:")
                .append(mIsSupportNewDeviceAdd)
                .append("--mIsSupportWifiDbho:")
                .append(mIsSupportWifiDbho).append("--mIsSupportGuestExtendRestTime:")
                        .append(mIsSupportGuestExtendRestTime)
                        .append("--mIsSupportQueryAndSetChannel:")
                        .append(mIsSupportQueryAndSetChannel)
                        .append("--mIsSupportWlanFilterEnhance:")
                        .append(mIsSupportWlanFilterEnhance)
                        .append("--mIsSupportQueryAndSetChannel:")
                        .append(mIsSupportQueryAndSetChannel)
                        .append("-mIsSupportWifiMps:")
                        .append(this.mIsSupportWifiMps)
                        .append("--mIsSupportHiLinkOpt:")
                        .append(this.mIsSupportHiLinkOpt)
                        .append("--mIsSupportCapCompare :")
                        .append(this.mIsSupportCapCompare)
                        .append("--mIsSupportRepeaterConfig :")
                        .append(this.mIsSupportRepeaterConfig)
                        .append("--mSupport3rdDevList :")
                        .append(this.mSupport3rdDevList)
                        .append("--mSupportWsControl :")
                        .append(this.mSupportWsControl)
                        .append("--mIsSupportDelMpsDevice :")
                        .append(this.mIsSupportDelMpsDevice)
                        .append("--mIsSupportStatement :")
                        .append(this.mIsSupportStatement)
                        .append("--mIsSupportPluginAutoUpg :")
                        .append(this.mIsSupportPluginAutoUpg)
                        .append("--mIsSupportPluginDataBi :")
                        .append(this.mIsSupportPluginDataBi)
                        .append("--mIsSupportPluginPageOptimize :")
                        .append(this.mIsSupportPluginPageOptimize)
                        .append("--mIsSupportRegType :")
                        .append(this.mIsSupportRegType);
        // Eight flags never appear in the returned text: mIsSupportHybrid, mSupportCopy,
        // mSupportDetail, mIsSupportFreeControl, mIsSupportHiLinkCap, mSupportResetUpload,
        // mSupportCheckUsbRead and mIsSupportHiLinkMess. A missing label therefore says nothing
        // about whether that flag is -1.
        return modeCap.toString();
    }

}
