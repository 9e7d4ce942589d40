/*
 * Holds the fields of a verification-code callback and maps each one to a fixed JSON key through
 * fastjson @JSONField annotations. The annotations sit on the public fields and on the matching
 * getters and setters, so reading and writing JSON use the same keys. toString builds a one-line
 * summary in which deviceId and psk go through FuzzyDataUtils and timeout through VarargAppender.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.FuzzyDataUtils;
import unnamed.VarargAppender;

/**
 * 验证码回调参数实体类
 *
 */

public class GetVerifyCodeEntity {
    @JSONField(name = "activated")
    public boolean activated;

    /**
     * A primitive long, so it stays 0 when the payload carries no "activeTime" key.
     */
    @JSONField(name = "activeTime")
    public long activeTime;

    /**
     * The JSON key "devId" differs from the field name; the annotation keeps the two linked in
     * both directions.
     */
    @JSONField(name = "devId")
    public String deviceId;

    @JSONField(name = "psk")
    public String psk;

    /**
     * Kept as a String rather than a number, so the value is held exactly as the text it is given.
     */
    @JSONField(name = "timeout")
    public String timeout;

    @JSONField(name = "verifyCode")
    public String verifyCode;

    /**
     * 获取激活时间
     *
     * @return 激活时间
     */
    @JSONField(name = "activeTime")
    public long getActiveTime() {
        return activeTime;
    }

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @JSONField(name = "devId")
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 获取psk
     *
     * @return psk
     */
    @JSONField(name = "psk")
    public String getPsk() {
        return psk;
    }

    /**
     * 获取超时时间
     *
     * @return 超时时间
     */
    @JSONField(name = "timeout")
    public String getTimeout() {
        return timeout;
    }

    /**
     * 获取验证码
     *
     * @return 验证码
     */
    @JSONField(name = "verifyCode")
    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * 是否已激活
     *
     * @return 是否已激活
     */
    @JSONField(name = "activated")
    public boolean isActivated() {
        return activated;
    }

    /**
     * Carries the same "activated" key as isActivated, so the boolean is read and written under
     * one name.
     */
    @JSONField(name = "activated")
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * 设置激活时间
     *
     * @param activeTime 激活时间
     */
    @JSONField(name = "activeTime")
    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    /**
     * 设置设备ID
     *
     * @param deviceId 设备ID
     */
    @JSONField(name = "devId")
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 设置psk
     *
     * @param psk psk
     */
    @JSONField(name = "psk")
    public void setPsk(String psk) {
        this.psk = psk;
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间
     */
    @JSONField(name = "timeout")
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * 设置验证码
     *
     * @param verifyCode 验证码
     */
    @JSONField(name = "verifyCode")
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        // Fields are emitted in the order deviceId, verifyCode, activated, activeTime, psk,
        // timeout, each preceded by its own label literal.
        final StringBuilder builder = new StringBuilder("GetVerifyCodeEntity{deviceId='");
        // The separator for the next field is passed into appendFuzzed together with deviceId
        // rather than appended on its own line.
        FuzzyDataUtils.appendFuzzed(deviceId, builder, "', verifyCode='");
        builder.append(verifyCode);
        builder.append("', activated=");
        builder.append(activated);
        builder.append(", activeTime=");
        builder.append(activeTime);
        builder.append(", psk='");
        // As with deviceId, the timeout label travels as the last argument of the psk call.
        FuzzyDataUtils.appendFuzzed(psk, builder, "', timeout='");
        // VarargAppender.appendTail finishes the text with timeout and the closing "'}" and returns
        // the result.
        return VarargAppender.appendTail(builder, timeout, "'}");
    }
}
