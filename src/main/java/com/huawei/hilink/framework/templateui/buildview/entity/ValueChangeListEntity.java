/*
 * Groups a list of ValueChangeEntity items with a single long duration.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import java.util.List;

/**
 * 属性实体
 */
public class ValueChangeListEntity {
    /**
     * Null until setValueChangeEntities is called. The setter stores the given list reference, so
     * later changes to that list show through here.
     */
    public List<ValueChangeEntity> mValueChangeEntities;
    public long mDuration;

    public long getDuration() {
        return mDuration;
    }

    public List<ValueChangeEntity> getValueChangeEntities() {
        return mValueChangeEntities;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setValueChangeEntities(List<ValueChangeEntity> valueChangeEntities) {
        mValueChangeEntities = valueChangeEntities;
    }

    @Override
    public String toString() {
        return "ValueChangeListEntity{" + "mValueChangeEntities='" + mValueChangeEntities + '\'' + ", mDuration='"
            + mDuration + '\'' + '}';
    }
}
