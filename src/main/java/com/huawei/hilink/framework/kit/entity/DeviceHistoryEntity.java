/*
 * Holds one record of device history as it arrives in JSON. fastjson annotations map the keys
 * devId, gatewayId, sid, timeMills, timestamp and data onto public fields. Each getter and setter
 * repeats its field's key, so field access and accessor access resolve to the same JSON name.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备历史数据实体类
 */
public class DeviceHistoryEntity {
    @JSONField(name = "devId")
    public String mDeviceId;

    @JSONField(name = "gatewayId")
    public String mGatewayId;

    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * Kept as a String even though the key names milliseconds, unlike the long timeMills in
     * DeviceHistoryListEntity, so any numeric use needs the caller to parse it.
     */
    @JSONField(name = "timeMills")
    public String mTimeMills;

    @JSONField(name = "timestamp")
    public String mTimestamp;

    /**
     * The data payload stays a raw String; nothing in this class parses it further.
     */
    @JSONField(name = "data")
    public String mData;

    /**
     * Annotated with the same key as the field, so renaming either the method or the field still
     * leaves the JSON key "data" unchanged.
     */
    @JSONField(name = "data")
    public String getData() {
        return mData;
    }

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "gatewayId")
    public String getGatewayId() {
        return mGatewayId;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "timeMills")
    public String getTimeMills() {
        return mTimeMills;
    }

    @JSONField(name = "timestamp")
    public String getTimestamp() {
        return mTimestamp;
    }

    @JSONField(name = "data")
    public void setData(String data) {
        this.mData = data;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    @JSONField(name = "gatewayId")
    public void setGatewayId(String gatewayId) {
        this.mGatewayId = gatewayId;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    @JSONField(name = "timeMills")
    public void setTimeMills(String timeMills) {
        this.mTimeMills = timeMills;
    }

    @JSONField(name = "timestamp")
    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }
}
