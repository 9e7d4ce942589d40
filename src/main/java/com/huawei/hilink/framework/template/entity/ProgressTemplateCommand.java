/*
 * Holds the settings of a progress-bar command, on top of BaseTemplateCommand. These are range
 * bounds, a ratio between JSON data and shown value, a default value, lock rules and greyed-out
 * settings. It has the same range fields as IncreaseDecreaseTemplateCommand but no step and no
 * icon tags. Values are stored as parsed, with no range check.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 进度条 command 实现类
 */
public class ProgressTemplateCommand extends BaseTemplateCommand {
    /**
     * 进度条类型最大值
     */
    @JSONField(name = "max")
    public int max;

    /**
     * 进度条类型最小值
     */
    @JSONField(name = "min")
    public int min;

    /**
     * 进度条类型 json 数据与展示比例
     */
    @JSONField(name = "ratio")
    public float ratio;

    /**
     * 进度条类型的默认值
     */
    @JSONField(name = "defaultValue")
    public int defaultValue;

    /**
     * 根据选择装进行加锁、解锁
     */
    @JSONField(name = "lock")
    public List<LockEntity> lockList;

    /**
     * 置灰设置
     */
    @JSONField(name = "disable")
    public DisableEntity disable;

    /**
     * A missing defaultValue key parses to 0, and nothing here keeps it inside min..max.
     */
    @JSONField(name = "defaultValue")
    public int getDefaultValue() {
        return defaultValue;
    }

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    /**
     * max and min are not checked against each other; a JSON with min above max is stored as is.
     */
    @JSONField(name = "max")
    public int getMax() {
        return max;
    }

    @JSONField(name = "min")
    public int getMin() {
        return min;
    }

    /**
     * ratio parses to 0.0 when absent, so any code that divides by it has to handle zero.
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        return ratio;
    }

    @JSONField(name = "defaultValue")
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    @JSONField(name = "max")
    public void setMax(int max) {
        this.max = max;
    }

    @JSONField(name = "min")
    public void setMin(int min) {
        this.min = min;
    }

    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public String toString() {
        return "ProgressTemplateCommand{"
            + "mMax='" + max + '\'' + ", mMin='" + min + '\''
            + ", mRatio='" + ratio + '\'' + ", mDefaultValue='" + defaultValue + '\'' + ", mLockList='" + lockList + '\''
            + ", mDisable='" + disable + '\'' + '}';
    }
}
