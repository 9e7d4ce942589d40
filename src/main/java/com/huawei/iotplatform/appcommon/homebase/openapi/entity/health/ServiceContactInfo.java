/*
 * Holds one service contact: when it was added, its id, name, order number and phone number.
 * HsSummaryEntity lists these under "serviceContact". Fields and accessors name the same keys, so
 * fastjson maps each JSON key to one value.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Service contact information data model.
 */
public class ServiceContactInfo
{
    /**
     * Contact add time.
     */
    @JSONField(name = "addTime")
    public long addTime;
    /**
     * Contact ID.
     */
    @JSONField(name = "contactId")
    public String contactId;
    /**
     * Contact Name.
     */
    @JSONField(name = "name")
    public String name;
    /**
     * Order Number.
     */
    @JSONField(name = "orderNo")
    public int orderNo;
    /**
     * Phone Number.
     */
    @JSONField(name = "phoneNo")
    public String phoneNo;
    
    /**
     * addTime is a primitive long and orderNo an int, so absent keys read as 0.
     */
    @JSONField(name = "addTime")
    public long getAddTime()
    {
        return addTime;
    }
    @JSONField(name = "contactId")
    public String getContactId()
    {
        return contactId;
    }
    @JSONField(name = "name")
    public String getName()
    {
        return name;
    }
    /**
     * orderNo is stored exactly as the JSON gives it; nothing here sorts contacts by it.
     */
    @JSONField(name = "orderNo")
    public int getOrderNo()
    {
        return orderNo;
    }
    @JSONField(name = "phoneNo")
    public String getPhoneNo()
    {
        return phoneNo;
    }
    @JSONField(name = "addTime")
    public void setAddTime(long addTime)
    {
        this.addTime = addTime;
    }
    @JSONField(name = "contactId")
    public void setContactId(String contactId)
    {
        this.contactId = contactId;
    }
    @JSONField(name = "name")
    public void setName(String name)
    {
        this.name = name;
    }
    @JSONField(name = "orderNo")
    public void setOrderNo(int orderNo)
    {
        this.orderNo = orderNo;
    }
    @JSONField(name = "phoneNo")
    public void setPhoneNo(String phoneNo)
    {
        this.phoneNo = phoneNo;
    }
}
