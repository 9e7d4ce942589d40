package com.huawei.ailife.service.kit.model;

import android.os.Bundle;

/**
 * Parameters of DeviceManager.multiDevsControl: the control type, the command and extra
 * parameters passed on to the service.
 */
public class DeviceControlParam {
    private String mType;

    private String mCommand;

    private Bundle mExtraParams;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getCommand() {
        return mCommand;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    public Bundle getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(Bundle extraParams) {
        mExtraParams = extraParams;
    }
}
