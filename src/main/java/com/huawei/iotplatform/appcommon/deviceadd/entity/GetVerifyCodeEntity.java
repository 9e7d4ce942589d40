/*
 * Verification-code result for a device as fastjson maps it: device id, verify code, cloud URL,
 * activation flag and time, psk and timeout. The timeout stays a string and activeTime a long,
 * exactly as read from JSON, with no parsing or checks here. toString lays the fields out in a
 * fixed order through helper calls.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.StringBuilderUtil;
import unnamed.ToStringUtil;

public class GetVerifyCodeEntity {

    @JSONField(name = "devId")
    private String mDeviceId;

    @JSONField(name = "verifyCode")
    private String mVerifyCode;

    @JSONField(name = "cloudUrl")
    private String mCloudUrl;

    /**
     * Primitives: absent keys leave activated false and activeTime 0.
     */
    @JSONField(name = "activated")
    private boolean mIsActivated;

    @JSONField(name = "activeTime")
    private long mActiveTime;

    @JSONField(name = "psk")
    private String mPsk;

    @JSONField(name = "timeout")
    private String mTimeout;

    @JSONField(name = "devId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "activeTime")
    public long getActiveTime() {
        return mActiveTime;
    }

    @JSONField(name = "cloudUrl")
    public String getCloudUrl() {
        return mCloudUrl;
    }

    @JSONField(name = "psk")
    public String getPsk() {
        return mPsk;
    }

    @JSONField(name = "timeout")
    public String getTimeout() {
        return mTimeout;
    }

    @JSONField(name = "verifyCode")
    public String getVerifyCode() {
        return mVerifyCode;
    }

    @JSONField(name = "activated")
    public boolean isActivated() {
        return mIsActivated;
    }

    @JSONField(name = "activated")
    public void setActivated(boolean activated) {
        mIsActivated = activated;
    }

    @JSONField(name = "activeTime")
    public void setActiveTime(long activeTime) {
        mActiveTime = activeTime;
    }

    @JSONField(name = "cloudUrl")
    public void setCloudUrl(String cloudUrl) {
        mCloudUrl = cloudUrl;
    }

    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "psk")
    public void setPsk(String psk) {
        mPsk = psk;
    }

    @JSONField(name = "timeout")
    public void setTimeout(String timeout) {
        mTimeout = timeout;
    }

    @JSONField(name = "verifyCode")
    public void setVerifyCode(String verifyCode) {
        mVerifyCode = verifyCode;
    }

    /**
     * The device id and psk go to ToStringUtil, each with the literal text that opens the next
     * field. StringBuilderUtil gets the timeout plus the closing text and returns the finished
     * string. The verify code, flag and time are appended directly, and the cloud URL is not
     * included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetVerifyCodeEntity{deviceId='");
        ToStringUtil.appendWithSuffix(mDeviceId, sb, "', verifyCode='");
        sb.append(mVerifyCode);
        sb.append("', activated=").append(mIsActivated);
        sb.append(", activeTime=").append(mActiveTime);
        sb.append(", psk='");
        ToStringUtil.appendWithSuffix(mPsk, sb, "', timeout='");
        return StringBuilderUtil.appendAndBuild(sb, mTimeout, "'}");
    }
}
