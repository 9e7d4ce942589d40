/*
 * Holds a device count and a list of HsDeviceEntity objects. deviceCount is read straight from the
 * JSON, and nothing here ties it to the size of the list.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HsDeviceInfosEntity
{

    @JSONField(name = "deviceCount")
    public int deviceCount;

    @JSONField(name = "devices")
    public List<HsDeviceEntity> devices;

    @JSONField(name = "deviceCount")
    public int getDeviceCount()
    {
        return this.deviceCount;
    }

    /**
     * Named getDeviceList but annotated with "devices", so serialized output uses "devices" and
     * not "deviceList".
     */
    @JSONField(name = "devices")
    public List<HsDeviceEntity> getDeviceList()
    {
        return this.devices;
    }

    @JSONField(name = "deviceCount")
    public void setDeviceCount(int deviceCount)
    {
        this.deviceCount = deviceCount;
    }

    @JSONField(name = "devices")
    public void setDeviceList(List<HsDeviceEntity> devices)
    {
        this.devices = devices;
    }
}
