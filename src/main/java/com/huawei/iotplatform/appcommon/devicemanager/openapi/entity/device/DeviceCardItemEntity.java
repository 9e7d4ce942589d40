/*
 * Describes one device card exchanged as JSON by fastjson: ids, names, type, home and room, role,
 * status, icon URL and an optional QuickMenuShowEntity. The fields are public and are also reached
 * through getters and setters annotated with the same keys. Three extra getters derive quick-menu
 * state from quickMenuInfo and are marked serialize = false, so they are not written out as JSON
 * properties. Each of them checks quickMenuInfo for null first, so a card without quick-menu data
 * reads as unsupported, off and with empty text.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;

public class DeviceCardItemEntity
{
    @JSONField(name = "deviceIconUrl")
    public String deviceIconUrl;

    @JSONField(name = "deviceId")
    public String deviceId;

    @JSONField(name = "deviceName")
    public String deviceName;

    @JSONField(name = "deviceType")
    public String deviceType;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "productId")
    public String productId;

    /**
     * Null when the JSON omits quickMenuInfo, and the three derived getters below all treat null
     * as having no quick menu.
     */
    @JSONField(name = "quickMenuInfo")
    public QuickMenuShowEntity quickMenuInfo;

    @JSONField(name = "role")
    public String role;

    /**
     * Primitive long, so a missing roomId decodes as 0.
     */
    @JSONField(name = "roomId")
    public long roomId;

    @JSONField(name = "roomName")
    public String roomName;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "deviceIconUrl")
    public String getDeviceIconUrl()
    {
        return deviceIconUrl;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId()
    {
        return deviceId;
    }

    @JSONField(name = "deviceName")
    public String getDeviceName()
    {
        return deviceName;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType()
    {
        return deviceType;
    }

    @JSONField(name = "homeId")
    public String getHomeId()
    {
        return homeId;
    }

    @JSONField(name = "productId")
    public String getProductId()
    {
        return productId;
    }

    @JSONField(name = "quickMenuInfo")
    public QuickMenuShowEntity getQuickMenuInfo()
    {
        return quickMenuInfo;
    }

    /**
     * serialize = false stops fastjson from emitting a quickMenuText property derived from this
     * getter's name.
     */
    @JSONField(serialize = false)
    public String getQuickMenuText()
    {
        // Returns an empty string only when quickMenuInfo is missing. Otherwise the getText result
        // is passed through unchanged, null included.
        return quickMenuInfo == null ? "" : this.quickMenuInfo.getText();
    }

    @JSONField(name = "role")
    public String getRole()
    {
        return role;
    }

    @JSONField(name = "roomId")
    public long getRoomId()
    {
        return roomId;
    }

    @JSONField(name = "roomName")
    public String getRoomName()
    {
        return roomName;
    }

    @JSONField(name = "status")
    public String getStatus()
    {
        return status;
    }

    @JSONField(serialize = false)
    public boolean isQuickMenuOn()
    {
        // On means switch status exactly 1. Status 0 gives false, and so do -1 and any other
        // value.
        return quickMenuInfo == null ? false : quickMenuInfo.getSwitchStatus() == 1;
    }

    @JSONField(serialize = false)
    public boolean isSupportQuickMenu()
    {
        // Worked cases: a null quickMenuInfo gives false, and status -1 gives false. Status 0 or 1
        // gives true, so with status 0 a card is supported yet off, because this method and
        // isQuickMenuOn are evaluated independently.
        if (quickMenuInfo == null || quickMenuInfo.getSwitchStatus() == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @JSONField(name = "deviceIconUrl")
    public void setDeviceIconUrl(String deviceIconUrl)
    {
        this.deviceIconUrl = deviceIconUrl;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceName")
    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId)
    {
        this.homeId = homeId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    @JSONField(name = "quickMenuInfo")
    public void setQuickMenuInfo(QuickMenuShowEntity quickMenuInfo)
    {
        this.quickMenuInfo = quickMenuInfo;
    }

    @JSONField(name = "role")
    public void setRole(String role)
    {
        this.role = role;
    }

    @JSONField(name = "roomId")
    public void setRoomId(long roomId)
    {
        this.roomId = roomId;
    }

    @JSONField(name = "roomName")
    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    @JSONField(name = "status")
    public void setStatus(String status)
    {
        this.status = status;
    }
}
