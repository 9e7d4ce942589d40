/*
 * Text whose content, colour and description can vary, bound by fastjson to the keys type, value,
 * ratio, color, description, range and priority. Colour and description are DynamicContentEntity
 * objects, each with a path plus day and night value lists; type, value, range and priority are
 * plain strings. The type key is the same string as TemplateConstants.TYPE.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 动态文字实体
 */
public class DynamicTextEntity {

    /**
     * 模板常量 type
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 模板常量 value
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * 模板常量 ratio
     */
    @JSONField(name = "ratio")
    public float mRatio;

    /**
     * 模板常量 color
     */
    @JSONField(name = "color")
    public DynamicContentEntity mColor;

    /**
     * 模板常量 description
     */
    @JSONField(name = "description")
    public DynamicContentEntity mDescription;

    /**
     * 模板常量 range
     */
    @JSONField(name = "range")
    public String mRange;

    /**
     * 模板常量 priority
     */
    @JSONField(name = "priority")
    public String mPriority;


    @JSONField(name = "color")
    public DynamicContentEntity getColor() {
        return mColor;
    }

    @JSONField(name = "description")
    public DynamicContentEntity getDescription() {
        return mDescription;
    }

    @JSONField(name = "priority")
    public String getPriority() {
        return mPriority;
    }

    /**
     * The range is kept as one unparsed string.
     */
    @JSONField(name = "range")
    public String getRange() {
        return mRange;
    }

    /**
     * Ratio is a primitive float, so text parsed without a ratio key reads 0.0f.
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        return mRatio;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * Value is a String here, unlike the int value of BaseTemplateCommand, so numeric content
     * stays as text.
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    @JSONField(name = "color")
    public void setColor(DynamicContentEntity color) {
        mColor = color;
    }

    @JSONField(name = "description")
    public void setDescription(DynamicContentEntity description) {
        mDescription = description;
    }

    @JSONField(name = "priority")
    public void setPriority(String priority) {
        mPriority = priority;
    }

    @JSONField(name = "range")
    public void setRange(String range) {
        mRange = range;
    }

    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // The nested color and description print through DynamicContentEntity.toString, so a
        // single line can include their full value lists.
        return "DynamicTextEntity{" +
                "mType='" + mType + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mRatio='" + mRatio + '\'' +
                ", mColor='" + mColor + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mRange='" + mRange + '\'' +
                ", mPriority='" + mPriority + '\'' +
                '}';
    }
}
