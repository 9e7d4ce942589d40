/*
 * A plain data holder for a parcel-tracking record that fastjson reads from and writes to JSON,
 * each JSON key matching its field name. Every field is public and also has a getter and setter
 * carrying the same key, so the library can bind through either the field or the accessor. The
 * trace list holds the nested step-by-step entries as ExpressTrace objects.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Instances start with null strings and a null trace list; only expressStatus, being a primitive
 * int, defaults to 0 when the key is absent from the JSON.
 */
public class ExpressInfo {

    /**
     * 快递地址
     */
    @JSONField(name = "address")
    public String address;

    /**
     * 快递公司编码
     */
    @JSONField(name = "expressCode")
    public String expressCode;

    /**
     * 显示的快递公司的图标
     */
    @JSONField(name = "expressIconUrl")
    public String expressIconUrl;

    /**
     * 快递消息
     */
    @JSONField(name = "expressMessage")
    public String expressMessage;

    /**
     * 快递公司名字
     */
    @JSONField(name = "expressName")
    public String expressName;

    /**
     * 快递的详细列表
     */
    @JSONField(name = "expressTrace")
    public List<ExpressTrace> expressTrace;

    /*
     * 快递标识
     */
    @JSONField(name = "expressSign")
    public String expressSign;

    /*
     * 快递状态
     */
    @JSONField(name = "expressStatus")
    public int expressStatus;

    /*
     * 快递时间
     */
    @JSONField(name = "expressTime")
    public String expressTime;

    /*
     * 手机号
     */
    @JSONField(name = "phoneNum")
    public String phoneNum;

    /**
     * 查询的快递单号
     */
    @JSONField(name = "trackingNum")
    public String trackingNum;

    @JSONField(name = "address")
    public String getAddress() {
        return this.address;
    }

    @JSONField(name = "expressCode")
    public String getExpressCode() {
        return this.expressCode;
    }

    @JSONField(name = "expressIconUrl")
    public String getExpressIconUrl() {
        return this.expressIconUrl;
    }

    @JSONField(name = "expressMessage")
    public String getExpressMessage() {
        return this.expressMessage;
    }

    @JSONField(name = "expressName")
    public String getExpressName() {
        return this.expressName;
    }

    @JSONField(name = "expressSign")
    public String getExpressSign() {
        return this.expressSign;
    }

    @JSONField(name = "expressStatus")
    public int getExpressStatus() {
        return this.expressStatus;
    }

    @JSONField(name = "expressTime")
    public String getExpressTime() {
        return this.expressTime;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it also change this
     * object's trace.
     */
    @JSONField(name = "expressTrace")
    public List<ExpressTrace> getExpressTrace() {
        return this.expressTrace;
    }

    @JSONField(name = "phoneNum")
    public String getPhoneNum() {
        return this.phoneNum;
    }

    @JSONField(name = "trackingNum")
    public String getTrackingNum() {
        return this.trackingNum;
    }

    @JSONField(name = "address")
    public void setAddress(String address2) {
        this.address = address2;
    }

    @JSONField(name = "expressCode")
    public void setExpressCode(String expressCode2) {
        this.expressCode = expressCode2;
    }

    @JSONField(name = "expressIconUrl")
    public void setExpressIconUrl(String expressIconUrl2) {
        this.expressIconUrl = expressIconUrl2;
    }

    @JSONField(name = "expressMessage")
    public void setExpressMessage(String expressMessage2) {
        this.expressMessage = expressMessage2;
    }

    @JSONField(name = "expressName")
    public void setExpressName(String expressName2) {
        this.expressName = expressName2;
    }

    @JSONField(name = "expressSign")
    public void setExpressSign(String expressSign2) {
        this.expressSign = expressSign2;
    }

    /**
     * Takes a primitive int, so a missing status cannot be told apart from a real status of 0.
     */
    @JSONField(name = "expressStatus")
    public void setExpressStatus(int expressStatus2) {
        this.expressStatus = expressStatus2;
    }

    @JSONField(name = "expressTime")
    public void setExpressTime(String expressTime2) {
        this.expressTime = expressTime2;
    }

    /**
     * Stores the given list reference as is, and a null list is accepted.
     */
    @JSONField(name = "expressTrace")
    public void setExpressTrace(List<ExpressTrace> expressTrace2) {
        this.expressTrace = expressTrace2;
    }

    @JSONField(name = "phoneNum")
    public void setPhoneNum(String phoneNum2) {
        this.phoneNum = phoneNum2;
    }

    @JSONField(name = "trackingNum")
    public void setTrackingNum(String trackingNum2) {
        this.trackingNum = trackingNum2;
    }
}
