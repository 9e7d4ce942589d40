/*
 * Plain data holder grouping one room's device services under its room id and home id. The list is
 * stored and returned by reference, with no copy and no null check.
 */
package com.huawei.ailife.service.kit.service;

import java.util.List;

/**
 * The device services of one room of a home.
 */
public class RoomDeviceService {
    private String roomId;

    private String homeId;

    private List<DeviceService> deviceServices;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public List<DeviceService> getDeviceServices() {
        return deviceServices;
    }

    public void setDeviceServices(List<DeviceService> deviceServices) {
        this.deviceServices = deviceServices;
    }
}
