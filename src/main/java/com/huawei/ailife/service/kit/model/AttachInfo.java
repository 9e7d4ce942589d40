/*
 * Bean that fastjson fills from the service's attach report. Each field, getter and setter carries
 * the same JSONField name, so JSON keys map onto the m-prefixed fields whatever their Java names.
 */
package com.huawei.ailife.service.kit.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Attach state of one device for this application, as the service reports it.
 */
public class AttachInfo {
    /**
     * Annotating the field and both accessors with one name keeps parsing and serialization on the
     * plain key "deviceId" rather than a name derived from mDeviceId.
     */
    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "attachState")
    private int mAttachState;

    @JSONField(name = "subscribeTime")
    private long mSubscribeTime;

    /**
     * attachState and subscribeStatus stay 0 when the JSON leaves them out, since int fields
     * default to 0. The two times likewise default to 0L.
     */
    @JSONField(name = "subscribeStatus")
    private int mSubscribeStatus;

    @JSONField(name = "registryTime")
    private long mRegistryTime;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "attachState")
    public int getAttachState() {
        return mAttachState;
    }

    @JSONField(name = "attachState")
    public void setAttachState(int attachState) {
        mAttachState = attachState;
    }

    @JSONField(name = "subscribeTime")
    public long getSubscribeTime() {
        return mSubscribeTime;
    }

    @JSONField(name = "subscribeTime")
    public void setSubscribeTime(long subscribeTime) {
        mSubscribeTime = subscribeTime;
    }

    @JSONField(name = "subscribeStatus")
    public int getSubscribeStatus() {
        return mSubscribeStatus;
    }

    @JSONField(name = "subscribeStatus")
    public void setSubscribeStatus(int subscribeStatus) {
        mSubscribeStatus = subscribeStatus;
    }

    @JSONField(name = "registryTime")
    public long getRegistryTime() {
        return mRegistryTime;
    }

    @JSONField(name = "registryTime")
    public void setRegistryTime(long registryTime) {
        mRegistryTime = registryTime;
    }
}
