/*
 * Holds a device alarm strategy: a trigger string and an alarm interval, mapped to the JSON keys
 * trigger and eValidTime.
 */
package com.huawei.hilink.framework.kit.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 设备的告警策略
 *
 */
public class StrategyEntity implements Serializable {
    private static final long serialVersionUID = 3355957132738890212L;

    /**
     * Used both as the field's initial value and when setValidTime receives null, so the interval
     * is 300 unless a non-null value is set.
     */
    private static final int DEFAULT_TIME = 300;

    // 告警策略
    @JSONField(name = "trigger")
    private String mTrigger;

    // 告警间隔
    @JSONField(name = "eValidTime")
    private int mValidTime = DEFAULT_TIME;

    @JSONField(name = "trigger")
    public String getTrigger() {
        return mTrigger;
    }

    @JSONField(name = "eValidTime")
    public int getValidTime() {
        return mValidTime;
    }

    @JSONField(name = "trigger")
    public void setTrigger(String trigger) {
        mTrigger = trigger;
    }

    @JSONField(name = "eValidTime")
    public void setValidTime(Integer validTime) {
        // The Integer parameter lets a null arrive; it becomes 300 instead of failing on unboxing
        // into the int field.
        mValidTime = (validTime == null) ? DEFAULT_TIME : validTime;
    }

    @Override
    public String toString() {
        return "StrategyEntity{" + "mTrigger='" + mTrigger + '\'' + ", mValidTime=" + mValidTime + '}';
    }
}
