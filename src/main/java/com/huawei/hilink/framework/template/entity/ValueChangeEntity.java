/*
 * Describes one parameter change: the service and characteristic it targets, a value, a start and
 * an end, a source priority and a filter flag. It is a plain mutable holder with public fields and
 * bean accessors and no JSON annotations, and nothing here checks that value lies between start
 * and end.
 */
package com.huawei.hilink.framework.template.entity;

import unnamed.ToStringHelper;

/**
 * 参数变化实体类
 */
public class ValueChangeEntity {
    /**
     * Primitive fields default to false and 0, so an unset start, end or value looks the same as
     * an explicit zero.
     */
    public boolean isFilter;

    public int start;

    public int end;

    public int value;

    public String serviceId;

    public String characteristic;

    public String sourcePriority;

    public String getCharacteristic() {
        return characteristic;
    }

    public int getEnd() {
        return end;
    }

    public boolean getIsFilter() {
        return isFilter;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSourcePriority() {
        return sourcePriority;
    }

    public int getStart() {
        return start;
    }

    public int getValue() {
        return value;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setIsFilter(boolean isFilter) {
        this.isFilter = isFilter;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setSourcePriority(String sourcePriority) {
        this.sourcePriority = sourcePriority;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * The labels carry an m prefix and print sourcePriority as mPriority, so log text does not
     * match the field names; isFilter goes with the suffix to ToStringHelper.appendWithSuffix.
     */
    @Override
    public String toString() {
        return ToStringHelper.appendWithSuffix(new StringBuilder("ValueChangeEntity{mServiceId='").append(serviceId)
            .append("', mCharacteristic='").append(characteristic)
            .append("', mValue='").append(value)
            .append("', mStart='").append(start)
            .append("', mEnd='").append(end)
            .append("', mPriority='").append(sourcePriority)
            .append("', mIsFilter='"), isFilter, "'}");
    }
}
