/*
 * Pairs a list of ValueChangeEntity items with a single duration value held beside them.
 */
package com.huawei.hilink.framework.template.entity;

import java.util.List;

import unnamed.IdentityFormatter;

/**
 * 参数变化列表实体类
 */
public class ValueChangeListEntity {
    public List<ValueChangeEntity> valueChangeEntities;

    public long duration;

    public long getDuration() {
        return duration;
    }

    public List<ValueChangeEntity> getValueChangeEntities() {
        return valueChangeEntities;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setValueChangeEntities(List<ValueChangeEntity> valueChangeEntityList) {
        this.valueChangeEntities = valueChangeEntityList;
    }

    /**
     * StringBuilder prints the list through its own toString, or null when unset; duration and the
     * suffix then go to IdentityFormatter.format.
     */
    @Override
    public String toString() {
        return IdentityFormatter.format(new StringBuilder("ValueChangeListEntity{mValueChangeEntities='")
            .append(valueChangeEntities)
            .append("', mDuration='"), duration, "'}");
    }
}
