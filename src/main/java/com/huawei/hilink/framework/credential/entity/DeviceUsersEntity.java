/*
 * Groups a user's devices under one home, as fastjson maps them from a JSON object. The list comes
 * from the devBasicInfoList key and holds DeviceInfoEntity items.
 */
package com.huawei.hilink.framework.credential.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * 设备的用户实体类
 */
public class DeviceUsersEntity {
    @JSONField(name = "devBasicInfoList")
    public List<DeviceInfoEntity> deviceInfoList;

    @JSONField(name = "homeId")
    public String homeId;

    @JSONField(name = "userId")
    public String userId;

    /**
     * The getter and setter carry the devBasicInfoList key too, so the JSON name differs from the
     * Java name.
     */
    @JSONField(name = "devBasicInfoList")
    public List<DeviceInfoEntity> getDeviceInfoList() {
        return deviceInfoList;
    }

    @JSONField(name = "devBasicInfoList")
    public void setDeviceInfoList(List<DeviceInfoEntity> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @JSONField(name = "userId")
    public String getUserId() {
        return userId;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Each list element prints through DeviceInfoEntity.toString, so its homeId goes through
     * fuzzyData. The outer homeId here is printed as it is.
     */
    @NonNull
    @Override
    public String toString() {
        return "DeviceUsersEntity{" + "mUserId='" + userId + '\'' + ", mHomeId='"
            + homeId + '\'' + ", mDeviceInfoList=" + deviceInfoList + '}';
    }
}
