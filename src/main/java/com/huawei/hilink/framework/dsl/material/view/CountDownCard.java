/*
 * Extends the base card with a countdown description: an array of Delay entries, integer min, max
 * and step values, and a WorkTime object, each bound to the JSON key of the same name. No method
 * here relates min, max and step to each other or checks them, so the values stay exactly as given
 * in the JSON.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.Delay;
import com.huawei.hilink.framework.dsl.material.command.WorkTime;

import java.util.Arrays;

/**
 * count down card
 */
public class CountDownCard extends Card {
    /**
     * Held as a plain array reference; the getter and setter pass the same array in and out
     * without copying.
     */
    @JSONField(name = "delay")
    public Delay[] delay;
    /**
     * The bounds and step default to 0 when missing, so a card parsed without them has min, max
     * and step all 0.
     */
    @JSONField(name = "max")
    public int max;
    @JSONField(name = "min")
    public int min;
    @JSONField(name = "step")
    public int step;
    @JSONField(name = "workTime")
    public WorkTime workTime;

    /**
     * get delay
     *
     * @return delay
     */
    @JSONField(name = "delay")
    public Delay[] getDelay() {
        return delay;
    }

    /**
     * get max
     *
     * @return max
     */
    @JSONField(name = "max")
    public int getMax() {
        return max;
    }

    /**
     * get min
     *
     * @return min
     */
    @JSONField(name = "min")
    public int getMin() {
        return min;
    }

    /**
     * get step
     *
     * @return step
     */
    @JSONField(name = "step")
    public int getStep() {
        return step;
    }

    /**
     * get workTime
     *
     * @return workTime
     */
    @JSONField(name = "workTime")
    public WorkTime getWorkTime() {
        return workTime;
    }

    /**
     * set delay
     *
     * @param delay delay
     */
    @JSONField(name = "delay")
    public void setDelay(Delay[] delay) {
        this.delay = delay;
    }

    /**
     * set max
     *
     * @param max max
     */
    @JSONField(name = "max")
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * set min
     *
     * @param min min
     */
    @JSONField(name = "min")
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * set step
     *
     * @param step step
     */
    @JSONField(name = "step")
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * set workTime
     *
     * @param workTime workTime
     */
    @JSONField(name = "workTime")
    public void setWorkTime(WorkTime workTime) {
        this.workTime = workTime;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the delay entries element by element, and prints null when the
        // array is absent, instead of the array's identity text.
        return "CountDownCard{"
            + super.toString()
            + ", mMax='"
            + max
            + '\''
            + ", mStep='"
            + step
            + '\''
            + ", mDelay='"
            + Arrays.toString(delay)
            + '\''
            + ", mMin='"
            + min
            + '\''
            + ", mWorkTime='"
            + workTime
            + '\''
            + '}';
    }
}
