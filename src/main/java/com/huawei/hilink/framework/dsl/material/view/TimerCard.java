/*
 * Models a timer card: an array of Timer entries under "timer" plus the integers "max", "step" and
 * "min", each bound by fastjson through the annotated getters and setters. The card does not check
 * how the three integers relate to each other, and toString prints all four after the Card base
 * text.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.Timer;

import java.util.Arrays;

/**
 * 定时
 *
 */
public class TimerCard extends Card {
    /**
     * 定时
     */
    @JSONField(name = "timer")
    public Timer[] timer;

    /**
     * max
     */
    @JSONField(name = "max")
    public int max;

    /**
     * step
     */
    @JSONField(name = "step")
    public int step;

    /**
     * min
     */
    @JSONField(name = "min")
    public int min;

    /**
     * Being primitives, max, min and step stay 0 when their keys are missing from the JSON, so a 0
     * cannot be told apart from an absent value.
     */
    @JSONField(name = "max")
    public int getMax() {
        return max;
    }

    @JSONField(name = "min")
    public int getMin() {
        return min;
    }

    @JSONField(name = "step")
    public int getStep() {
        return step;
    }

    @JSONField(name = "timer")
    public Timer[] getTimer() {
        return timer;
    }

    @JSONField(name = "max")
    public void setMax(int max) {
        this.max = max;
    }

    @JSONField(name = "min")
    public void setMin(int min) {
        this.min = min;
    }

    @JSONField(name = "step")
    public void setStep(int step) {
        this.step = step;
    }

    @JSONField(name = "timer")
    public void setTimer(Timer[] timer) {
        this.timer = timer;
    }

    @Override
    public String toString() {
        return "TimerCard{" + super.toString() + ", mTimer='" + Arrays.toString(timer) + "'" + ", mMax='" + max + "'"
            + ", mStep='" + step + "'" + ", mMin='" + min + "'" + '}';
    }
}
