/*
 * Holds text for four corner positions of a display item (upper left, upper right, lower left,
 * lower right), each with its own text, colour, size and style as raw strings. A DisplayItemModel
 * refers to one of these through its mTextDisplay field. Nothing here links the corners or checks
 * their values, and every field stays null until set through the field or its setter.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.model;

/**
 * text Display Model
 *
 */
public class TextDisplayModel {
    /**
     * Upper-left group: the text first, then the colour, size and style that apply to that text
     * only.
     */
    public String mUpLeft;
    public String mUpLeftColor;
    public String mUpLeftSize;
    public String mUpLeftStyle;
    /**
     * Upper-right group, laid out the same way. DisplayItemModel has its own mUpRightText and
     * mUpRightTextColor, which are stored separately from these.
     */
    public String mUpRight;
    public String mUpRightColor;
    public String mUpRightSize;
    public String mUpRightStyle;
    /**
     * The lower-left and lower-right groups follow the same four-field pattern.
     */
    public String mDownLeft;
    public String mDownLeftColor;
    public String mDownLeftSize;
    public String mDownLeftStyle;
    public String mDownRight;
    public String mDownRightColor;
    public String mDownRightSize;
    public String mDownRightStyle;

    /**
     * Accessors only read or store a value, with no trimming, defaults or format check, so an
     * empty string and null stay distinct.
     */
    public String getUpLeft() {
        return mUpLeft;
    }

    public void setUpLeft(String upLeft) {
        this.mUpLeft = upLeft;
    }

    public String getUpLeftColor() {
        return mUpLeftColor;
    }

    public void setUpLeftColor(String upLeftColor) {
        this.mUpLeftColor = upLeftColor;
    }

    public String getUpLeftSize() {
        return mUpLeftSize;
    }

    public void setUpLeftSize(String upLeftSize) {
        this.mUpLeftSize = upLeftSize;
    }

    public String getUpLeftStyle() {
        return mUpLeftStyle;
    }

    public void setUpLeftStyle(String upLeftStyle) {
        this.mUpLeftStyle = upLeftStyle;
    }

    public String getUpRight() {
        return mUpRight;
    }

    public void setUpRight(String upRight) {
        this.mUpRight = upRight;
    }

    public String getUpRightColor() {
        return mUpRightColor;
    }

    public void setUpRightColor(String upRightColor) {
        this.mUpRightColor = upRightColor;
    }

    public String getUpRightSize() {
        return mUpRightSize;
    }

    public void setUpRightSize(String upRightSize) {
        this.mUpRightSize = upRightSize;
    }

    public String getUpRightStyle() {
        return mUpRightStyle;
    }

    public void setUpRightStyle(String upRightStyle) {
        this.mUpRightStyle = upRightStyle;
    }

    public String getDownLeft() {
        return mDownLeft;
    }

    public void setDownLeft(String downLeft) {
        this.mDownLeft = downLeft;
    }

    public String getDownLeftColor() {
        return mDownLeftColor;
    }

    public void setDownLeftColor(String downLeftColor) {
        this.mDownLeftColor = downLeftColor;
    }

    public String getDownLeftSize() {
        return mDownLeftSize;
    }

    public void setDownLeftSize(String downLeftSize) {
        this.mDownLeftSize = downLeftSize;
    }

    public String getDownLeftStyle() {
        return mDownLeftStyle;
    }

    public void setDownLeftStyle(String downLeftStyle) {
        this.mDownLeftStyle = downLeftStyle;
    }

    public String getDownRight() {
        return mDownRight;
    }

    public void setDownRight(String downRight) {
        this.mDownRight = downRight;
    }

    public String getDownRightColor() {
        return mDownRightColor;
    }

    public void setDownRightColor(String downRightColor) {
        this.mDownRightColor = downRightColor;
    }

    public String getDownRightSize() {
        return mDownRightSize;
    }

    public void setDownRightSize(String downRightSize) {
        this.mDownRightSize = downRightSize;
    }

    public String getDownRightStyle() {
        return mDownRightStyle;
    }

    public void setDownRightStyle(String downRightStyle) {
        this.mDownRightStyle = downRightStyle;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order, so unlike DisplayItemModel.toString
        // nothing is left out; unset fields appear as the word null.
        return "TextDisplayModel{" + "mUpLeft='" + mUpLeft + '\'' + ", mUpLeftColor='" + mUpLeftColor + '\''
            + ", mUpLeftSize='" + mUpLeftSize + '\'' + ", mUpLeftStyle='" + mUpLeftStyle + '\'' + ", mUpRight='"
            + mUpRight + '\'' + ", mUpRightColor='" + mUpRightColor + '\'' + ", mUpRightSize='" + mUpRightSize + '\''
            + ", mUpRightStyle='" + mUpRightStyle + '\'' + ", mDownLeft='" + mDownLeft + '\'' + ", mDownLeftColor='"
            + mDownLeftColor + '\'' + ", mDownLeftSize='" + mDownLeftSize + '\'' + ", mDownLeftStyle='"
            + mDownLeftStyle + '\'' + ", mDownRight='" + mDownRight + '\'' + ", mDownRightColor='" + mDownRightColor
            + '\'' + ", mDownRightSize='" + mDownRightSize + '\'' + ", mDownRightStyle='" + mDownRightStyle + '\''
            + '}';
    }
}
