/*
 * Content that can vary: a path string plus two ValueEntity lists, one under the JSON key value
 * and one under valueNight, bound by fastjson on both the public fields and the accessors. It
 * serves as the icon of DisplayItemEntity and as the color and description of DynamicTextEntity.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 动态内容实体
 */
public class DynamicContentEntity {
    /**
     * 模板常量 path
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 模板常量 value
     */
    @JSONField(name = "value")
    public List<ValueEntity> mValueEntities;

    /**
     * 模板常量 valueNight
     */
    @JSONField(name = "valueNight")
    public List<ValueEntity> mValueNightEntities;

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the key was absent and no setter
     * ran.
     */
    @JSONField(name = "value")
    public List<ValueEntity> getValueEntities() {
        return mValueEntities;
    }

    @JSONField(name = "valueNight")
    public List<ValueEntity> getValueNightEntities() {
        return mValueNightEntities;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    @JSONField(name = "value")
    public void setValueEntities(List<ValueEntity> valueEntities) {
        mValueEntities = valueEntities;
    }

    @JSONField(name = "valueNight")
    public void setValueNightEntities(List<ValueEntity> valueNightEntities) {
        mValueNightEntities = valueNightEntities;
    }

    /**
     * 动态内容实体toString()
     *
     * @return String
     */
    @Override
    public String toString() {
        // Both lists print through List.toString, so each ValueEntity appears through its own
        // toString.
        return "DynamicContentEntity{" +
                "mPath='" + mPath + '\'' +
                ", mValueEntities='" + mValueEntities + '\'' +
                ", mValueNightEntities='" + mValueNightEntities + '\'' +
                '}';
    }
}
