/*
 * Pairs a service id with its display order number for card responses, bound to JSON by fastjson.
 */
package com.huawei.hilink.framework.kit.entity.healthservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 响应给Card展示的body信息
 */
public class HsCardOrderEntity {
    /**
     * serviceId
     */
    @JSONField(name = "serviceId")
    public String serviceId;

    /**
     * orderNo
     */
    @JSONField(name = "orderNo")
    public int orderNo;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * empty constructor keeps the class constructible without arguments, as reflective JSON
     * binding commonly needs.
     */
    public HsCardOrderEntity() {
    }

    public HsCardOrderEntity(String serviceId, int orderNo) {
        this.serviceId = serviceId;
        this.orderNo = orderNo;
    }

    @JSONField(name = "orderNo")
    public int getOrderNo() {
        return orderNo;
    }

    @JSONField(name = "orderNo")
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return serviceId;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
