/*
 * Groups a language, a phone OS and a UserDeviceInfoEntity into one JSON object. Only the device
 * part has an explicit key, deviceInfo, so it is written under that name rather than
 * userDeviceInfo. language and phoneOs take their keys from the accessor names.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device;

import com.alibaba.fastjson.annotation.JSONField;

public class LogoutDeviceInfoEntity
{
    public String language;

    public String phoneOs;

    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity userDeviceInfo;

    public String getLanguage()
    {
        return language;
    }

    public String getPhoneOs()
    {
        return phoneOs;
    }

    @JSONField(name = "deviceInfo")
    public UserDeviceInfoEntity getUserDeviceInfo()
    {
        return userDeviceInfo;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setPhoneOs(String os)
    {
        this.phoneOs = os;
    }

    @JSONField(name = "deviceInfo")
    public void setUserDeviceInfo(UserDeviceInfoEntity deviceInfo)
    {
        this.userDeviceInfo = deviceInfo;
    }
}
