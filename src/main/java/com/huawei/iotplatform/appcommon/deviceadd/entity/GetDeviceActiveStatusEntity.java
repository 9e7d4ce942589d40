/*
 * Activation-status result for a device, read from and written to JSON by fastjson under the keys
 * activated, deviceId, verifyCodeDevId, name, role and errCode. It is also Java-Serializable with
 * a fixed serialVersionUID. toString builds a one-line summary of some of the fields.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.FuzzyAppender;

public class GetDeviceActiveStatusEntity implements Serializable {

    /**
     * Fixed, so serialized instances stay loadable when compatible fields are added; changing the
     * value makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 8637158982857501489L;

    /**
     * Primitive, so a JSON without "activated" reads as false.
     */
    @JSONField(name = "activated")
    private boolean mIsActivated;

    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "verifyCodeDevId")
    private String mVerifyCodeDeviceId;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "role")
    private String mRole;

    /**
     * Primitive int, so a JSON without errCode leaves it at 0.
     */
    @JSONField(name = "errCode")
    private int mErrCode;

    public GetDeviceActiveStatusEntity() {
    }

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "errCode")
    public int getErrCode() {
        return mErrCode;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    @JSONField(name = "verifyCodeDevId")
    public String getVerifyCodeDeviceId() {
        return mVerifyCodeDeviceId;
    }

    @JSONField(name = "activated")
    public boolean isActivated() {
        return mIsActivated;
    }

    @JSONField(name = "activated")
    public void setActivated(boolean activated) {
        mIsActivated = activated;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "errCode")
    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        mRole = role;
    }

    @JSONField(name = "verifyCodeDevId")
    public void setVerifyCodeDeviceId(String verifyCodeDeviceId) {
        mVerifyCodeDeviceId = verifyCodeDeviceId;
    }

    /**
     * FuzzyAppender receives the device id together with the text that opens the next field, while
     * the verify code device id and name are appended as they are; role and error code are not
     * part of the string.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("GetDeviceActiveStatusEntity{");
        sb.append("activated=").append(mIsActivated);
        sb.append(", deviceId='");
        FuzzyAppender.appendFuzzed(mDeviceId, sb, "', verifyCodeDevId=");
        sb.append(mVerifyCodeDeviceId);
        sb.append("', name='").append(mName).append("'}");
        return sb.toString();
    }
}
