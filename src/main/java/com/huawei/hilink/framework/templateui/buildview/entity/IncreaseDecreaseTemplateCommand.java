/*
 * Parameters for an increase/decrease control command, read by fastjson. It holds an integer range
 * (min and max), a step, a default value, a float ratio, lock rules and a disable rule. It also
 * holds eight icon strings: the increase and decrease buttons, each in normal and disabled form,
 * each with a night variant. The numeric fields are primitives, so keys missing from the JSON
 * leave them at 0, or 0.0f for ratio, rather than null. Every field has a getter and setter
 * annotated with the same JSON name as the field.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IncreaseDecreaseTemplateCommand extends BaseTemplateCommand {
    /**
     * Nothing in this class relates max, min, step and defaultValue to each other. Any ordering
     * such as min <= defaultValue <= max has to be enforced by the code that reads them. For
     * example, JSON giving min 16 and max 30 but no defaultValue yields a default of 0, which lies
     * outside that range.
     */
    @JSONField(name = "max")
    public int max;

    @JSONField(name = "min")
    public int min;

    /**
     * The only floating-point field. When the key is absent it stays 0.0f.
     */
    @JSONField(name = "ratio")
    public float ratio;

    /**
     * Stored as an int with no lower bound, so a value of 0 or a negative value passes through
     * unchanged.
     */
    @JSONField(name = "step")
    public int step;

    /**
     * Set to 0 when the JSON omits defaultValue, even if min is above 0.
     */
    @JSONField(name = "defaultValue")
    public int defaultValue;

    /**
     * Lock rules, each a LockEntity that names a lock and lists its properties. The list is null
     * when the JSON has no lock key.
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    /**
     * Single disable rule, or null when the key is absent.
     */
    @JSONField(name = "disable")
    public DisableEntity mDisable;

    /**
     * The four decrease icons and the four increase icons below form two parallel sets: normal,
     * disabled, night and disabled night. Nothing in this class picks among them; that is left to
     * the code that draws the control.
     */
    @JSONField(name = "iconDecrease")
    public String iconDecrease;

    @JSONField(name = "disableIconDecrease")
    public String disableIconDecrease;

    @JSONField(name = "iconDecreaseNight")
    public String iconDecreaseNight;

    @JSONField(name = "disableIconDecreaseNight")
    public String disableIconDecreaseNight;

    @JSONField(name = "iconIncrease")
    public String iconIncrease;

    @JSONField(name = "disableIconIncrease")
    public String disableIconIncrease;

    @JSONField(name = "iconIncreaseNight")
    public String iconIncreaseNight;

    @JSONField(name = "disableIconIncreaseNight")
    public String disableIconIncreaseNight;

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

    @JSONField(name = "step")
    public int getStep() {
        return step;
    }

    @JSONField(name = "step")
    public void setStep(int step) {
        this.step = step;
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

    @JSONField(name = "iconDecrease")
    public String getIconDecrease() {
        return iconDecrease;
    }

    @JSONField(name = "iconDecrease")
    public void setIconDecrease(String iconDecrease) {
        this.iconDecrease = iconDecrease;
    }

    @JSONField(name = "disableIconDecrease")
    public String getDisableIconDecrease() {
        return disableIconDecrease;
    }

    @JSONField(name = "disableIconDecrease")
    public void setDisableIconDecrease(String disableIconDecrease) {
        this.disableIconDecrease = disableIconDecrease;
    }

    @JSONField(name = "iconDecreaseNight")
    public String getIconDecreaseNight() {
        return iconDecreaseNight;
    }

    @JSONField(name = "iconDecreaseNight")
    public void setIconDecreaseNight(String iconDecreaseNight) {
        this.iconDecreaseNight = iconDecreaseNight;
    }

    @JSONField(name = "disableIconDecreaseNight")
    public String getDisableIconDecreaseNight() {
        return disableIconDecreaseNight;
    }

    @JSONField(name = "disableIconDecreaseNight")
    public void setDisableIconDecreaseNight(String disableIconDecreaseNight) {
        this.disableIconDecreaseNight = disableIconDecreaseNight;
    }

    @JSONField(name = "iconIncrease")
    public String getIconIncrease() {
        return iconIncrease;
    }

    @JSONField(name = "iconIncrease")
    public void setIconIncrease(String iconIncrease) {
        this.iconIncrease = iconIncrease;
    }

    @JSONField(name = "disableIconIncrease")
    public String getDisableIconIncrease() {
        return disableIconIncrease;
    }

    @JSONField(name = "disableIconIncrease")
    public void setDisableIconIncrease(String disableIconIncrease) {
        this.disableIconIncrease = disableIconIncrease;
    }

    @JSONField(name = "iconIncreaseNight")
    public String getIconIncreaseNight() {
        return iconIncreaseNight;
    }

    @JSONField(name = "iconIncreaseNight")
    public void setIconIncreaseNight(String iconIncreaseNight) {
        this.iconIncreaseNight = iconIncreaseNight;
    }

    @JSONField(name = "disableIconIncreaseNight")
    public String getDisableIconIncreaseNight() {
        return disableIconIncreaseNight;
    }

    @JSONField(name = "disableIconIncreaseNight")
    public void setDisableIconIncreaseNight(String disableIconIncreaseNight) {
        this.disableIconIncreaseNight = disableIconIncreaseNight;
    }


    /**
     * Lists the numeric settings and then the locks and the disable rule. The icon strings are not
     * part of the text.
     */
    @Override
    public String toString() {
        return "ProgressTemplateCommand{" +
                "mMax='" + max +
                "', mMin='" + min +
                "', mRatio='" + ratio +
                "', mStep='" + step +
                "', mDefaultValue='" + defaultValue +
                "', mLockList='" + mLockList +
                "', mDisable='" + mDisable +
                '\'' +
                '}';
    }
}
