/*
 * Plain data holder for a home's location details used when adding a device: address, address
 * point, home id and name, role, and two room-name lists. Fields are public and have no defaults,
 * so each starts as null and can be changed without the setters.
 */
package com.huawei.hilink.framework.deviceaddui.entity;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.List;

public class AddDeviceLocationEntity {
    public String address;

    public String addressPoint;

    public String homeId;

    public String homeName;

    public List<String> recommendRoomList;

    public String role;

    public List<String> userRoomList;

    public String getAddress() {
        return address;
    }

    public String getAddressPoint() {
        return addressPoint;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public List<String> getRecommendRoomList() {
        return recommendRoomList;
    }

    public String getRole() {
        return role;
    }

    public List<String> getUserRoomList() {
        return userRoomList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressPoint(String addressPoint) {
        this.addressPoint = addressPoint;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setRecommendRoomList(List<String> recommendRoomList) {
        this.recommendRoomList = recommendRoomList;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserRoomList(List<String> userRoomList) {
        this.userRoomList = userRoomList;
    }

    /**
     * Only home id, home name, role and address are printed; address goes through
     * CommonLibUtil.fuzzyData rather than being printed raw, and addressPoint and both room lists
     * are left out.
     */
    public String toString() {
        return "AddDeviceLocationEntity{mHomeId=" + this.homeId + '\'' + ", mHomeName='" + this.homeName + '\'' + ", mRole='" + this.role + '\'' + ", mAddress='" + CommonLibUtil.fuzzyData(this.address) + '\'' + '}';
    }
}
