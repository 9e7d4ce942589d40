/*
 * Holds one cared-for person as fastjson reads it: a name, the device and service it links to, two
 * serial strings (serialNo and sn), an icon number and an integer status. Each field and each
 * accessor carries a @JSONField whose name equals the field name, so field access and bean access
 * bind to the same JSON key. HsSummaryEntity holds a list of these under "beCaredPerson".
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Be cared person info data model.
 */
public class BeCaredPersonInfo
{
    /**
     * Person name.
     */
    @JSONField(name = "beCaredName")
    public String beCaredName;
    

    /**
     * person device.
     */
    @JSONField(name = "deviceId")
    public String deviceId;
    /**
     * Person icon number.
     */
    @JSONField(name = "iconNo")
    public int iconNo;
    /**
     * Serial number.
     */
    @JSONField(name = "serialNo")
    public String serialNo;
    
    /**
     * Service ID.
     */
    @JSONField(name = "serviceId")
    public String serviceId;
    /**
     * Device serial number.
     */
    @JSONField(name = "sn")
    public String sn;
    /**
     * Status.
     */
    @JSONField(name = "status")
    public int status;
    
    @JSONField(name = "beCaredName")
    public String getBeCaredName()
    {
        return beCaredName;
    }
    @JSONField(name = "deviceId")
    public String getDeviceId()
    {
        return deviceId;
    }
    /**
     * iconNo is a primitive int, so a JSON object without this key leaves it at 0 rather than
     * null.
     */
    @JSONField(name = "iconNo")
    public int getIconNo()
    {
        return iconNo;
    }
    @JSONField(name = "serialNo")
    public String getSerialNo()
    {
        return serialNo;
    }
    @JSONField(name = "serviceId")
    public String getServiceId()
    {
        return serviceId;
    }
    @JSONField(name = "sn")
    public String getSn()
    {
        return sn;
    }
    /**
     * status is an int here, while BaseInfo and HsDeviceEntity keep status as a String; a missing
     * key reads as 0.
     */
    @JSONField(name = "status")
    public int getStatus()
    {
        return status;
    }
    @JSONField(name = "beCaredName")
    public void setBeCaredName(String beCaredName)
    {
        this.beCaredName = beCaredName;
    }
    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    @JSONField(name = "iconNo")
    public void setIconNo(int iconNo)
    {
        this.iconNo = iconNo;
    }
    @JSONField(name = "serialNo")
    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }
    @JSONField(name = "sn")
    public void setSn(String sn)
    {
        this.sn = sn;
    }
    @JSONField(name = "status")
    public void setStatus(int status)
    {
        this.status = status;
    }
}
