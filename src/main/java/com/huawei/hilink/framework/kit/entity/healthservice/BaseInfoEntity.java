/*
 * Wraps a single nested BaseInfo under the JSON key "baseInfo" for a guardianship-binding HTTP
 * request, so the serialized body is an object holding one inner object. BaseInfo carries service
 * type, opening time, status, display order, service id and role, each mapped by fastjson through
 * @JSONField names.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 监护绑定 http请求baseInfo使用的entity
 */
public class BaseInfoEntity {
    /**
     * baseInfo entity
     */
    @JSONField(name = "baseInfo")
    public BaseInfo baseInfo;

    @JSONField(name = "baseInfo")
    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    @JSONField(name = "baseInfo")
    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * 基础信息
     */
    public static class BaseInfo {
        /**
         * 服务类型
         */
        @JSONField(name = "serviceType")
        public String serviceType;

        /**
         * 开通时间
         */
        @JSONField(name = "openningTime")
        public String openingTime;

        /**
         * 状态
         */
        @JSONField(name = "status")
        public String status;

        /**
         * 服务显示顺序
         */
        @JSONField(name = "orderNo")
        public int orderNo;

        /**
         * 服务id
         */
        @JSONField(name = "serviceId")
        public String serviceId;

        /**
         * 监护角色
         */
        @JSONField(name = "role")
        public String role;

        /**
         * The JSON key is spelled "openningTime", while the field and accessors use openingTime.
         * The annotations on the field, getter and setter carry the key, so all three have to
         * agree.
         */
        @JSONField(name = "openningTime")
        public String getOpeningTime() {
            return openingTime;
        }

        @JSONField(name = "openningTime")
        public void setOpeningTime(String openingTime) {
            this.openingTime = openingTime;
        }

        /**
         * orderNo is a primitive int, so a missing key leaves it at 0, the same as an explicit
         * first position.
         */
        @JSONField(name = "orderNo")
        public int getOrderNo() {
            return orderNo;
        }

        /**
         * This setter has no annotation, but fastjson derives "orderNo" from its name, which
         * matches the annotated key.
         */
        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        @JSONField(name = "role")
        public String getRole() {
            return role;
        }

        @JSONField(name = "role")
        public void setRole(String role) {
            this.role = role;
        }

        @JSONField(name = "serviceId")
        public String getServiceId() {
            return serviceId;
        }

        @JSONField(name = "serviceId")
        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        @JSONField(name = "serviceType")
        public String getServiceType() {
            return serviceType;
        }

        @JSONField(name = "serviceType")
        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        @JSONField(name = "status")
        public String getStatus() {
            return status;
        }

        @JSONField(name = "status")
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
