/*
 * Carries the data for one device card: its identity, home and room, icons, switch and online
 * state, batteries, sharing and ownership. It is persisted through fastjson and cached by
 * DeviceCardManager under its device id. The boolean properties get explicit JSON keys, and the
 * two colour getters are left out of serialization because they are worked out from the device
 * type at read time. toString masks identifying values for logging.
 */
package com.huawei.hilink.framework.controlcenter.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

import unnamed.DeviceEnvironment;
import unnamed.FuzzyDataUtils;

public class HiPlayDeviceCardEntity {
    private String mIconUrl;

    private String mDeviceName;

    private String mDeviceRoom;

    private String mStatus;

    private String mOnIconUrl;

    private String mOffIconUrl;

    private String mDeviceId;

    private String mDeviceType;

    private String mHomeId;

    private String mProductId;

    private String mTemplateInfo;

    private String mTemplateType;

    /**
     * Both switch fields start at -1, so -1 means never set and a value of 0 from the setter stays
     * distinct.
     */
    private int mDeviceSwitchType = -1;

    private int mSwitchStatus = -1;

    private boolean mIsShared;

    /**
     * The setters store the caller's arrays directly and the getters return them, so changes made
     * through either side are seen by the entity.
     */
    private int[] mBatteryLevels;

    private int[] mBatteryChargeStates;

    private String mMac;

    private int mBatteryNum;

    private String mSubProductId;

    private boolean mIsOnline;

    private boolean mIsSensitiveDevice;

    /**
     * Defaults to true, so a card parsed from JSON without an "owner" key counts as owned by the
     * user.
     */
    private boolean mIsOwner = true;

    private boolean mIsLingXiaoRouter = false;

    /**
     * Theme attribute of the name's text colour; 0 until set, then the theme's primary text.
     */
    private int mNameColorId;

    public int[] getBatteryChargeStates() {
        return mBatteryChargeStates;
    }

    public int[] getBatteryLevels() {
        return mBatteryLevels;
    }

