/*
 * Mutable holder for the data a device title shows: identifiers and names, an icon URL, online and
 * shared flags, status text, template info and type, a room name, two switch values and an
 * optional custom title object. Every field is public and is also reachable through a getter and
 * setter with no logic between them, so both routes read and write the same state. Three fields
 * start away from Java's zero defaults: isOnline starts true, and deviceSwitchType and
 * switchStatus start at -1.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

/**
 * 设备标题的基础信息
 *
 */
public class DeviceTitleEntity
{
    public String deviceId;

    public String deviceName;

    public String deviceTypeName;

    public String deviceType;

    public String iconUrl;

    /**
     * Starts true, so an instance that never has setIsOnline called reports the device as online.
     */
    public boolean isOnline = true;

    public String status;

    public String templateInfo;

    public String roomName;

    public boolean shared;

    public String templateType;

    /**
     * Starts at -1 rather than 0, so a reader can tell a value assigned through the setter,
     * including 0, from the initial state, unless -1 itself was assigned.
     */
    public int deviceSwitchType = -1;

    /**
     * 开关状态
     */
    public int switchStatus = -1;

    /**
     * 自定义的title数据结构
     */
    public CustomBleTitleEntity customBleTitleEntity;

    public CustomBleTitleEntity getCustomBleTitleEntity()
    {
        return customBleTitleEntity;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public int getDeviceSwitchType()
    {
        return deviceSwitchType;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public String getDeviceTypeName()
    {
        return deviceTypeName;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public String getStatus()
    {
        return status;
    }

    public int getSwitchStatus()
    {
        return switchStatus;
    }

    public String getTemplateInfo()
    {
        return templateInfo;
    }

    public String getTemplateType()
    {
        return templateType;
    }

    public boolean isOnline()
    {
        return isOnline;
    }

    public boolean isShared()
    {
        return shared;
    }

    public void setCustomBleTitleEntity(CustomBleTitleEntity customBleTitleEntity)
    {
        this.customBleTitleEntity = customBleTitleEntity;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public void setDeviceSwitchType(int deviceSwitchType)
    {
        this.deviceSwitchType = deviceSwitchType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName)
    {
        this.deviceTypeName = deviceTypeName;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    /**
     * Under JavaBeans naming this setter belongs to a property "isOnline", while the getter
     * isOnline() belongs to "online". Introspection therefore sees them as two separate
     * properties.
     */
    public void setIsOnline(boolean online)
    {
        isOnline = online;
    }

    /**
     * This has the same split as setIsOnline: this setter pairs with a property "isShared", not
     * with the "shared" of isShared().
     */
    public void setIsShared(boolean shared)
    {
        this.shared = shared;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setSwitchStatus(int switchStatus)
    {
        this.switchStatus = switchStatus;
    }

    public void setTemplateInfo(String templateInfo)
    {
        this.templateInfo = templateInfo;
    }

    public void setTemplateType(String templateType)
    {
        this.templateType = templateType;
    }
}
