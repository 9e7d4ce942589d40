/*
 * Holds one record of grouping, label, conflict type, prompt and colour settings, bound to JSON
 * through fastjson annotations on both the fields and the accessors. Callers fill it through the
 * setters or JSON parsing, read it back through the getters, and `toString` builds a one-line
 * summary.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.VarargAppender;

public class TransInfoEntity implements Serializable
{
    /**
     * A fixed `serialVersionUID` keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = -3307050514216457275L;

    @JSONField(name = "bigGroupId")
    private String mBigGroupId;

    /**
     * `Integer.MAX_VALUE` stands for "not set". A payload without this key keeps that default, but
     * an explicit null through the setter gives null, so readers must handle both.
     */
    @JSONField(name = "colorTemperatureColor")
    private Integer mColorTemperatureColor = Integer.MAX_VALUE;

    /**
     * Uses the same `Integer.MAX_VALUE` default as `mColorTemperatureColor`, with the same null
     * caveat.
     */
    @JSONField(name = "colour")
    private Integer mColour = Integer.MAX_VALUE;

    @JSONField(name = "conflictType")
    private String mConflictType;

    @JSONField(name = "groupId")
    private String mGroupId;

    @JSONField(name = "label")
    private String mLabel;

    /**
     * Unlike the other keys, this JSON name keeps the "m" prefix, so a payload must send
     * "mProductId" to fill this field.
     */
    @JSONField(name = "mProductId")
    private String mProductId;

    /**
     * Stays null when the key is absent, because it has no default.
     */
    @JSONField(name = "promptInfo")
    private Integer mPromptInfo;

    /**
     * This is the only field without a `JSONField` name. As a primitive `int` it defaults to 0 and
     * can never be null.
     */
    private int mWhite;

    /**
     * The getter and setter carry the same name as the field, so reading and writing use one JSON
     * key.
     */
    @JSONField(name = "bigGroupId")
    public String getBigGroupId()
    {
        return mBigGroupId;
    }

    @JSONField(name = "colorTemperatureColor")
    public Integer getColorTemperatureColor()
    {
        return mColorTemperatureColor;
    }

    @JSONField(name = "colour")
    public Integer getColour()
    {
        return mColour;
    }

    @JSONField(name = "conflictType")
    public String getConflictType()
    {
        return mConflictType;
    }

    @JSONField(name = "groupId")
    public String getGroupId()
    {
        return mGroupId;
    }

    @JSONField(name = "label")
    public String getLabel()
    {
        return mLabel;
    }

    @JSONField(name = "mProductId")
    public String getProductId()
    {
        return mProductId;
    }

    @JSONField(name = "promptInfo")
    public Integer getPromptInfo()
    {
        return mPromptInfo;
    }

    public int getWhite()
    {
        return mWhite;
    }

    @JSONField(name = "bigGroupId")
    public void setBigGroupId(String bigGroupId)
    {
        mBigGroupId = bigGroupId;
    }

    @JSONField(name = "colorTemperatureColor")
    public void setColorTemperatureColor(Integer colorTemperatureColor)
    {
        mColorTemperatureColor = colorTemperatureColor;
    }

    @JSONField(name = "colour")
    public void setColour(Integer colour)
    {
        mColour = colour;
    }

    @JSONField(name = "conflictType")
    public void setConflictType(String conflictType)
    {
        mConflictType = conflictType;
    }

    @JSONField(name = "groupId")
    public void setGroupId(String groupId)
    {
        mGroupId = groupId;
    }

    @JSONField(name = "label")
    public void setLabel(String label)
    {
        mLabel = label;
    }

    @JSONField(name = "mProductId")
    public void setProductId(String productId)
    {
        mProductId = productId;
    }

    @JSONField(name = "promptInfo")
    public void setPromptInfo(Integer promptInfo)
    {
        mPromptInfo = promptInfo;
    }

    public void setWhite(int white)
    {
        mWhite = white;
    }

    @Override
    public String toString()
    {
        // toString leaves out mProductId and mWhite. The closing "'}" is passed to VarargAppender
        // together with bigGroupId instead of being appended here.
        StringBuilder builder = new StringBuilder();
        // Unset colours print as their default, for example "colour=2147483647", while null
        // strings print as "null".
        builder.append("TransInfoEntity{groupId='");
        builder.append(mGroupId);
        builder.append("', label='");
        builder.append(mLabel);
        builder.append("', conflictType='");
        builder.append(mConflictType);
        builder.append("', promptInfo=");
        builder.append(mPromptInfo);
        builder.append(", colour=");
        builder.append(mColour);
        builder.append(", colorTemperatureColor=");
        builder.append(mColorTemperatureColor);
        builder.append(", bigGroupId='");
        return VarargAppender.append(builder, mBigGroupId, "'}");
    }
}
