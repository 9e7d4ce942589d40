/*
 * Holds text whose content and look can vary: a type and a value string, a float ratio, color and
 * description given as dynamic content, and range and priority kept as strings. No member is
 * parsed or checked here. fastjson fills each member from the key named in its annotation, leaving
 * ratio at 0.0 and the rest null when a key is absent. toString prints every member for logs.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 动态文字信息
 *
 */
public class DynamicTextEntity
{
    /**
     * 类型
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * 值
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * 比例
     */
    @JSONField(name = "ratio")
    public float mRatio;

    /**
     * 颜色
     */
    @JSONField(name = "color")
    public DynamicContentEntity mColor;

    /**
     * 描述
     */
    @JSONField(name = "description")
    public DynamicContentEntity mDescription;

    /**
     * 范围
     */
    @JSONField(name = "range")
    public String mRange;

    /**
     * 优先级
     */
    @JSONField(name = "priority")
    public String mPriority;

    /**
     * The color is a DynamicContentEntity, so it holds a path plus value and valueNight lists
     * rather than one fixed color.
     */
    @JSONField(name = "color")
    public DynamicContentEntity getColor()
    {
        return mColor;
    }

    @JSONField(name = "description")
    public DynamicContentEntity getDescription()
    {
        return mDescription;
    }

    @JSONField(name = "priority")
    public String getPriority()
    {
        return mPriority;
    }

    /**
     * Kept as the raw JSON string; this class does not split it or convert it into bounds.
     */
    @JSONField(name = "range")
    public String getRange()
    {
        return mRange;
    }

    /**
     * A float, so a JSON number with more digits than float precision is rounded when bound.
     */
    @JSONField(name = "ratio")
    public float getRatio()
    {
        return mRatio;
    }

    @JSONField(name = "type")
    public String getType()
    {
        return mType;
    }

    @JSONField(name = "value")
    public String getValue()
    {
        return mValue;
    }

    @JSONField(name = "color")
    public void setColor(DynamicContentEntity color)
    {
        mColor = color;
    }

    @JSONField(name = "description")
    public void setDescription(DynamicContentEntity description)
    {
        mDescription = description;
    }

    @JSONField(name = "priority")
    public void setPriority(String priority)
    {
        // Kept as a string, so comparing priorities as text would order "10" before "9".
        mPriority = priority;
    }

    @JSONField(name = "range")
    public void setRange(String range)
    {
        mRange = range;
    }

    @JSONField(name = "ratio")
    public void setRatio(float ratio)
    {
        mRatio = ratio;
    }

    @JSONField(name = "type")
    public void setType(String type)
    {
        mType = type;
    }

    @JSONField(name = "value")
    public void setValue(String value)
    {
        mValue = value;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder =
                new StringBuilder("DynamicTextEntity{mType='").append(mType).append("', mValue='").append(mValue)
                        .append("', mRatio='")
                        .append(mRatio)
                        .append("', mColor='")
                        .append(mColor)
                        .append("', mDescription='")
                        .append(mDescription)
                        .append("', mRange='")
                        .append(mRange)
                        .append("', mPriority='")
                        .append(mPriority)
                        .append("'}");

        return stringBuilder.toString();
    }
}
