/*
 * Settings of a progress command bound by fastjson: an integer min and max, a float ratio, an
 * integer default value, lock rules and a disable rule. It shares these names and JSON keys with
 * IncreaseDecreaseTemplateCommand but has no step field or icon fields. The numbers are
 * primitives, so missing keys read as 0, or 0.0f for ratio.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProgressTemplateCommand extends BaseTemplateCommand {
    /**
     * min, max and defaultValue are independent ints and are stored exactly as given. For example,
     * JSON with min 16, max 30 and no defaultValue gives a default of 0, below the range, and
     * nothing here adjusts it.
     */
    @JSONField(name = "max")
    public int max;

    @JSONField(name = "min")
    public int min;

    @JSONField(name = "ratio")
    public float ratio;

    @JSONField(name = "defaultValue")
    public int defaultValue;

    /**
     * Lock rules as LockEntity items, or null if the key is absent.
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    @JSONField(name = "disable")
    public DisableEntity mDisable;

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return mDisable;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.mDisable = disable;
    }

    @JSONField(name = "max")
    public int getMax() {
        return max;
    }

    @JSONField(name = "max")
    public void setMax(int max) {
        this.max = max;
    }

    @JSONField(name = "min")
    public int getMin() {
        return min;
    }

    @JSONField(name = "min")
    public void setMin(int min) {
        this.min = min;
    }

    @JSONField(name = "ratio")
    public float getRatio() {
        return ratio;
    }

    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }


    @JSONField(name = "defaultValue")
    public int getDefaultValue() {
        return defaultValue;
    }

    @JSONField(name = "defaultValue")
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return mLockList;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.mLockList = lockList;
    }


    /**
     * Prints the range, ratio and default value, then the locks and the disable rule.
     */
    @Override
    public String toString() {
        return "ProgressTemplateCommand{" +
                "mMax='" + max +
                "', mMin='" + min +
                "', mRatio='" + ratio +
                "', mDefaultValue='" + defaultValue +
                "', mLockList='" + mLockList +
                "', mDisable='" + mDisable +
                '\'' +
                '}';
    }
}
