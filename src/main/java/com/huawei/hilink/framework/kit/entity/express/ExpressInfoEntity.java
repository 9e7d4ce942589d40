/*
 * Describes one parcel for fastjson binding: carrier name, code and icon location, tracking and
 * phone numbers, status, time, sign-off, message and address, plus a nested list of
 * ExpressTraceEntity steps. ExpressCardEntity holds these records in its expressData list and in
 * its receivedInfo field. Times are kept as strings, so no parsing or ordering happens here, and
 * the trace list is taken as given.
 */
package com.huawei.hilink.framework.kit.entity.express;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 快递信息包含多个物流信息
 */
public class ExpressInfoEntity {
    /**
     * 快递对应的物流信息
     */
    @JSONField(name = "expressTrace")
    public List<ExpressTraceEntity> expressTrace;

    /**
     * 快递公司名字
     */
    @JSONField(name = "expressName")
    public String expressName;

    /**
     * 快递单号
     */
    @JSONField(name = "trackingNum")
    public String trackingNum;

    /**
     * 快递手机号
     */
    @JSONField(name = "phoneNum")
    public String phoneNum;

    /**
     * 快递状态
     */
    @JSONField(name = "expressStatus")
    public int expressStatus;

    /**
     * 快递更新时间
     */
    @JSONField(name = "expressTime")
    public String expressTime;

    /**
     * 快递签收情况
     */
    @JSONField(name = "expressSign")
    public String expressSign;

    /**
     * 快递信息
     */
    @JSONField(name = "expressMessage")
    public String expressMessage;

    /**
     * 快递地址
     */
    @JSONField(name = "address")
    public String address;

    /**
     * 快递公司代号
     */
    @JSONField(name = "expressCode")
    public String expressCode;

    /**
     * 快递公司图标地址
     */
    @JSONField(name = "expressIconUrl")
    public String expressIconUrl;

    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * through this object.
     */
    @JSONField(name = "expressTrace")
    public void setExpressTrace(List<ExpressTraceEntity> expressTrace) {
        this.expressTrace = expressTrace;
    }

    /**
     * The field has no initializer, so this returns null unless a setter ran or the JSON carried
     * an expressTrace key; check for null before iterating.
     */
    @JSONField(name = "expressTrace")
    public List<ExpressTraceEntity> getExpressTrace() {
        return expressTrace;
    }

    @JSONField(name = "expressName")
    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    @JSONField(name = "expressName")
    public String getExpressName() {
        return expressName;
    }

    @JSONField(name = "trackingNum")
    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }

    @JSONField(name = "trackingNum")
    public String getTrackingNum() {
        return trackingNum;
    }

    @JSONField(name = "phoneNum")
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @JSONField(name = "phoneNum")
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * expressStatus is a primitive int, so an object built without that key reads 0 here rather
     * than null, and that cannot be told apart from an explicit 0.
     */
    @JSONField(name = "expressStatus")
    public void setExpressStatus(int expressStatus) {
        this.expressStatus = expressStatus;
    }

    @JSONField(name = "expressStatus")
    public int getExpressStatus() {
        return expressStatus;
    }

    /**
     * The time is kept as a plain string in whatever format the JSON supplied, unlike the long
     * timestamps in the health-service entities; no conversion is done.
     */
    @JSONField(name = "expressTime")
    public void setExpressTime(String expressTime) {
        this.expressTime = expressTime;
    }

    @JSONField(name = "expressTime")
    public String getExpressTime() {
        return expressTime;
    }

    @JSONField(name = "expressSign")
    public void setExpressSign(String expressSign) {
        this.expressSign = expressSign;
    }

    @JSONField(name = "expressSign")
    public String getExpressSign() {
        return expressSign;
    }

    /**
     * This is the parcel-level message; each step in expressTrace carries its own expressMessage
     * and expressTime under the same key names.
     */
    @JSONField(name = "expressMessage")
    public void setExpressMessage(String expressMessage) {
        this.expressMessage = expressMessage;
    }

    @JSONField(name = "expressMessage")
    public String getExpressMessage() {
        return expressMessage;
    }

    @JSONField(name = "address")
    public void setAddress(String address) {
        this.address = address;
    }

    @JSONField(name = "address")
    public String getAddress() {
        return address;
    }

    @JSONField(name = "expressCode")
    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    @JSONField(name = "expressCode")
    public String getExpressCode() {
        return expressCode;
    }

    /**
     * The icon location is stored as text only; nothing here fetches or checks it.
     */
    @JSONField(name = "expressIconUrl")
    public void setExpressIconUrl(String expressIconUrl) {
        this.expressIconUrl = expressIconUrl;
    }

    @JSONField(name = "expressIconUrl")
    public String getExpressIconUrl() {
        return expressIconUrl;
    }
}