    public int getBatteryNum() {
        return mBatteryNum;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getDeviceRoom() {
        return mDeviceRoom;
    }

    public int getDeviceSwitchType() {
        return mDeviceSwitchType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public String getHomeId() {
        return mHomeId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getMac() {
        return mMac;
    }

    public String getOffIconUrl() {
        return mOffIconUrl;
    }

    public String getOnIconUrl() {
        return mOnIconUrl;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSubProductId() {
        return mSubProductId;
    }

    public int getSwitchStatus() {
        return mSwitchStatus;
    }

    public String getTemplateInfo() {
        return mTemplateInfo;
    }

    public String getTemplateType() {
        return mTemplateType;
    }

    /**
     * The getter is named isX but the setter setIsX, so both carry the same explicit key so that
     * reading and writing use "lingXiaoRouter". The same applies to "online", "owner" and
     * "shared".
     */
    @JSONField(name = "lingXiaoRouter")
    public boolean isLingXiaoRouter() {
        return mIsLingXiaoRouter;
    }

    @JSONField(name = "online")
    public boolean isOnline() {
        return mIsOnline;
    }

    @JSONField(name = "owner")
    public boolean isOwner() {
        return mIsOwner;
    }

    /**
     * Carries no annotation, so fastjson derives the key from the accessor names and the
     * getter/setter pair isSensitiveDevice/setSensitiveDevice lines up without one.
     */
    public boolean isSensitiveDevice() {
        return mIsSensitiveDevice;
    }

    @JSONField(name = "shared")
    public boolean isShared() {
        return mIsShared;
    }

    public void setBatteryChargeStates(int[] batteryChargeStates) {
        mBatteryChargeStates = batteryChargeStates;
    }

    public void setBatteryLevels(int[] batteryLevels) {
        mBatteryLevels = batteryLevels;
    }

    public void setBatteryNum(int batteryNum) {
        mBatteryNum = batteryNum;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setDeviceRoom(String deviceRoom) {
        mDeviceRoom = deviceRoom;
    }

    public void setDeviceSwitchType(int deviceSwitchType) {
        mDeviceSwitchType = deviceSwitchType;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setHomeId(String homeId) {
        mHomeId = homeId;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    @JSONField(name = "lingXiaoRouter")
    public void setIsLingXiaoRouter(boolean isLingXiaoRouter) {
        mIsLingXiaoRouter = isLingXiaoRouter;
    }

    @JSONField(name = "online")
    public void setIsOnline(boolean isOnline) {
        mIsOnline = isOnline;
    }

    @JSONField(name = "owner")
    public void setIsOwner(boolean owner) {
        mIsOwner = owner;
    }

    @JSONField(name = "shared")
    public void setIsShared(boolean isShared) {
        mIsShared = isShared;
    }

    public void setMac(String mac) {
        mMac = mac;
    }

    public void setOffIconUrl(String offIconUrl) {
        mOffIconUrl = offIconUrl;
    }

    public void setOnIconUrl(String onIconUrl) {
        mOnIconUrl = onIconUrl;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * Excluded from serialization, so a stored card never keeps a computed colour, only what
     * setNameColorId set.
     */
    @JSONField(serialize = false)
    public int getNameColorId() {
        // 0 means unset and triggers the fallback. For example, a card with no colour on a watch
        // gets textColorPrimaryInverse and elsewhere gets textColorPrimary; any nonzero value set
        // earlier wins.
        if (mNameColorId != 0) {
            return mNameColorId;
        }
        return DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorPrimaryInverse
            : android.R.attr.textColorPrimary;
    }

    public void setNameColorId(int nameColorId) {
        mNameColorId = nameColorId;
    }

    /**
     * Theme attribute of the status and room text colour.
     */
    @JSONField(serialize = false)
    public int getStatusColor() {
        // Always computed from the device type and never stored. Watches get the inverse secondary
        // text attribute.
        return DeviceEnvironment.isWatchDevice() ? android.R.attr.textColorSecondaryInverse
            : android.R.attr.textColorSecondary;
    }

    public void setSensitiveDevice(boolean sensitiveDevice) {
        mIsSensitiveDevice = sensitiveDevice;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setSubProductId(String subProductId) {
        mSubProductId = subProductId;
    }

    public void setSwitchStatus(int switchStatus) {
        mSwitchStatus = switchStatus;
    }

    public void setTemplateInfo(String templateInfo) {
        mTemplateInfo = templateInfo;
    }

    public void setTemplateType(String templateType) {
        mTemplateType = templateType;
    }

    @Override
    public String toString() {
        // Each FuzzyDataUtils.appendFuzzed call takes the value and then the separator that follows it,
        // so the separator literal belongs to the next field. Moving a field means moving its
        // separator too.
        final StringBuilder sb = new StringBuilder("HiPlayDeviceCardEntity{mDeviceName='");
        FuzzyDataUtils.appendFuzzed(mDeviceName, sb, "', mDeviceRoom='");
        FuzzyDataUtils.appendFuzzed(mDeviceRoom, sb, "', mStatus='");
        // Status, device type, counters, flags and battery arrays are appended unmasked, and only
        // the fields passed to appendFuzzed are masked.
        sb.append(mStatus);
        sb.append("', mDeviceId='");
        FuzzyDataUtils.appendFuzzed(mDeviceId, sb, "', mDeviceType='");
        sb.append(mDeviceType);
        sb.append("', mProductId='");
        FuzzyDataUtils.appendFuzzed(mProductId, sb, "', mDeviceSwitchType=");
        sb.append(mDeviceSwitchType);
        sb.append(", mSwitchStatus=");
        sb.append(mSwitchStatus);
        sb.append(", mIsShared=");
        sb.append(mIsShared);
        sb.append(", mBatteryLevels=");
        // Arrays.toString prints "null" for an unset array instead of throwing.
        sb.append(Arrays.toString(mBatteryLevels));
        sb.append(", mBatteryChargeStates=");
        sb.append(Arrays.toString(mBatteryChargeStates));
        sb.append(", mMac='");
        FuzzyDataUtils.appendFuzzed(mMac, sb, "', mBatteryNum=");
        sb.append(mBatteryNum);
        sb.append(", mSubProductId='");
        FuzzyDataUtils.appendFuzzed(mSubProductId, sb, "', mIsOnline=");
        sb.append(mIsOnline);
        sb.append(", mIsSensitiveDevice=").append(mIsSensitiveDevice);
        sb.append(", mIsOwner=").append(mIsOwner);
        sb.append(", mIsLingXiaoRouter=").append(mIsLingXiaoRouter);
        sb.append('}');
        return sb.toString();
    }
}
