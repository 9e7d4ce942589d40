/*
 * Wraps a device's reported status string together with the list of its services, each parsed into
 * a DeviceServiceEntity under the JSON key "services".
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
* 设备状态实体类
*
 */
public class DeviceStateEntity {
    /**
     * TAG
     */
    public static final String TAG = "DeviceStateEntity";

    @JSONField(name = "services")
    public List<DeviceServiceEntity> mServices;

    @JSONField(name = "status")
    public String mStatus;

    @JSONField(name = "services")
    public List<DeviceServiceEntity> getServices() {
        return mServices;
    }

    @JSONField(name = "status")
    public String getStatus() {
        return mStatus;
    }

    @JSONField(name = "services")
    public void setServices(List<DeviceServiceEntity> services) {
        this.mServices = services;
    }

    @JSONField(name = "status")
    public void setStatus(String status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        // Prints only the status; the services list, and with it each service's data, stays out of
        // the text.
        return "DeviceStateEntity{" +
                "status='" + mStatus + '\'' +
                '}';
    }
}
