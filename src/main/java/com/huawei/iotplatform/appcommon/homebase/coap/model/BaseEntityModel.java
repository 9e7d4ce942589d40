/*
 * Common base for the CoAP response models: it holds an error code, a password-changed flag and
 * raw response text, and every other model here extends it. Java serialization and fastjson both
 * handle it. The code and the flag are left out when a model is written as JSON.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseEntityModel implements Serializable {
    private static final String TAG = "BaseEntityModel";
    private static final long serialVersionUID = -2788623292434891852L;
    @JSONField(serialize = false)
    public int errorCode = -1;
    @JSONField(name = "mIsPassChanged", serialize = false)
    private boolean mIsPasswordChanged = false;
    private String mResponseData;

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean getIsPasswordChanged() {
        return this.mIsPasswordChanged;
    }

    public String getResponseData() {
        return this.mResponseData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setIsPasswordChanged(boolean isPasswordChanged) {
        this.mIsPasswordChanged = isPasswordChanged;
    }

    public void setResponseData(String responseData) {
        this.mResponseData = responseData;
    }

    @Override
    public String toString() {
        // Reads the field directly, so a subclass that overrides getErrorCode does not change this
        // text.
        return "BaseEntityModel{ErrorCode=" + this.errorCode + '}';
    }
}
