/*
 * Carries a list of ContactInfo entries for fastjson binding; each contact has an id, name, phone
 * number, order number, add time and verification code. Several Java names differ from their JSON
 * keys: contactName maps to "name" and contactPhoneNo to "phoneNo". The outer list and verifyCode
 * have no @JSONField, so their keys follow the default names "contactList" and "verifyCode".
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 联系人列表信息
 */
public class ContactListEntity {
    /**
     * 联系人信息列表
     */
    public List<ContactInfo> contactList;

    /**
     * The field has no initializer, so this returns null until it is set or filled from JSON.
     */
    public List<ContactInfo> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactInfo> contactList) {
        this.contactList = contactList;
    }

    /**
     * 联系人信息
     */
    public static class ContactInfo {
        /**
         * 联系人ID
         */
        @JSONField(name = "contactId")
        public String contactId;

        /**
         * 联系人名称
         */
        @JSONField(name = "name")
        public String contactName;

        /**
         * 联系人电话
         */
        @JSONField(name = "phoneNo")
        public String contactPhoneNo;

        /**
         * 顺序号, 用于排序
         */
        @JSONField(name = "orderNo")
        public int orderNo;

        /**
         * 添加时间
         */
        @JSONField(name = "addTime")
        public long addTime;

        /**
         * 验证码
         */
        public String verifyCode;

        /**
         * addTime is a long and stays 0 when the key is absent.
         */
        @JSONField(name = "addTime")
        public long getAddTime() {
            return addTime;
        }

        @JSONField(name = "addTime")
        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        @JSONField(name = "contactId")
        public String getContactId() {
            return contactId;
        }

        @JSONField(name = "contactId")
        public void setContactId(String contactId) {
            this.contactId = contactId;
        }

        @JSONField(name = "name")
        public String getContactName() {
            return contactName;
        }

        @JSONField(name = "name")
        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        @JSONField(name = "phoneNo")
        public String getContactPhoneNo() {
            return contactPhoneNo;
        }

        @JSONField(name = "phoneNo")
        public void setContactPhoneNo(String contactPhoneNo) {
            this.contactPhoneNo = contactPhoneNo;
        }

        /**
         * orderNo is the sort key for contacts, but nothing here sorts the list, so callers have
         * to order by it themselves.
         */
        @JSONField(name = "orderNo")
        public int getOrderNo() {
            return orderNo;
        }

        @JSONField(name = "orderNo")
        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }
    }
}
