/*
 * Describes one service contact: an ID, a name, a phone number, an add time and an ordering
 * number, each mapped by fastjson under the matching key. HsSummaryEntity holds a list of these.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * ServiceContactInfo
 *
 */
public class ServiceContactInfo {

    /**
     * 联系人ID
     */
    @JSONField(name = "contactId")
    public String contactId;

    /**
     * 联系人名称
     */
    @JSONField(name = "name")
    public String name;

    /**
     * 手机号
     */
    @JSONField(name = "phoneNo")
    public String phoneNo;

    /**
     * 添加时间
     */
    @JSONField(name = "addTime")
    public long addTime;

    /**
     * 联系人顺序
     */
    @JSONField(name = "orderNo")
    public int orderNo;

    /**
     * addTime is a long and orderNo an int, both primitive, so missing keys leave them at 0.
     * Contacts whose payload omits orderNo all share the value 0.
     */
    @JSONField(name = "addTime")
    public long getAddTime() {
        return addTime;
    }

    @JSONField(name = "contactId")
    public String getContactId() {
        return contactId;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "orderNo")
    public int getOrderNo() {
        return orderNo;
    }

    /**
     * phoneNo is kept as a String, so the digits and any formatting characters from the payload
     * pass through unchanged.
     */
    @JSONField(name = "phoneNo")
    public String getPhoneNo() {
        return phoneNo;
    }

    @JSONField(name = "addTime")
    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    @JSONField(name = "contactId")
    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "orderNo")
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    @JSONField(name = "phoneNo")
    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

}
