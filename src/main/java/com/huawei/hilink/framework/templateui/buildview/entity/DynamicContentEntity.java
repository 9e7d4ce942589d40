/*
 * Holds a piece of template content that can change: a revise type, a path string, and two lists
 * of ValueEntity bound from "value" and "valueNight". Both lists are kept side by side, either may
 * be null on its own, and this class picks neither. fastjson binds each key through the field and
 * the matching annotated accessors, and toString prints all four members.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了动态内容信息
 *
 */
public class DynamicContentEntity
{
    /**
     * 修正的标识类型
     */
    @JSONField(name = "reviseType")
    public String mReviseType;

    /**
     * 动态内容的标识
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 动态内容值的枚举列表
     */
    @JSONField(name = "value")
    public List<ValueEntity> mValueEntities;

    /**
     * 夜间动态内容值的枚举列表
     */
    @JSONField(name = "valueNight")
    public List<ValueEntity> mValueNightEntities;

    @JSONField(name = "path")
    public String getPath()
    {
        return mPath;
    }

    @JSONField(name = "reviseType")
    public String getReviseType()
    {
        return mReviseType;
    }

    @JSONField(name = "value")
    public List<ValueEntity> getValueEntities()
    {
        return mValueEntities;
    }

    /**
     * Independent of the value list: setting one leaves the other untouched, and a template may
     * supply only one of the two keys.
     */
    @JSONField(name = "valueNight")
    public List<ValueEntity> getValueNightEntities()
    {
        return mValueNightEntities;
    }

    @JSONField(name = "path")
    public void setPath(String path)
    {
        mPath = path;
    }

    @JSONField(name = "reviseType")
    public void setReviseType(String reviseType)
    {
        mReviseType = reviseType;
    }

    @JSONField(name = "value")
    public void setValueEntities(List<ValueEntity> valueEntities)
    {
        mValueEntities = valueEntities;
    }

    @JSONField(name = "valueNight")
    public void setValueNightEntities(List<ValueEntity> valueNightEntities)
    {
        mValueNightEntities = valueNightEntities;
    }

    @Override
    public String toString()
    {
        // Lists print through ValueEntity's own toString, and null lists print as "null".
        StringBuilder stringBuilder =
                new StringBuilder("DynamicContentEntity{mReviseType='").append(mReviseType).append("'")
                        .append("mPath='")
                        .append(mPath)
                        .append("', mValueEntities='")
                        .append(mValueEntities)
                        .append("', mValueNightEntities='")
                        .append(mValueNightEntities)
                        .append("'}");
        return stringBuilder.toString();
    }
}
