package com.huawei.ailife.service.kit.service;

import java.util.List;

/**
 * Data of a device service of a home: its home, its service type and the devices that offer it.
 */
public class DeviceServiceInfo {
    private String homeId;

    private String type;

    private List<String> devices;

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getDevices() {
        return devices;
    }

    public void setDevices(List<String> devices) {
        this.devices = devices;
    }
}
