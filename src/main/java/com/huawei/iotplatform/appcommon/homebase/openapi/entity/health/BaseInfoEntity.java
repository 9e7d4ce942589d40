/*
 * Wraps one service record under the JSON key "baseInfo". The outer class holds a single nested
 * BaseInfo, whose public fields carry the service id, openningTime, order number, role, service
 * type and status. fastjson binds each field and each annotated accessor to the key named in its
 * @JSONField, so a Java member name can differ from its key. HsSummaryEntity uses the nested
 * BaseInfo type directly, without this wrapper.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.health;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseInfoEntity
{
    @JSONField(name = "baseInfo")
    public BaseInfo baseInfo;

    @JSONField(name = "baseInfo")
    public BaseInfo getBaseInfo()
    {
        return this.baseInfo;
    }

    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfo baseInfo)
    {
        this.baseInfo = baseInfo;
    }

    /**
     * Static nested type, so it can be created and parsed without an outer instance;
     * HsSummaryEntity declares its baseInfo field with this type.
     */
    public static class BaseInfo
    {

        @JSONField(name = "serviceId")
        public String serviceId;

        @JSONField(name = "openningTime")
        public String openningTime;

        /**
         * A missing orderNo key leaves this int at 0, so a 0 here can mean either an absent key or
         * a real order number of 0.
         */
        @JSONField(name = "orderNo")
        public int orderNo;

        @JSONField(name = "role")
        public String role;

        @JSONField(name = "serviceType")
        public String serviceType;

        @JSONField(name = "status")
        public String status;

        /**
         * The accessor is named getOpeningTime, but the annotation keeps it on the key
         * "openningTime", the same key as the field, so serialization emits "openningTime" and not
         * a name derived from the getter.
         */
        @JSONField(name = "openningTime")
        public String getOpeningTime()
        {
            return this.openningTime;
        }

        @JSONField(name = "orderNo")
        public int getOrderNo()
        {
            return this.orderNo;
        }

        @JSONField(name = "role")
        public String getRole()
        {
            return this.role;
        }

        @JSONField(name = "serviceId")
        public String getServiceId()
        {
            return this.serviceId;
        }

        @JSONField(name = "serviceType")
        public String getServiceType()
        {
            return this.serviceType;
        }

        @JSONField(name = "status")
        public String getStatus()
        {
            return this.status;
        }

        @JSONField(name = "openningTime")
        public void setOpeningTime(String openingTime)
        {
            this.openningTime = openingTime;
        }

        public void setOrderNo(int orderNo)
        {
            this.orderNo = orderNo;
        }

        @JSONField(name = "role")
        public void setRole(String role)
        {
            this.role = role;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId)
        {
            this.serviceId = serviceId;
        }

        @JSONField(name = "serviceType")
        public void setServiceType(String serviceType)
        {
            this.serviceType = serviceType;
        }

        @JSONField(name = "status")
        public void setStatus(String status)
        {
            this.status = status;
        }
    }
}
