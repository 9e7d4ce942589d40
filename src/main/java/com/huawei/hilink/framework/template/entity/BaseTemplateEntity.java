/*
 * Common display attributes of a template block, read by fastjson under the keys name, uiType,
 * span, tag, heightType, gravity and disableCondition; DisplayTemplateEntity adds a list of items
 * on top. The keys uiType and heightType are the same strings as TemplateConstants.UI_TYPE and
 * HEIGHT_TYPE. Each field is public and is also reachable through a getter and setter bound to the
 * same key.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 基础展示内容数据类.
 */
public class BaseTemplateEntity {
    /**
     * 模板常量 name
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * 模板常量 uiType
     */
    @JSONField(name = "uiType")
    public String mUiType;

    /**
     * 模板常量 span
     */
    @JSONField(name = "span")
    public float mSpan;

    /**
     * 模板常量 tag
     */
    @JSONField(name = "tag")
    public String mTag;

    /**
     * 模板常量 heightType
     */
    @JSONField(name = "heightType")
    public String mHeightType;

    /**
     * 模板常量 gravity
     */
    @JSONField(name = "gravity")
    public String mGravity;

    /**
     * 模板常量 disableCondition
     */
    @JSONField(name = "disableCondition")
    public String mDisableCondition;

    /**
     * Returns the raw condition string as stored; nothing in this class parses or evaluates it.
     */
    @JSONField(name = "disableCondition")
    public String getDisableCondition() {
        return mDisableCondition;
    }

    @JSONField(name = "gravity")
    public String getGravity() {
        return mGravity;
    }

    @JSONField(name = "heightType")
    public String getHeightType() {
        return mHeightType;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    /**
     * Span is a primitive float, so an entity parsed without a span key reads 0.0f, not null, and
     * a missing span can only be detected by checking for 0.
     */
    @JSONField(name = "span")
    public float getSpan() {
        return mSpan;
    }

    @JSONField(name = "tag")
    public String getTag() {
        return mTag;
    }

    @JSONField(name = "uiType")
    public String getUiType() {
        return mUiType;
    }

    @JSONField(name = "disableCondition")
    public void setDisableCondition(String disableCondition) {
        mDisableCondition = disableCondition;
    }

    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        mGravity = gravity;
    }

    @JSONField(name = "heightType")
    public void setHeightType(String heightType) {
        mHeightType = heightType;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "span")
    public void setSpan(float span) {
        mSpan = span;
    }

    @JSONField(name = "tag")
    public void setTag(String tag) {
        mTag = tag;
    }

    @JSONField(name = "uiType")
    public void setUiType(String uiType) {
        mUiType = uiType;
    }

    /**
     * BaseTemplateEntity toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Lists only the seven fields declared here, so a subclass that overrides toString decides
        // for itself whether these fields appear.
        return "BaseTemplateEntity{" +
                "mName='" + mName + '\'' +
                ", mUiType='" + mUiType + '\'' +
                ", mSpan='" + mSpan + '\'' +
                ", mTag='" + mTag + '\'' +
                ", mHeightType='" + mHeightType + '\'' +
                ", mGravity='" + mGravity + '\'' +
                ", mDisableCondition='" + mDisableCondition + '\'' +
                '}';
    }
}
