/*
 * Mutable holder for one device's description: identifiers, names, home and room placement, status
 * values and an optional list of child device entities. Values arrive through setters or through
 * copy from another instance. Getters hand back the stored references unchanged. copy transfers
 * most fields but leaves the receiver's BLE MAC, child list and node type as they were, so code
 * that relies on those must set them separately.
 */
package com.huawei.ailife.service.openapi.model;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.List;

public class HiLinkDeviceInfo {
    /**
     * Not touched by copy; only setBleMac changes it.
     */
    private String mBleMac;
    /**
     * Holds whatever list reference setChildrenDevice received; neither copy nor the getter
     * duplicates it, so a change made through one reference is seen through all.
     */
    private List<HiLinkDeviceEntity.ChildrenDeviceEntity> mChildrenDevice;
    private String mDeviceIconUrl;
    private String mDeviceId;
    private String mDeviceName;
    private String mDeviceSpreadingName;
    private String mDeviceType;
    private String mHomeId;
    private String mManufacturerId;
    /**
     * Defaults to 0 until set or copied.
     */
    private int mMetaVersion;
    /**
     * Like mBleMac and mChildrenDevice, left unchanged by copy.
     */
    private String mNodeType;
    private String mProductId;
    private String mQuickMenuText;
    private String mRole;
    /**
     * A long that defaults to 0, while the home id is a String that defaults to null.
     */
    private long mRoomId;
    private String mRoomName;
    private String mSn;
    private String mStatus;
    private String mSubProductId;
    /**
     * Starts at -1 rather than Java's default 0; copy overwrites it with the source's value, so
     * copying from a fresh instance sets it back to -1.
     */
    private int mSwitchStatus = -1;

    /**
     * Overwrites this object's fields one by one with the source's getter values, and returns with
     * no change if the source is null. Example: if this holds bleMac "a" and nodeType "b", and the
     * source holds deviceId "d1" and switchStatus 1, afterwards deviceId is "d1" and switchStatus
     * is 1, while bleMac and nodeType stay "a" and "b". Copied fields are replaced even when the
     * source value is null, so copy can clear them.
     */
    public void copy(HiLinkDeviceInfo hiLinkDeviceInfo) {
        if (hiLinkDeviceInfo == null) {
            return;
        }
        this.mDeviceId = hiLinkDeviceInfo.getDeviceId();
        this.mDeviceName = hiLinkDeviceInfo.getDeviceName();
        this.mProductId = hiLinkDeviceInfo.getProductId();
        this.mDeviceType = hiLinkDeviceInfo.getDeviceType();
        this.mManufacturerId = hiLinkDeviceInfo.getManufacturerId();
        this.mDeviceIconUrl = hiLinkDeviceInfo.getDeviceIconUrl();
        this.mRole = hiLinkDeviceInfo.getRole();
        this.mHomeId = hiLinkDeviceInfo.getHomeId();
        this.mStatus = hiLinkDeviceInfo.getStatus();
        this.mRoomId = hiLinkDeviceInfo.getRoomId();
        this.mRoomName = hiLinkDeviceInfo.getRoomName();
        this.mQuickMenuText = hiLinkDeviceInfo.getQuickMenuText();
        this.mDeviceSpreadingName = hiLinkDeviceInfo.getDeviceSpreadingName();
        this.mSn = hiLinkDeviceInfo.getSn();
        this.mMetaVersion = hiLinkDeviceInfo.getMetaVersion();
        this.mSwitchStatus = hiLinkDeviceInfo.getSwitchStatus();
        this.mSubProductId = hiLinkDeviceInfo.getSubProductId();
    }

    public String getBleMac() {
        return this.mBleMac;
    }

    /**
     * Returns the stored list itself, not a copy; null until setChildrenDevice is called.
     */
    public List<HiLinkDeviceEntity.ChildrenDeviceEntity> getChildrenDevice() {
        return this.mChildrenDevice;
    }

    public String getDeviceIconUrl() {
        return this.mDeviceIconUrl;
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    public String getDeviceName() {
        return this.mDeviceName;
    }

    public String getDeviceSpreadingName() {
        return this.mDeviceSpreadingName;
    }

    public String getDeviceType() {
        return this.mDeviceType;
    }

    public String getHomeId() {
        return this.mHomeId;
    }

    public String getManufacturerId() {
        return this.mManufacturerId;
    }

    public int getMetaVersion() {
        return this.mMetaVersion;
    }

    public String getNodeType() {
        return this.mNodeType;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public String getQuickMenuText() {
        return this.mQuickMenuText;
    }

    public String getRole() {
        return this.mRole;
    }

    public long getRoomId() {
        return this.mRoomId;
    }

    public String getRoomName() {
        return this.mRoomName;
    }

    public String getSn() {
        return this.mSn;
    }

    public String getStatus() {
        return this.mStatus;
    }

    public String getSubProductId() {
        return this.mSubProductId;
    }

    public int getSwitchStatus() {
        return this.mSwitchStatus;
    }

    public void setBleMac(String bleMac) {
        this.mBleMac = bleMac;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show here.
     */
    public void setChildrenDevice(List<HiLinkDeviceEntity.ChildrenDeviceEntity> childrenDevice) {
        this.mChildrenDevice = childrenDevice;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
        this.mDeviceIconUrl = deviceIconUrl;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setDeviceSpreadingName(String deviceSpreadingName) {
        this.mDeviceSpreadingName = deviceSpreadingName;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.mManufacturerId = manufacturerId;
    }

    public void setMetaVersion(int metaVersion) {
        this.mMetaVersion = metaVersion;
    }

    public void setNodeType(String nodeType) {
        this.mNodeType = nodeType;
    }

    public void setProductId(String productId) {
        this.mProductId = productId;
    }

    public void setQuickMenuText(String quickMenuText) {
        this.mQuickMenuText = quickMenuText;
    }

    public void setRole(String role) {
        this.mRole = role;
    }

    public void setRoomId(long roomId) {
        this.mRoomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.mRoomName = roomName;
    }

    public void setSn(String sn) {
        this.mSn = sn;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setSubProductId(String subProductId) {
        this.mSubProductId = subProductId;
    }

    /**
     * No range check: any int, including -1, is stored as given.
     */
    public void setSwitchStatus(int switchStatus) {
        this.mSwitchStatus = switchStatus;
    }
}
