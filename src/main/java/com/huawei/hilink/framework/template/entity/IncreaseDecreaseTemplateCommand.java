/*
 * Holds the settings of a plus/minus stepper command as fastjson maps them from JSON. These are
 * range bounds, a ratio between JSON data and shown value, a click step, a default, lock rules and
 * greyed-out settings. It also holds icon tags for each button in normal, disabled, night and
 * night-disabled states. It extends BaseTemplateCommand and is the element type of the command
 * list in IncreaseDecreaseTemplateEntity. The class only stores values: nothing here makes min
 * lower than max, keeps the default inside the range or requires a non-zero step, so code that
 * uses it must cope with such input.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 增减按钮 command 实体类
 */
public class IncreaseDecreaseTemplateCommand extends BaseTemplateCommand {

    /**
     * 增减类型最大值
     */
    @JSONField(name = "max")
    public int max;

    /**
     * 增减类型最小值
     */
    @JSONField(name = "min")
    public int min;

    /**
     * 增减类型 json 数据与展示比例
     */
    @JSONField(name = "ratio")
    public float ratio;

    /**
     * 增减类型按钮点击时的步长
     */
    @JSONField(name = "step")
    public int step;

    /**
     * 增减类型的默认值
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
     * 减按钮图标标签
     */
    @JSONField(name = "iconDecrease")
    public String iconDecrease;

    /**
     * 减按钮置灰图标标签
     */
    @JSONField(name = "disableIconDecrease")
    public String disableIconDecrease;

    /**
     * 夜间模式减按钮图标标签
     */
    @JSONField(name = "iconDecreaseNight")
    public String iconDecreaseNight;

    /**
     * 夜间模式减按钮置灰图标标签
     */
    @JSONField(name = "disableIconDecreaseNight")
    public String disableIconDecreaseNight;

    /**
     * 加按钮图标标签
     */
    @JSONField(name = "iconIncrease")
    public String iconIncrease;

    /**
     * 加按钮置灰图标标签
     */
    @JSONField(name = "disableIconIncrease")
    public String disableIconIncrease;

    /**
     * 夜间模式加按钮图标标签
     */
    @JSONField(name = "iconIncreaseNight")
    public String iconIncreaseNight;

    /**
     * 夜间模式加按钮置灰图标标签
     */
    @JSONField(name = "disableIconIncreaseNight")
    public String disableIconIncreaseNight;

    /**
     * A missing defaultValue key parses to the int default 0, and nothing here clamps that into
     * the min..max range.
     */
    @JSONField(name = "defaultValue")
    public int getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the greyed-out setting as stored; null when the JSON has no disable key.
     */
    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    /**
     * Each of the two buttons has four icon tags, for normal, disabled, night and night-disabled
     * states. Each is its own JSON key and any may be null when the JSON leaves it out, so callers
     * picking an icon for a state need a fallback.
     */
    @JSONField(name = "disableIconDecrease")
    public String getDisableIconDecrease() {
        return disableIconDecrease;
    }

    @JSONField(name = "disableIconDecreaseNight")
    public String getDisableIconDecreaseNight() {
        return disableIconDecreaseNight;
    }

    @JSONField(name = "disableIconIncrease")
    public String getDisableIconIncrease() {
        return disableIconIncrease;
    }

    @JSONField(name = "disableIconIncreaseNight")
    public String getDisableIconIncreaseNight() {
        return disableIconIncreaseNight;
    }

    @JSONField(name = "iconDecrease")
    public String getIconDecrease() {
        return iconDecrease;
    }

    @JSONField(name = "iconDecreaseNight")
    public String getIconDecreaseNight() {
        return iconDecreaseNight;
    }

    @JSONField(name = "iconIncrease")
    public String getIconIncrease() {
        return iconIncrease;
    }

    @JSONField(name = "iconIncreaseNight")
    public String getIconIncreaseNight() {
        return iconIncreaseNight;
    }

    /**
     * Returns the stored lock list itself, not a copy; null when the lock key is absent.
     */
    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    /**
     * max and min are kept exactly as parsed; they are not checked against each other, against
     * step or against defaultValue.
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
     * ratio is a float and parses to 0.0 when the key is missing, so any code that divides by it
     * has to handle zero.
     */
    @JSONField(name = "ratio")
    public float getRatio() {
        return ratio;
    }

    /**
     * step is a whole number per click; with no step key it is 0, and this class supplies no other
     * step.
     */
    @JSONField(name = "step")
    public int getStep() {
        return step;
    }

    /**
     * Each setter stores its argument as given, with no copy or check; fastjson can use these
     * setters to fill the object under the key named in each annotation.
     */
    @JSONField(name = "defaultValue")
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    @JSONField(name = "disableIconDecrease")
    public void setDisableIconDecrease(String disableIconDecrease) {
        this.disableIconDecrease = disableIconDecrease;
    }

    @JSONField(name = "disableIconDecreaseNight")
    public void setDisableIconDecreaseNight(String disableIconDecreaseNight) {
        this.disableIconDecreaseNight = disableIconDecreaseNight;
    }

    @JSONField(name = "disableIconIncrease")
    public void setDisableIconIncrease(String disableIconIncrease) {
        this.disableIconIncrease = disableIconIncrease;
    }

    @JSONField(name = "disableIconIncreaseNight")
    public void setDisableIconIncreaseNight(String disableIconIncreaseNight) {
        this.disableIconIncreaseNight = disableIconIncreaseNight;
    }

    @JSONField(name = "iconDecrease")
    public void setIconDecrease(String iconDecrease) {
        this.iconDecrease = iconDecrease;
    }

    @JSONField(name = "iconDecreaseNight")
    public void setIconDecreaseNight(String iconDecreaseNight) {
        this.iconDecreaseNight = iconDecreaseNight;
    }

    @JSONField(name = "iconIncrease")
    public void setIconIncrease(String iconIncrease) {
        this.iconIncrease = iconIncrease;
    }

    @JSONField(name = "iconIncreaseNight")
    public void setIconIncreaseNight(String iconIncreaseNight) {
        this.iconIncreaseNight = iconIncreaseNight;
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

    @JSONField(name = "step")
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "ProgressTemplateCommand{"
            + "mMax='" + max + '\'' + ", mMin='" + min + '\''
            + ", mRatio='" + ratio + '\'' + ", mStep='" + step + '\''
            + ", mDefaultValue='" + defaultValue + '\'' + ", mLockList='" + lockList + '\''
            + ", mDisable='" + disable + '\'' + '}';
    }
}
