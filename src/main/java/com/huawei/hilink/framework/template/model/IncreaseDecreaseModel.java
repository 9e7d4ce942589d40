/*
 * Extends the base template model for an increase/decrease control with an int min..max range, a
 * float ratio, a step size and a default value, plus icons for both buttons in normal and disabled
 * states and one DisplayItemModel. No method clamps or checks these numbers; min, max, step and
 * defaultValue start at 0 and ratio at 0.0 until set.
 */
package com.huawei.hilink.framework.template.model;

/**
 * 增减的实体类
 */
public class IncreaseDecreaseModel extends BaseModel {

    public int min;
    public int max;

    /**
     * Float scale factor stored apart from the int range; nothing in this class applies it.
     */
    public float ratio;

    /**
     * A step of 0 or a negative step is stored as given.
     */
    public int step;
    public int defaultValue;

    public String iconDecrease;
    public String iconIncrease;

    /**
     * Single nested item, null until setDisplayItemModel is called.
     */
    public DisplayItemModel displayItemModel;
    public String disableIconDecrease;
    public String disableIconIncrease;

    public int getDefaultValue() {
        return defaultValue;
    }

    public String getDisableIconDecrease() {
        return disableIconDecrease;
    }

    public String getDisableIconIncrease() {
        return disableIconIncrease;
    }

    public DisplayItemModel getDisplayItemModel() {
        return displayItemModel;
    }

    public String getIconDecrease() {
        return iconDecrease;
    }

    public String getIconIncrease() {
        return iconIncrease;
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

    public int getStep() {
        return step;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisableIconDecrease(String disableIconDecrease) {
        this.disableIconDecrease = disableIconDecrease;
    }

    public void setDisableIconIncrease(String disableIconIncrease) {
        this.disableIconIncrease = disableIconIncrease;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        this.displayItemModel = displayItemModel;
    }

    public void setIconDecrease(String iconDecrease) {
        this.iconDecrease = iconDecrease;
    }

    public void setIconIncrease(String iconIncrease) {
        this.iconIncrease = iconIncrease;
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

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        // Prints the item, range, ratio, step and default; the four icon fields are not printed.
        return "ProgressModel{"
            + "mDisplayItemModel='" + displayItemModel + '\''
            + ", mMax='" + max + '\''
            + ", mMin='" + min + '\''
            + ", mRatio='" + ratio + '\''
            + ", mStep='" + step + '\''
            + ", mDefaultValue='" + defaultValue + '\''
            + '}';
    }
}
