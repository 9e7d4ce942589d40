package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The device's answer to the register-info message sent during network configuration: an error
 * code and, on failure, the last step it reached and that step's error.
 */
public class RegisterInfoResponseEntity {
    @JSONField(name = "errcode")
    private int mErrorCode;

    @JSONField(name = "lastStep")
    private int mLastStep;

    @JSONField(name = "lastError")
    private int mLastError;

    @JSONField(name = "errcode")
    public int getErrorCode() {
        return mErrorCode;
    }

    @JSONField(name = "errcode")
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    @JSONField(name = "lastStep")
    public int getLastStep() {
        return mLastStep;
    }

    @JSONField(name = "lastStep")
    public void setLastStep(int lastStep) {
        mLastStep = lastStep;
    }

    @JSONField(name = "lastError")
    public int getLastError() {
        return mLastError;
    }

    @JSONField(name = "lastError")
    public void setLastError(int lastError) {
        mLastError = lastError;
    }
}
