/*
 * Card variant for a timer setting. It binds the integer bounds max and min, an integer step, a
 * tips string and a list of TimerConfig under the key timer. The Java names differ from the JSON
 * keys (maximum for max, minimum for min, timerConfigList for timer), so the annotations, not the
 * names, decide the mapping. Unlike the other Card subclasses above, it does not override
 * toString.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerConfig;

import java.util.List;

/**
 * TimerCard
 *
 */
public class TimerCard extends Card {

    /**
     * 上限
     **/
    @JSONField(name = "max")
    public int maximum;

    /**
     * 下限
     **/
    @JSONField(name = "min")
    public int minimum;

    /**
     * tips
     **/
    @JSONField(name = "tips")
    public String tips;

    /**
     * step
     **/
    @JSONField(name = "step")
    public int step;

    /**
     * TimerConfig
     **/
    @JSONField(name = "timer")
    public List<TimerConfig> timerConfigList;

    /**
     * getMaximum
     *
     * @return int
     */
    @JSONField(name = "max")
    public int getMaximum() {
        // The int fields default to 0 when their key is absent, so a card with neither max nor min
        // reads as the range 0 to 0. The values are stored as given, with no ordering between min
        // and max and no sign of step checked here.
        return maximum;
    }

    /**
     * getMinimum
     *
     * @return int
     */
    @JSONField(name = "min")
    public int getMinimum() {
        return minimum;
    }

    /**
     * getStep
     *
     * @return int
     */
    @JSONField(name = "step")
    public int getStep() {
        return step;
    }

    /**
     * getTimerConfigList
     *
     * @return List<TimerConfig>
     */
    @JSONField(name = "timer")
    public List<TimerConfig> getTimerConfigList() {
        // Returns the stored list as is; it is null when the JSON had no timer key.
        return timerConfigList;
    }

    /**
     * getTips
     *
     * @return String
     */
    @JSONField(name = "tips")
    public String getTips() {
        return tips;
    }

    /**
     * setMaximum
     *
     * @param maximum int
     */
    @JSONField(name = "max")
    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    /**
     * setMinimum
     *
     * @param minimum int
     */
    @JSONField(name = "min")
    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    /**
     * setStep
     *
     * @param step int
     */
    @JSONField(name = "step")
    public void setStep(int step) {
        this.step = step;
    }

    /**
     * 定时配置信息
     *
     * @param timerConfigList 定时配置信息集合
     */
    @JSONField(name = "timer")
    public void setTimerConfigList(List<TimerConfig> timerConfigList) {
        this.timerConfigList = timerConfigList;
    }

    /**
     * tips
     *
     * @param tips tips
     */
    @JSONField(name = "tips")
    public void setTips(String tips) {
        this.tips = tips;
    }
}
