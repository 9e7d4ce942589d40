/*
 * Plain holder for one value change: a service id, a characteristic, an int value, start and end
 * ints, a priority string and a filter flag. It has no JSON annotations, and ValueChangeListEntity
 * groups several of them with a duration.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

/**
 * 属性实体
 */
public class ValueChangeEntity {
    public String mServiceId;

    public String mCharacteristic;

    public int mValue;

    /**
     * Start and end are stored as given; nothing here checks that start is below end.
     */
    public int mStart;

    public int mEnd;

    /**
     * Exposed through getSourcePriority and setSourcePriority, so a bean-based mapper would name
     * this property sourcePriority rather than priority.
     */
    public String mPriority;

    /**
     * Read through getIsFilter rather than isFilter, so bean-style tools see a property named
     * isFilter.
     */
    public boolean mIsFilter;

    public String getCharacteristic() {
        return mCharacteristic;
    }

    public int getEnd() {
        return mEnd;
    }

    public boolean getIsFilter() {
        return mIsFilter;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getSourcePriority() {
        return mPriority;
    }

    public int getStart() {
        return mStart;
    }

    public int getValue() {
        return mValue;
    }

    public void setCharacteristic(String characteristic) {
        mCharacteristic = characteristic;
    }

    public void setEnd(int end) {
        mEnd = end;
    }

    public void setIsFilter(boolean isFilter) {
        mIsFilter = isFilter;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public void setSourcePriority(String priority) {
        mPriority = priority;
    }

    public void setStart(int start) {
        mStart = start;
    }

    public void setValue(int value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "ValueChangeEntity{" + "mServiceId='" + mServiceId + '\'' + ", mCharacteristic='" + mCharacteristic
            + '\'' + ", mValue='" + mValue + '\'' + ", mStart='" + mStart + '\'' + ", mEnd='" + mEnd + '\''
            + ", mPriority='" + mPriority + '\'' + ", mIsFilter='" + mIsFilter + '\'' + '}';
    }
}
