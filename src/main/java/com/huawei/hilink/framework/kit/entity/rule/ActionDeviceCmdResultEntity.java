/*
 * Holds the result of a device-command action, with the same deviceId, deviceType and command keys
 * as ActionDeviceCmdEntity, plus executeTime, id, type and transInfo from BaseActionResultEntity.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Result of a DEVICE_CMD rule action.
 */
public class ActionDeviceCmdResultEntity extends BaseActionResultEntity {
    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "deviceType")
    private String mDeviceType;

    /**
     * The nested "command" object is parsed into a CmdEntity, so the result carries the service id
     * and message body that were sent.
     */
    @JSONField(name = "command")
    private CmdEntity mCommand;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    @JSONField(name = "command")
    public CmdEntity getCommand() {
        return mCommand;
    }

    @JSONField(name = "command")
    public void setCommand(CmdEntity command) {
        mCommand = command;
    }
}
