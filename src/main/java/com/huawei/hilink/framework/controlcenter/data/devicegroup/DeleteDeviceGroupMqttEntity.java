/*
 * Maps the fastjson body of a delete-device-group message: the key "devGroupInfo" holds a list
 * whose entries each carry one "devGroupId". The annotations on fields, getters and setters use
 * the same keys, so both parsing and serialization use them.
 */
package com.huawei.hilink.framework.controlcenter.data.devicegroup;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DeleteDeviceGroupMqttEntity {
    @JSONField(name = "devGroupInfo")
    private List<DeviceGroupDeleteInfo> mDeviceGroupInfo;

    @JSONField(name = "devGroupInfo")
    public List<DeviceGroupDeleteInfo> getDeviceGroupInfo() {
        return mDeviceGroupInfo;
    }

    @JSONField(name = "devGroupInfo")
    public void setDeviceGroupInfo(List<DeviceGroupDeleteInfo> deviceGroupInfo) {
        mDeviceGroupInfo = deviceGroupInfo;
    }

    /**
     * One element of the "devGroupInfo" list. It holds only the group id, and that id is null when
     * the key is absent.
     */
    public static class DeviceGroupDeleteInfo {
        @JSONField(name = "devGroupId")
        private String mDeviceGroupId;

        @JSONField(name = "devGroupId")
        public String getDeviceGroupId() {
            return mDeviceGroupId;
        }

        @JSONField(name = "devGroupId")
        public void setDeviceGroupId(String deviceGroupId) {
            mDeviceGroupId = deviceGroupId;
        }
    }
}
