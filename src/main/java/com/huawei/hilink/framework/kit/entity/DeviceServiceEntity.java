/*
 * Represents one service of a device: its id under "sid", a timestamp under "ts" kept as a String,
 * and a map of property names to string values under "data".
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * 设备属性实体类
 *
 */
public class DeviceServiceEntity {
    /**
     * TAG
     */
    public static final String TAG = "DeviceServiceEntity";

    /**
     * Values are typed as String, so numeric or boolean properties must be parsed by the caller.
     */
    @JSONField(name = "data")
    public Map<String, String> mData;

    @JSONField(name = "sid")
    public String mServiceId;

    @JSONField(name = "ts")
    public String mTimeStamp;

    @JSONField(name = "data")
    public Map<String, String> getData() {
        return mData;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "ts")
    public String getTimeStamp() {
        return mTimeStamp;
    }

    @JSONField(name = "data")
    public void setData(Map<String, String> data) {
        this.mData = data;
    }

    @JSONField(name = "sid")
    public void setServiceId(String sid) {
        this.mServiceId = sid;
    }

    @JSONField(name = "ts")
    public void setTimeStamp(String ts) {
        this.mTimeStamp = ts;
    }

    @Override
    public String toString() {
        // Leaves mData out, so the text shows only the service id and timestamp and never any
        // property values.
        return "DeviceServiceEntity{" +
                "mServiceId='" + mServiceId + '\'' +
                ", mTimeStamp='" + mTimeStamp + '\'' +
                '}';
    }
}
