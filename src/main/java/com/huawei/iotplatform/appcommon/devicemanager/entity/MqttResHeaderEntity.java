/*
 * Carries four header values of a message on top of what RpcMessage provides: category, notify
 * type, device id and service type. Each is mapped to its JSON key by fastjson annotations. The
 * accessors store and return values unchanged, and toString prints all four in a fixed order.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.RpcMessage;

public class MqttResHeaderEntity extends RpcMessage implements Serializable {
    private static final long serialVersionUID = 5930010982420841189L;
    @JSONField(name = "category")
    private String mCategory;
    @JSONField(name = "notifyType")
    private String mNotifyType;
    @JSONField(name = "deviceId")
    private String mDeviceId;
    @JSONField(name = "serviceType")
    private String mServiceType;

    @JSONField(name = "category")
    public String getCategory() {
        return this.mCategory;
    }

    @JSONField(name = "notifyType")
    public String getNotifyType() {
        return this.mNotifyType;
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return this.mDeviceId;
    }

    @JSONField(name = "serviceType")
    public String getServiceType() {
        return this.mServiceType;
    }

    @JSONField(name = "category")
    public void setCategory(String category) {
        this.mCategory = category;
    }

    @JSONField(name = "notifyType")
    public void setNotifyType(String notifyType) {
        this.mNotifyType = notifyType;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "serviceType")
    public void setServiceType(String serviceType) {
        this.mServiceType = serviceType;
    }

    /**
     * Each value sits between single quotes and a null prints as null. For example, category "a"
     * with the rest unset gives MqttResHeaderEntity{category='a', notifyType='null',
     * deviceId='null', serviceType='null'}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("MqttResHeaderEntity{");
        sb.append("category='");
        sb.append(this.mCategory);
        sb.append('\'');
        sb.append(", notifyType='");
        sb.append(this.mNotifyType);
        sb.append('\'');
        sb.append(", deviceId='");
        sb.append(this.mDeviceId);
        sb.append('\'');
        sb.append(", serviceType='");
        sb.append(this.mServiceType);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
