/*
 * Describes one device item in a quick configuration card, holding ids, names, room, home, icon,
 * role, status and an optional quick menu entry. fastjson maps each of these to a JSON key of the
 * same name. The quick menu helpers read quickMenuInfo and return a fallback when it is null, so
 * callers need no null check. The helpers are marked serialize = false, so they add no keys to the
 * JSON output.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 快速配置卡片内设备项信息类
 *
 */
public class DeviceCardItemEntity {
    @JSONField(name = "deviceId")
    public String deviceId;
    @JSONField(name = "deviceName")
    public String deviceName;
    @JSONField(name = "productId")
    public String productId;
    @JSONField(name = "deviceType")
    public String deviceType;
    /**
     * roomId is a primitive long, so an absent key leaves it at 0, while the String ids stay null.
     */
    @JSONField(name = "roomId")
    public long roomId;
    @JSONField(name = "roomName")
    public String roomName;
    @JSONField(name = "deviceIconUrl")
    public String deviceIconUrl;
    @JSONField(name = "role")
    public String role;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "quickMenuInfo")
    public QuickMenuShowEntity quickMenuInfo;

    @JSONField(name = "deviceIconUrl")
    public String getDeviceIconUrl() {
        return deviceIconUrl;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.deviceId;
    }

    @JSONField(name = "deviceName")
    public String getDeviceName() {
        return this.deviceName;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return this.deviceType;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.homeId;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    @JSONField(name = "quickMenuInfo")
    public QuickMenuShowEntity getQuickMenuInfo() {
        return quickMenuInfo;
    }

    @JSONField(serialize = false)
    public String getQuickMenuText() {
        // With no quick menu the result is an empty string rather than null. With a menu present
        // it is whatever getText returns.
        if (quickMenuInfo == null) {
            return "";
        }
        return quickMenuInfo.getText();
    }

    @JSONField(name = "role")
    public String getRole() {
        return role;
    }

    @JSONField(name = "roomId")
    public long getRoomId() {
        return roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName() {
        return roomName;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return status;
    }

    @JSONField(serialize = false)
    public boolean isQuickMenuChange(String serviceId) {
        // Returns false when there is no menu or no service id list. Otherwise it returns true
        // only if the list contains serviceId.
        if (quickMenuInfo == null) {
            return false;
        }
        if (quickMenuInfo.getServiceIdList() == null) {
            return false;
        }
        return quickMenuInfo.getServiceIdList().contains(serviceId);
    }

    @JSONField(serialize = false)
    public boolean isQuickMenuOn() {
        if (quickMenuInfo == null) {
            return false;
        }
        // Only an open status of exactly 1 counts as on; 0, -1 or any other value gives false.
        return quickMenuInfo.getOpenStatus() == 1;
    }

    @JSONField(serialize = false)
    public boolean isSupportQuickMenu() {
        // Only a missing menu or an open status of -1 rules out support. Any other status,
        // including 0, counts as supported, so a menu can be supported without being on.
        return quickMenuInfo != null && quickMenuInfo.getOpenStatus() != -1;
    }

    @JSONField(name = "deviceIconUrl")
    public void setDeviceIconUrl(String deviceIconUrl) {
        this.deviceIconUrl = deviceIconUrl;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JSONField(name = "quickMenuInfo")
    public void setQuickMenuInfo(QuickMenuShowEntity quickMenuInfo) {
        this.quickMenuInfo = quickMenuInfo;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.role = role;
    }

    @JSONField(name = "roomId")
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.status = status;
    }
}
