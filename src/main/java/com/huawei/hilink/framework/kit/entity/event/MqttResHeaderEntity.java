/*
 * Models the header of a gateway reply: sender, receiver, request id, service type, notify type,
 * method, timestamp, category and device id, all kept as strings. fastjson binds each field to a
 * JSON key named on the field and again on its getter and setter, so a key rename must be made in
 * all three places. Nothing is validated or converted; each value is kept as the string it was
 * given.
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 网关回复消息Header实体信息
 */
public class MqttResHeaderEntity implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = 5930010982420841189L;

    /**
     * From
     */
    @JSONField(name = "from")
    private String mFrom;

    /**
     * requestID
     */
    @JSONField(name = "requestId")
    private String mRequestId;

    /**
     * To
     */
    @JSONField(name = "to")
    private String mTo;

    /**
     * serviceType
     */
    @JSONField(name = "serviceType")
    private String mServiceType;

    /**
     * 通知类型
     */
    @JSONField(name = "notifyType")
    private String mNotifyType;

    /**
     * 方法
     */
    @JSONField(name = "method")
    private String mMethod;

    /**
     * 回复时间
     */
    @JSONField(name = "timestamp")
    private String mTimestamp;

    /**
     * category
     */
    @JSONField(name = "category")
    private String mCategory;

    /**
     * deviceId
     */
    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "category")
    public String getCategory() {
        return mCategory;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "from")
    public String getFrom() {
        return mFrom;
    }

    @JSONField(name = "method")
    public String getMethod() {
        return mMethod;
    }

    @JSONField(name = "notifyType")
    public String getNotifyType() {
        return mNotifyType;
    }

    /**
     * The request id is an opaque string; no check is made for null or empty values.
     */
    @JSONField(name = "requestId")
    public String getRequestId() {
        return mRequestId;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return mServiceType;
    }

    @JSONField(name = "timestamp")
    public String getTimestamp() {
        return mTimestamp;
    }

    @JSONField(name = "to")
    public String getTo() {
        return mTo;
    }

    @JSONField(name = "category")
    public void setCategory(String category) {
        this.mCategory = category;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "from")
    public void setFrom(String from) {
        this.mFrom = from;
    }

    @JSONField(name = "method")
    public void setMethod(String method) {
        this.mMethod = method;
    }

    @JSONField(name = "notifyType")
    public void setNotifyType(String notifyType) {
        this.mNotifyType = notifyType;
    }

    @JSONField(name = "requestId")
    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    /**
     * The timestamp stays a string, so nothing is parsed and a malformed value is stored
     * unchanged; callers that compare times must parse it themselves.
     */
    @JSONField(name = "timestamp")
    public void setTimestamp(String timeStamp) {
        this.mTimestamp = timeStamp;
    }

    @JSONField(name = "to")
    public void setTo(String to) {
        this.mTo = to;
    }

    @Override
    public String toString() {
        // Only the category, notify type and service type appear in the text form. The sender,
        // receiver, request id, method, timestamp and device id are left out.
        final StringBuilder stringBuilder = new StringBuilder("MqttResHeaderEntity{")
                .append("category='")
                .append(mCategory)
                .append("', notifyType='")
                .append(mNotifyType)
                .append("', serviceType='")
                .append(mServiceType)
                .append("'}");
        return stringBuilder.toString();
    }
}
