/*
 * Groups the two inputs for registering a speaker: the device entry info and its Bluetooth config
 * info, both held by reference and null until set. Accessors read and write these fields directly.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 音箱注册实体类
 *
 */
public class SpeakerRegisterEntity {
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo addDeviceInfo;

    /**
     * Only the field carries the annotation. The unannotated getter and setter follow bean naming
     * to the same "bleConfigInfo" key.
     */
    @JSONField(name = "bleConfigInfo")
    public BleConfigInfo bleConfigInfo;

    /**
     * 获取音箱设备入网信息
     *
     * @return 入网信息对象
     */
    @JSONField(name = "addDeviceInfo")
    public AddDeviceInfo getAddDeviceInfo() {
        return addDeviceInfo;
    }

    /**
     * Returns the stored reference, or null if none has been set.
     */
    public BleConfigInfo getBleConfigInfo() {
        return bleConfigInfo;
    }

    /**
     * 设置音箱设备入网信息
     *
     * @param addDeviceInfo 入网信息对象
     */
    @JSONField(name = "addDeviceInfo")
    public void setAddDeviceInfo(AddDeviceInfo addDeviceInfo) {
        this.addDeviceInfo = addDeviceInfo;
    }

    public void setBleConfigInfo(BleConfigInfo bleConfigInfo) {
        this.bleConfigInfo = bleConfigInfo;
    }
}
