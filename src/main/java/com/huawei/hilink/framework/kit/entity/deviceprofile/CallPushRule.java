/*
 * Describes one push rule of a device profile: the rule's name, version and path, what triggers it
 * and with which value, the push payload it carries, and the target device brand, type, member and
 * platform it is aimed at. fastjson fills and writes it through the annotated getters and setters,
 * whose JSON keys often differ from the Java names. For example, name maps to mRuleName, version
 * to mRuleVersion, value to mTriggerValue and targetOS to mTargetOs. The class only stores data
 * and builds a debug string.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.rule.PushInfo;

import java.io.Serializable;

import unnamed.StringSuffixAppender;

/**
 * Push服务属性,Push规则
 */
public class CallPushRule implements Serializable {
    /**
     * Fixed identifier for Java serialization; changing it makes CallPushRule objects serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = -8229455387595967783L;
    /**
     * 规则名字
     */
    @JSONField(name = "name")
    private String mRuleName;
    /**
     * 规则版本
     */
    @JSONField(name = "version")
    private int mRuleVersion;
    /**
     * 规则路径
     */
    @JSONField(name = "path")
    private String mRulePath;
    /**
     * 该规则是怎么触发的
     */
    @JSONField(name = "trigger")
    private String mTrigger;
    /**
     * 触发值
     */
    @JSONField(name = "value")
    private int mTriggerValue;
    /**
     * 规则携带的推送
     */
    @JSONField(name = "pushInfo")
    private PushInfo mPushInfo;

    /**
     * 目标设备的品牌
     */
    @JSONField(name = "targetDeviceBrand")
    private String mTargetDeviceBrand;

    /**
     * 目标设备的类型
     */
    @JSONField(name = "targetDeviceType")
    private String mTargetDeviceType;

    /**
     * 成员设备
     */
    @JSONField(name = "toMember")
    private String mToMember;

    /**
     * 规则的推送类型
     */
    @JSONField(name = "pushType")
    private int mPushType;

    /**
     * 目标平台
     */
    @JSONField(name = "targetOS")
    private String mTargetOs;

    /**
     * Returns the nested PushInfo reference as held, so changes made through it affect this rule.
     */
    @JSONField(name = "pushInfo")
    public PushInfo getPushInfo() {
        return mPushInfo;
    }

    /**
     * A primitive int, so a JSON object without pushType reads as 0, as do version and value; the
     * String fields stay null instead.
     */
    @JSONField(name = "pushType")
    public int getPushType() {
        return mPushType;
    }

    @JSONField(name = "name")
    public String getRuleName() {
        return mRuleName;
    }

    @JSONField(name = "path")
    public String getRulePath() {
        return mRulePath;
    }

    @JSONField(name = "version")
    public int getRuleVersion() {
        return mRuleVersion;
    }

    @JSONField(name = "targetDeviceBrand")
    public String getTargetDeviceBrand() {
        return mTargetDeviceBrand;
    }

    @JSONField(name = "targetDeviceType")
    public String getTargetDeviceType() {
        return mTargetDeviceType;
    }

    @JSONField(name = "targetOS")
    public String getTargetOs() {
        return mTargetOs;
    }

    @JSONField(name = "toMember")
    public String getToMember() {
        return mToMember;
    }

    @JSONField(name = "trigger")
    public String getTrigger() {
        return mTrigger;
    }

    /**
     * Read from and written to the JSON key value, not triggerValue.
     */
    @JSONField(name = "value")
    public int getTriggerValue() {
        return mTriggerValue;
    }

    /**
     * The parameter has the same name as the field, so only the this qualifier makes the
     * assignment reach the field; the other setters here follow the same pattern.
     */
    @JSONField(name = "pushInfo")
    public void setPushInfo(PushInfo mPushInfo) {
        this.mPushInfo = mPushInfo;
    }

    @JSONField(name = "pushType")
    public void setPushType(int mPushType) {
        this.mPushType = mPushType;
    }

    @JSONField(name = "name")
    public void setRuleName(String mRuleName) {
        this.mRuleName = mRuleName;
    }

    @JSONField(name = "path")
    public void setRulePath(String mRulePath) {
        this.mRulePath = mRulePath;
    }

    @JSONField(name = "version")
    public void setRuleVersion(int mRuleVersion) {
        this.mRuleVersion = mRuleVersion;
    }

    @JSONField(name = "targetDeviceBrand")
    public void setTargetDeviceBrand(String mTargetDeviceBrand) {
        this.mTargetDeviceBrand = mTargetDeviceBrand;
    }

    @JSONField(name = "targetDeviceType")
    public void setTargetDeviceType(String mTargetDeviceType) {
        this.mTargetDeviceType = mTargetDeviceType;
    }

    @JSONField(name = "targetOS")
    public void setTargetOs(String mTargetOs) {
        this.mTargetOs = mTargetOs;
    }

    @JSONField(name = "toMember")
    public void setToMember(String mToMember) {
        this.mToMember = mToMember;
    }

    @JSONField(name = "trigger")
    public void setTrigger(String mTrigger) {
        this.mTrigger = mTrigger;
    }

    @JSONField(name = "value")
    public void setTriggerValue(int mTriggerValue) {
        this.mTriggerValue = mTriggerValue;
    }

    @Override
    public String toString() {
        // Builds the labelled text for every field except the target device type. It then hands
        // the builder, mTargetDeviceType and the closing brace to
        // StringSuffixAppender.appendWithSuffix and returns that result.
        return StringSuffixAppender.appendWithSuffix(new StringBuilder().append("CallPushRule{")
                .append("mRuleName='").append(mRuleName).append("mRuleVersion='").append(mRuleVersion)
                .append(",mRulePath='").append(mRulePath)
                .append(",mTrigger='").append(mTrigger)
                .append(",mTriggerValue='").append(mTriggerValue)
                .append(",mPushInfo='").append(mPushInfo)
                .append(",mTargetDeviceBrand='").append(mTargetDeviceBrand)
                .append(",mToMember='").append(mToMember)
                .append(",mTargetOS='").append(mTargetOs)
                .append(",mTargetDeviceType='"), mTargetDeviceType, "}");
    }
}
