package com.huawei.hiplaysdk.entity;

/**
 * Class for HiPlayDevice
 */
public class HiPlayDevice {
    public String mDeviceName;
    public String mDeviceType;
    /**
     * switchNoiseCtrlState looks devices up by this value. Request callbacks are keyed by it plus
     * a method code.
     */
    public String mMac;
    public String mProductId;
    public String mSubProductId;
    /**
     * Defaults to empty, not null. isUnwearSupported returns false for an empty id without sending
     * a request.
     */
    public String mModelId = "";
    public String mStatus;
    public int mBatteryNum;
    public BatteryPercent batteryPercent;
    /**
     * switchNoiseCtrlState does nothing while this is -1. Otherwise it treats the value as the
     * current mode index and moves to the next one.
     */
    public int mAncState = -1; // 降噪模式，-1表示不支持降噪

    /**
    * get AncState
    *
    * @return int
    */
    public int getAncState() {
        return mAncState;
    }

    /**
    * get BatteryNum
    * 
    * @return int
    */
    public int getBatteryNum() {
        return mBatteryNum;
    }
    
    /**
    * get BatteryPercent
    * 
    * @return BatteryPercent
    */
    public BatteryPercent getBatteryPercent() {
        return batteryPercent;
    }

    /**
    * get DeviceName
    * 
    * @return String
    */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
    * get DeviceType
    * 
    * @return String
    */
    public String getDeviceType() {
        return mDeviceType;
    }
    /**
     * 获取蓝牙地址
     *
     * @return String
     */
    public String getMac() {
        return mMac;
    }

    /**
    * get ModelId
    * 
    * @return String
    */
    public String getModelId() {
        return mModelId;
    }

    /**
    * get ProductId
    * 
    * @return String
    */
    public String getProductId() {
        return mProductId;
    }

    /**
    * get Status
    * 
    * @return String
    */
    public String getStatus() {
        return mStatus;
    }

    /**
    * get SubProductId
    * 
    * @return String
    */
    public String getSubProductId() {
        return mSubProductId;
    }

    /**
    * set AncState
    * 
    * @param mAncState int
    */
    public void setAncState(int mAncState) {
        this.mAncState = mAncState;
    }

    /**
    * set BatteryNum
    * 
    * @param mBatteryNum int
    */
    public void setBatteryNum(int mBatteryNum) {
        this.mBatteryNum = mBatteryNum;
    }

    /**
    * set BatteryPercent
    * 
    * @param mBatteryPercent BatteryPercent
    */
    public void setBatteryPercent(BatteryPercent mBatteryPercent) {
        // Keeps the caller's object without copying it, so later changes to it show up here.
        this.batteryPercent = mBatteryPercent;
    }

    /**
    * set DeviceName
    * 
    * @param mDeviceName String
    */
    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    /**
    * set DeviceType
    * 
    * @param mDeviceType String
    */
    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * set Mac
     *
     * @param mMac String
     */
    public void setMac(String mMac) {
        this.mMac = mMac;
    }

    /**
    * set ModelId
    * 
    * @param mModelId String
    */
    public void setModelId(String mModelId) {
        this.mModelId = mModelId;
    }

    /**
    * set ProductId
    * 
    * @param mProductId String
    */
    public void setProductId(String mProductId) {
        this.mProductId = mProductId;
    }

    /**
    * set Status
    * 
    * @param mStatus String
    */
    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
    * set SubProductId
    * 
    * @param mSubProductId String
    */
    public void setSubProductId(String mSubProductId) {
        this.mSubProductId = mSubProductId;
    }
}
