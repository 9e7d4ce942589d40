/*
 * Holds the colour-temperature slider state on top of the card fields. The view model copies max,
 * min, ratio and display from the card's progress command, then reads them to size the slider,
 * convert between progress and device value, and build the text shown beside it.
 */
package com.huawei.hilink.framework.dsl.template.colourtemperature.model;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.view.ColourTemperatureCard;

/**
 * 色温条模型
 */
public class ColourTemperatureModel extends ColourTemperatureCard {
    private int max;

    private int min;

    /**
     * Scale between slider steps and device units; the view model stores 1 here when the command
     * gives 0.
     */
    private float ratio;

    private int step;

    /**
     * Read by the view model when the device services hold no usable value at first bind.
     */
    private int defaultValue;

    private JSONObject display;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public JSONObject getDisplay() {
        return display;
    }

    public void setDisplay(JSONObject display) {
        this.display = display;
    }

    @Override
    public String toString() {
        return "ColourTemperatureModel{" + super.toString() + ", mMax='" + max + "'" + ", mMin='" + min + "'"
            + ", mRatio='" + ratio + "'" + ", mStep='" + step + "'" + ", mDefaultValue='" + defaultValue + "'"
            + ", mDisplay='" + display + "}";
    }
}
