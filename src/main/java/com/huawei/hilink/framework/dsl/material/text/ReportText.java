package com.huawei.hilink.framework.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Text with a default, a value, an inline flag and a ratio. When "inline" or "ratio" is absent
 * they keep false and 0.0, which cannot be told apart from explicit values.
 */
public class ReportText extends Text {
    /**
     * Definition of default value
     */
    @JSONField(name = "default")
    public String mDefault;

    /**
     * Definition of value
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * inline flag
     */
    @JSONField(name = "inline")
    public boolean isInline;

    /**
     * ratio
     */
    @JSONField(name = "ratio")
    public float mRatio;

    /**
     * get mDefault
     *
     * @return mDefault
     */
    @JSONField(name = "default")
    public String getDefault() {
        return mDefault;
    }

    /**
     * get IsInline
     *
     * @return IsInline
     */
    @JSONField(name = "inline")
    public boolean getIsInline() {
        // The annotation pins the key to "inline"; from the field or getter names alone, the key
        // could come out as "isInline".
        return isInline;
    }

    /**
     * get mRatio
     *
     * @return mRatio
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        // Stored as a float, so a JSON number with more precision is narrowed.
        return mRatio;
    }

    /**
     * get mValue
     *
     * @return mValue
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    /**
     * set mDefault
     *
     * @param aDefault mDefault
     */
    @JSONField(name = "default")
    public void setDefault(String aDefault) {
        mDefault = aDefault;
    }

    /**
     * set IsInline
     *
     * @param inline IsInline
     */
    @JSONField(name = "inline")
    public void setIsInline(boolean inline) {
        isInline = inline;
    }

    /**
     * set mRatio
     *
     * @param ratio mRatio
     */
    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    /**
     * set mValue
     *
     * @param value mValue
     */
    @JSONField(name = "value")
    public void setValue(String value) {
        mValue = value;
    }

    /**
     * Prints every inherited field along with the four fields of this class.
     */
    @Override
    public String toString() {
        return "ReportText{" +
                "mType='" + mType + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mColour='" + mColour + '\'' +
                ", mDefault='" + mDefault + '\'' +
                ", mStyle='" + mStyle + '\'' +
                ", mValue='" + mValue + '\'' +
                ", isInline='" + isInline + '\'' +
                ", mRatio='" + mRatio + '\'' +
                '}';
    }
}
