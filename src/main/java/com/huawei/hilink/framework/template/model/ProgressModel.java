/*
 * Extends the base template model for a progress control with an int min..max range, a float
 * ratio, a default value, and display items for the left and right sides. Values are stored as
 * given, so nothing here keeps defaultValue inside the range or min below max.
 */
package com.huawei.hilink.framework.template.model;

/**
 * 进度的实体类
 */
public class ProgressModel extends BaseModel {

    public int min;
    public int max;

    public float ratio;

    public int defaultValue;

    /**
     * Left and right items are independent, and either may be null.
     */
    public DisplayItemModel displayItemModelLeft;
    public DisplayItemModel displayItemModelRight;

    public int getDefaultValue() {
        return defaultValue;
    }

    public DisplayItemModel getDisplayItemModelLeft() {
        return displayItemModelLeft;
    }

    public DisplayItemModel getDisplayItemModelRight() {
        return displayItemModelRight;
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

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayItemModelLeft(DisplayItemModel displayItemModelLeft) {
        this.displayItemModelLeft = displayItemModelLeft;
    }

    public void setDisplayItemModelRight(DisplayItemModel displayItemModelRight) {
        this.displayItemModelRight = displayItemModelRight;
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

    @Override
    public String toString() {
        // Prints both side items, the range, ratio and default; inherited BaseModel fields are not
        // included.
        return "ProgressModel{"
            + "mDisplayItemModelLeft='" + displayItemModelLeft + '\''
            + "mDisplayItemModelRight='" + displayItemModelRight + '\''
            + ", mMax='" + max + '\''
            + ", mMin='" + min + '\''
            + ", mRatio='" + ratio + '\''
            + ", mDefaultValue='" + defaultValue + '\''
            + '}';
    }
}
