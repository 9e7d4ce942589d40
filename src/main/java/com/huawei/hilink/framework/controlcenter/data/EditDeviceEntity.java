/*
 * Carries lists of device ids and scene ids for fastjson. The JSONField annotations on the fields
 * and on every accessor map them to the keys "deviceIds" and "sceneIds" instead of the m-prefixed
 * field names.
 */
package com.huawei.hilink.framework.controlcenter.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EditDeviceEntity {
    /**
     * 设备id集合，一个和多个
     */
    @JSONField(name = "deviceIds")
    private List<String> mDeviceIdList;

    @JSONField(name = "sceneIds")
    private List<String> mSceneIdList;

    /**
     * No-argument constructor for fastjson to create the object before calling the setters. Both
     * lists stay null until set.
     */
    public EditDeviceEntity() {
    }

    @JSONField(name = "deviceIds")
    public List<String> getDeviceIdList() {
        return mDeviceIdList;
    }

    @JSONField(name = "sceneIds")
    public List<String> getSceneIdList() {
        return mSceneIdList;
    }

    @JSONField(name = "deviceIds")
    public void setDeviceIdList(List<String> deviceIdList) {
        this.mDeviceIdList = deviceIdList;
    }

    @JSONField(name = "sceneIds")
    public void setSceneIdList(List<String> sceneIdList) {
        this.mSceneIdList = sceneIdList;
    }
}
