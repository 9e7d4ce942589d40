/*
 * Command describing a ranged numeric control for a sid and cid target. It carries int bounds and
 * step (min, max, step) and float ones (minF, maxF, stepF), plus scale, ratio, a defaultValue
 * string and a raw display JSONObject. The int and float versions are bound to separate JSON keys,
 * so they are filled independently and nothing here derives one from the other. A JSON with only
 * min and max leaves minF and maxF at 0.0. The class does no arithmetic, so how scale and ratio
 * combine with the bounds is up to its readers.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * ProgressCommand
 *
 */
public class ProgressCommand extends Command {

    /**
     * cid
     **/
    @JSONField(name = "cid")
    public String characterId;

    /**
     * defaultValue
     **/
    @JSONField(name = "defaultValue")
    public String defaultValue;

    /**
     * sid
     **/
    @JSONField(name = "sid")
    public String serviceId;

    /**
     * min
     **/
    @JSONField(name = "min")
    public int min;

    /**
     * minF
     **/
    @JSONField(name = "minF")
    public float minF;

    /**
     * max
     **/
    @JSONField(name = "max")
    public int max;

    /**
     * scale
     **/
    @JSONField(name = "scale")
    public int scale;

    /**
     * maxF
     **/
    @JSONField(name = "maxF")
    public float maxF;

    /**
     * ratio
     **/
    @JSONField(name = "ratio")
    public float ratio;

    /**
     * display
     **/
    @JSONField(name = "display")
    public JSONObject display;

    /**
     * step
     **/
    @JSONField(name = "step")
    public int step;

    /**
     * stepF
     **/
    @JSONField(name = "stepF")
    public float stepF;

    /**
     * getCharacterId
     *
     * @return String
     */
    @JSONField(name = "cid")
    public String getCharacterId() {
        return characterId;
    }

    /**
     * getDefaultValue
     *
     * @return String
     */
    @JSONField(name = "defaultValue")
    public String getDefaultValue() {
        // defaultValue is a String rather than a number, so it is kept exactly as written in the
        // JSON and is null when absent.
        return defaultValue;
    }

    /**
     * getDisplay
     *
     * @return JSONObject
     */
    @JSONField(name = "display")
    public JSONObject getDisplay() {
        return display;
    }

    /**
     * getMax
     *
     * @return int
     */
    @JSONField(name = "max")
    public int getMax() {
        // Primitive int, 0 when the max key is absent; no ordering against min is checked here.
        return max;
    }

    /**
     * getMaxF
     *
     * @return float
     */
    @JSONField(name = "maxF")
    public float getMaxF() {
        // Float field, 0.0f when the maxF key is absent, whatever the int max holds.
        return maxF;
    }

    /**
     * getMin
     *
     * @return int
     */
    @JSONField(name = "min")
    public int getMin() {
        return min;
    }

    /**
     * getMinF
     *
     * @return float
     */
    @JSONField(name = "minF")
    public float getMinF() {
        return minF;
    }

    /**
     * getRatio
     *
     * @return float
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        // ratio is 0.0f when the key is absent, the same as an explicit 0 in the JSON.
        return ratio;
    }

    /**
     * getScale
     *
     * @return int
     */
    @JSONField(name = "scale")
    public int getScale() {
        // scale is stored as an int with no range check and is 0 when absent.
        return scale;
    }

    /**
     * getServiceId
     *
     * @return String
     */
    @JSONField(name = "sid")
    public String getServiceId() {
        return serviceId;
    }

    /**
     * getStep
     *
     * @return int
     */
    @JSONField(name = "step")
    public int getStep() {
        // step and stepF are separate keys; each is 0 when its own key is missing.
        return step;
    }

    /**
     * getStepF
     *
     * @return float
     */
    @JSONField(name = "stepF")
    public float getStepF() {
        return stepF;
    }

    /**
     * setCharacterId
     *
     * @param characterId String
     */
    @JSONField(name = "cid")
    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    /**
     * setDefaultValue
     *
     * @param defaultValue String
     */
    @JSONField(name = "defaultValue")
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * setDisplay
     *
     * @param display JSONObject
     */
    @JSONField(name = "display")
    public void setDisplay(JSONObject display) {
        this.display = display;
    }

    /**
     * setMax
     *
     * @param max int
     */
    @JSONField(name = "max")
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * setMaxF
     *
     * @param maxF float
     */
    @JSONField(name = "maxF")
    public void setMaxF(float maxF) {
        this.maxF = maxF;
    }

    /**
     * setMin
     *
     * @param min int
     */
    @JSONField(name = "min")
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * setMinF
     *
     * @param minF float
     */
    @JSONField(name = "minF")
    public void setMinF(float minF) {
        this.minF = minF;
    }

    /**
     * setRatio
     *
     * @param ratio float
     */
    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * setScale
     *
     * @param scale int
     */
    @JSONField(name = "scale")
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * setServiceId
     *
     * @param serviceId String
     */
    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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
     * setStepF
     *
     * @param stepF float
     */
    @JSONField(name = "stepF")
    public void setStepF(float stepF) {
        this.stepF = stepF;
    }

    @Override
    public String toString() {
        // Prints type, cid, defaultValue, sid, the int max, scale, min, ratio, display and step.
        // The float fields minF, maxF and stepF are not included, so they must be read directly
        // when checking float ranges.
        return "ProgressCommand{" +
                "mType='" + type + '\'' +
                ", mCid='" + characterId + '\'' +
                ", mDefaultValue='" + defaultValue + '\'' +
                ", mSid='" + serviceId + '\'' +
                ", mMax='" + max + '\'' +
                ", mScale='" + scale + '\'' +
                ", mMin='" + min + '\'' +
                ", mRatio='" + ratio + '\'' +
                ", mDisPlay='" + display + '\'' +
                ", mStep='" + step + '\'' +
                '}';
    }
}
