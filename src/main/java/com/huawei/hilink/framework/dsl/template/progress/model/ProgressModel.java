/*
 * Data model for the progress template that adds slider settings to the progress card fields.
 * These are the range (min and max), step, ratio, default value, scale count, scale labels and a
 * JSON object for display text. Every field is public and has a plain getter and setter, so the
 * object can be filled either way. toString adds these fields after the parent card's text for
 * logging.
 */
package com.huawei.hilink.framework.dsl.template.progress.model;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.view.ProgressCard;

import java.util.Arrays;

/**
 * 进度条模板数据模型
 */
public class ProgressModel extends ProgressCard {
    /**
     * 最大值
     */
    public int max;

    /**
     * 最小值
     */
    public int min;

    /**
     * 比例
     */
    public float ratio;

    /**
     * 步长
     */
    public int step;

    /**
     * 默认值
     */
    public int defaultValue;

    /**
     * 刻度数
     */
    public int scale;

    /**
     * 刻度值
     */
    public String[] scaleArray;

    /**
     * 文案显示
     */
    public JSONObject display;

    public int getDefaultValue() {
        return defaultValue;
    }

    public JSONObject getDisplay() {
        return display;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public float getRatio() {
        return ratio;
    }

    public int getScale() {
        return scale;
    }

    /**
     * Returns the stored array reference, so changes made by the caller show up in this model.
     */
    public String[] getScaleArray() {
        return scaleArray;
    }

    public int getStep() {
        return step;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplay(JSONObject display) {
        this.display = display;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Stores the given reference without copying it; a null array is accepted here.
     */
    public void setScaleArray(String[] scaleArray) {
        this.scaleArray = scaleArray;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Arrays.toString prints the scale labels' contents rather than the array identity. A null
     * array or display object prints as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "ProgressModel{"
                + super.toString()
                + ", mMax='" + max + '\''
                + ", mMin='" + min + '\''
                + ", mRatio='" + ratio + '\''
                + ", mStep='" + step + '\''
                + ", mDefaultValue='" + defaultValue + '\''
                + ", mScale='" + scale + '\''
                + ", mScaleArray='" + Arrays.toString(scaleArray) + '\''
                + ", mDisplay='" + display + '\'' + '}';
    }
}
