/*
 * Maps the fastjson body of an update-device-group message. "devGroupInfo" holds a list of groups,
 * and each group carries its "devGroupId" and a "devIds" list of DeviceGroupMemberDeviceEntity
 * entries. Each of those entries pairs a member id with an action code.
 */
package com.huawei.hilink.framework.controlcenter.data.devicegroup;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * deviceGroup info class.
 */
public class UpdateDeviceGroupMqttEntity {
    @JSONField(name = "devGroupInfo")
    private List<DeviceGroupUpdateInfo> mDeviceGroupInfo;

    @JSONField(name = "devGroupInfo")
    public List<DeviceGroupUpdateInfo> getDeviceGroupInfo() {
        return mDeviceGroupInfo;
    }

    @JSONField(name = "devGroupInfo")
    public void setDeviceGroupInfo(List<DeviceGroupUpdateInfo> deviceGroupInfo) {
        mDeviceGroupInfo = deviceGroupInfo;
    }

    /**
     * One group inside "devGroupInfo". Either field stays null when its key is missing from the
     * JSON.
     */
    public static class DeviceGroupUpdateInfo {
        @JSONField(name = "devGroupId")
        private String mDeviceGroupId;

        /**
         * The JSON key is "devIds", but each element is a full member object with "id" and
         * "action", not a bare id string.
         */
        @JSONField(name = "devIds")
        private List<DeviceGroupMemberDeviceEntity> mMemberDeviceEntities;

        @JSONField(name = "devGroupId")
        public String getDeviceGroupId() {
            return mDeviceGroupId;
        }

        @JSONField(name = "devIds")
        public List<DeviceGroupMemberDeviceEntity> getMemberDeviceEntities() {
            return mMemberDeviceEntities;
        }

        @JSONField(name = "devGroupId")
        public void setDeviceGroupId(String deviceGroupId) {
            mDeviceGroupId = deviceGroupId;
        }

        @JSONField(name = "devIds")
        public void setMemberDeviceEntities(List<DeviceGroupMemberDeviceEntity> memberDeviceEntities) {
            mMemberDeviceEntities = memberDeviceEntities;
        }
    }
}
