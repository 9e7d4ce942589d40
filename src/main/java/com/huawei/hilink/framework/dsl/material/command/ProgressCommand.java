/*
 * Slider-style command that adds service and characteristic ids, display data, a default value and
 * numeric bounds to the inherited type. The bounds are min, max, ratio, scale and step, read from
 * the same-named JSON keys. All fields are plain holders; no method checks or links them to each
 * other.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 进度条命令的结构
 *
 */
public class ProgressCommand extends Command {
    /**
     * Characteristic id from "cid". It is returned by getCharacterId.
     */
    @JSONField(name = "cid")
    public String mCid;

    /**
     * Service id from "sid". It is returned by getServiceId.
     */
    @JSONField(name = "sid")
    public String mSid;

    /**
     * Kept as a raw fastjson JSONObject, so any keys inside "display" pass through without mapping
     * to a model.
     */
    @JSONField(name = "display")
    public JSONObject mDisplay;

    /**
     * Stored as a String while min and max are ints. The class does no conversion or range check
     * against them.
     */
    @JSONField(name = "defaultValue")
    public String mDefaultValue;

    /**
     * Defaults to 0 when "min" is absent. Nothing checks that it is not above max.
     */
    @JSONField(name = "min")
    public int mMin;

    /**
     * Defaults to 0 when "max" is absent, so a config without it gives a 0 to 0 range.
     */
    @JSONField(name = "max")
    public int mMax;

    /**
     * A float, unlike the other numeric fields. It defaults to 0.0 when "ratio" is missing.
     */
    @JSONField(name = "ratio")
    public float mRatio;

    /**
     * Defaults to 0 when "scale" is absent.
     */
    @JSONField(name = "scale")
    public int mScale;

    /**
     * Defaults to 0 when "step" is absent. No check rejects 0 or negative steps.
     */
    @JSONField(name = "step")
    public int mStep;

    /**
     * cid
     *
     * @return cid
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return mCid;
    }

    /**
     * defaultValue
     *
     * @return defaultValue
     */
    @JSONField(name = "defaultValue")
    public String getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * display
     *
     * @return display
     */
    @JSONField(name = "display")
    public JSONObject getDisplay() {
        return mDisplay;
    }

    /**
     * max
     *
     * @return max
     */
    @JSONField(name = "max")
    public int getMax() {
        return mMax;
    }

    /**
     * min
     *
     * @return 最小
     */
    @JSONField(name = "min")
    public int getMin() {
        return mMin;
    }

    /**
     * ratio
     *
     * @return ratio
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        return mRatio;
    }

    /**
     * scale
     *
     * @return scale
     */
    @JSONField(name = "scale")
    public int getScale() {
        return mScale;
    }

    /**
     * sid
     *
     * @return sid
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return mSid;
    }

    /**
     * step
     *
     * @return step
     */
    @JSONField(name = "step")
    public int getStep() {
        return mStep;
    }

    /**
     * 设置cid
     *
     * @param ret ret
     */
    @JSONField(name = "cid")
    public void setCharacterId(String ret) {
        mCid = ret;
    }

    /**
     * 设置defaultValue
     *
     * @param ret ret
     */
    @JSONField(name = "defaultValue")
    public void setDefaultValue(String ret) {
        mDefaultValue = ret;
    }

    /**
     * 设置display
     *
     * @param ret ret
     */
    @JSONField(name = "display")
    public void setDisplay(JSONObject ret) {
        mDisplay = ret;
    }

    /**
     * 设置max
     *
     * @param ret ret
     */
    @JSONField(name = "max")
    public void setMax(int ret) {
        mMax = ret;
    }

    /**
     * 设置min
     *
     * @param ret ret
     */
    @JSONField(name = "min")
    public void setMin(int ret) {
        mMin = ret;
    }

    /**
     * 设置ratio
     *
     * @param ret ret
     */
    @JSONField(name = "ratio")
    public void setRatio(float ret) {
        mRatio = ret;
    }

    /**
     * 设置scale
     *
     * @param ret ret
     */
    @JSONField(name = "scale")
    public void setScale(int ret) {
        mScale = ret;
    }

    /**
     * 设置sid
     *
     * @param ret ret
     */
    @JSONField(name = "sid")
    public void setServiceId(String ret) {
        mSid = ret;
    }

    /**
     * 设置step
     *
     * @param step step
     */
    @JSONField(name = "step")
    public void setStep(int step) {
        this.mStep = step;
    }

    @Override
    public String toString() {
        // Prints display last, after all numeric fields, and names it mDisPlay in the output.
        return "ProgressCommand{" + "mType='" + getType() + '\''
                + ", mCid='" + mCid + '\'' + ", mSid='" + mSid + '\''
                + ", mDefaultValue='" + mDefaultValue + '\'' + ", mMin='" + mMin + '\''
                + ", mMax='" + mMax + '\'' + ", mRatio='" + mRatio + '\''
                + ", mScale='" + mScale + '\'' + ", mStep='" + mStep + '\''
                + ", mDisPlay='" + mDisplay + '\''
                + '}';
    }
}
