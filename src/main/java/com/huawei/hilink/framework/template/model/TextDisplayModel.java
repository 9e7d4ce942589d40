/*
 * Holds three text slots for an item, upper left, upper right and lower, each with its own colour
 * string. DisplayItemModel references it through textDisplay. Texts and colours are plain strings
 * stored as given, and any may be null.
 */
package com.huawei.hilink.framework.template.model;

/**
 * 文本显示实体类
 */
public class TextDisplayModel {

    /**
     * Each text field is followed by its colour field; the two are set independently.
     */
    public String upLeft;
    public String upLeftColor;

    public String upRight;
    public String upRightColor;

    public String down;
    public String downColor;

    public String getDown() {
        return down;
    }

    public String getDownColor() {
        return downColor;
    }

    public String getUpLeft() {
        return upLeft;
    }

    public String getUpLeftColor() {
        return upLeftColor;
    }

    public String getUpRight() {
        return upRight;
    }

    public String getUpRightColor() {
        return upRightColor;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public void setDownColor(String downColor) {
        this.downColor = downColor;
    }

    public void setUpLeft(String upLeft) {
        this.upLeft = upLeft;
    }

    public void setUpLeftColor(String upLeftColor) {
        this.upLeftColor = upLeftColor;
    }

    public void setUpRight(String upRight) {
        this.upRight = upRight;
    }

    public void setUpRightColor(String upRightColor) {
        this.upRightColor = upRightColor;
    }

    @Override
    public String toString() {
        // Prints all six fields with texts and colours interleaved, e.g. mUpLeft='a',
        // mUpLeftColor='b'.
        return "TextDisplayModel{"
            + "mUpLeft='" + upLeft + '\''
            + ", mUpLeftColor='" + upLeftColor + '\''
            + ", mUpRight='" + upRight + '\''
            + ", mUpRightColor='" + upRightColor + '\''
            + ", mDown='" + down + '\''
            + ", mDownColor='" + downColor + '\''
            + '}';
    }
}
