/*
 * Flat holder of sixteen strings describing text at four positions, upLeft, upRight, downLeft and
 * downRight, each with its text, color, size and style. The position names match the keys of
 * TextDisplayContent. Values stay as unparsed strings, and no method does more than store, return
 * or print them.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

public class TextDisplayModel {
    /**
     * Text for the upper row; null until set, like every field here.
     */
    public String upLeft;
    public String upRight;
    /**
     * Colors are stored as given; no format is checked here.
     */
    public String upLeftColor;
    public String upRightColor;

    /**
     * Lower-row text mirrors the upper row, with the same four attributes per position.
     */
    public String downLeft;
    public String downRight;
    public String downLeftColor;
    public String downRightColor;

    /**
     * Sizes and styles are grouped by attribute across all four positions, unlike text and color
     * above, which are grouped by row.
     */
    public String upLeftSize;
    public String upRightSize;
    public String downLeftSize;
    public String downRightSize;
    public String upLeftStyle;
    public String upRightStyle;
    public String downLeftStyle;
    public String downRightStyle;

    /**
     * Accessors are sorted alphabetically rather than in field order, so look up a position by its
     * full name.
     */
    public String getDownLeft() {
        return downLeft;
    }

    public String getDownLeftColor() {
        return downLeftColor;
    }

    public String getDownLeftSize() {
        return downLeftSize;
    }

    public String getDownLeftStyle() {
        return downLeftStyle;
    }

    public String getDownRight() {
        return downRight;
    }

    public String getDownRightColor() {
        return downRightColor;
    }

    public String getDownRightSize() {
        return downRightSize;
    }

    public String getDownRightStyle() {
        return downRightStyle;
    }

    public String getUpLeft() {
        return upLeft;
    }

    public String getUpLeftColor() {
        return upLeftColor;
    }

    public String getUpLeftSize() {
        return upLeftSize;
    }

    public String getUpLeftStyle() {
        return upLeftStyle;
    }

    public String getUpRight() {
        return upRight;
    }

    public String getUpRightColor() {
        return upRightColor;
    }

    public String getUpRightSize() {
        return upRightSize;
    }

    public String getUpRightStyle() {
        return upRightStyle;
    }

    /**
     * Setters accept null and simply overwrite, so clearing one attribute leaves the other fifteen
     * untouched.
     */
    public void setDownLeft(String downLeft) {
        this.downLeft = downLeft;
    }

    public void setDownLeftColor(String downLeftColor) {
        this.downLeftColor = downLeftColor;
    }

    public void setDownLeftSize(String downLeftSize) {
        this.downLeftSize = downLeftSize;
    }

    public void setDownLeftStyle(String downLeftStyle) {
        this.downLeftStyle = downLeftStyle;
    }

    public void setDownRight(String downRight) {
        this.downRight = downRight;
    }

    public void setDownRightColor(String downRightColor) {
        this.downRightColor = downRightColor;
    }

    public void setDownRightSize(String downRightSize) {
        this.downRightSize = downRightSize;
    }

    public void setDownRightStyle(String downRightStyle) {
        this.downRightStyle = downRightStyle;
    }

    public void setUpLeft(String upLeft) {
        this.upLeft = upLeft;
    }

    public void setUpLeftColor(String upLeftColor) {
        this.upLeftColor = upLeftColor;
    }

    public void setUpLeftSize(String upLeftSize) {
        this.upLeftSize = upLeftSize;
    }

    public void setUpLeftStyle(String upLeftStyle) {
        this.upLeftStyle = upLeftStyle;
    }

    public void setUpRight(String upRight) {
        this.upRight = upRight;
    }

    public void setUpRightColor(String upRightColor) {
        this.upRightColor = upRightColor;
    }

    public void setUpRightSize(String upRightSize) {
        this.upRightSize = upRightSize;
    }

    public void setUpRightStyle(String upRightStyle) {
        this.upRightStyle = upRightStyle;
    }

    @Override
    public String toString() {
        // Lists every upper-row attribute before any lower-row one, which is not the declaration
        // order; each label carries an m prefix the field names lack.
        return "TextDisplayModel{" +
                "mUpLeft='" + upLeft + '\'' +
                ", mUpRight='" + upRight + '\'' +
                ", mUpLeftColor='" + upLeftColor + '\'' +
                ", mUpRightColor='" + upRightColor + '\'' +
                ", mUpLeftSize='" + upLeftSize + '\'' +
                ", mUpRightSize='" + upRightSize + '\'' +
                ", mUpLeftStyle='" + upLeftStyle + '\'' +
                ", mUpRightStyle='" + upRightStyle + '\'' +
                ", mDownLeft='" + downLeft + '\'' +
                ", mDownRight='" + downRight + '\'' +
                ", mDownLeftColor='" + downLeftColor + '\'' +
                ", mDownRightColor='" + downRightColor + '\'' +
                ", mDownLeftSize='" + downLeftSize + '\'' +
                ", mDownRightSize='" + downRightSize + '\'' +
                ", mDownLeftStyle='" + downLeftStyle + '\'' +
                ", mDownRightStyle='" + downRightStyle + '\'' +
                '}';
    }
}
