package com.huawei.ailife.service.kit.model;

/**
 * Status of one device in a batch status event.
 */
public class DeviceStatusEntity {
    private String devId;

    private String status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
