/*
 * Holds a device's alias name, id, type and terminal type as JSON, and is nested as the deviceInfo
 * object of LogoutDeviceInfoEntity. Every field and accessor carries the same @JSONField key, so
 * the JSON shape follows the annotations rather than the Java names.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;

public class UserDeviceInfoEntity
{
    @JSONField(name = "deviceAliasName")
    public String deviceAliasName;

    /**
     * The key is deviceID with a capital ID, while the field and accessors say deviceId. The
     * annotations keep the wire key as deviceID, so editing them changes the JSON that is both
     * produced and accepted.
     */
    @JSONField(name = "deviceID")
    public String deviceId;

    @JSONField(name = "deviceType")
    public String deviceType;

    @JSONField(name = "terminalType")
    public String terminalType;

    @JSONField(name = "deviceAliasName")
    public String getDeviceAliasName()
    {
        return deviceAliasName;
    }

    @JSONField(name = "deviceID")
    public String getDeviceId()
    {
        return deviceId;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType()
    {
        return deviceType;
    }

    @JSONField(name = "terminalType")
    public String getTerminalType()
    {
        return terminalType;
    }

    @JSONField(name = "deviceAliasName")
    public void setDeviceAliasName(String deviceAliasName)
    {
        this.deviceAliasName = deviceAliasName;
    }

    @JSONField(name = "deviceID")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    @JSONField(name = "terminalType")
    public void setTerminalType(String terminalType)
    {
        this.terminalType = terminalType;
    }
}
