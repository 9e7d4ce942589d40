package com.huawei.hilink.framework.templateui.buildview.model;

/**
 * Holds three text slots, top-left, top-right and a bottom line, each with its own color string.
 * The fields are public, so they can change without going through the setters.
 */
public class TextDisplayModel {
    /**
     * 左上文案
     */
    public String upLeft;
    /**
     * 左上文案颜色
     */
    public String upLeftColor;
    /**
     * 右上文案
     */
    public String upRight;
    /**
     * 右上文案颜色
     */
    public String upRightColor;
    /**
     * 底下一行文案
     */
    public String down;
    /**
     * 底下文案颜色
     */
    public String downColor;

    /**
     * 获得底部文案
     *
     * @return String 底部文案
     */
    public String getDown() {
        return down;
    }

    /**
     * 获得底部文案字体颜色
     *
     * @return String 底部文案字体颜色
     */
    public String getDownColor() {
        return downColor;
    }

    /**
     * 获取 左上角文本
     *
     * @return String 左上角文本
     */
    public String getUpLeft() {
        return upLeft;
    }

    /**
     * 获取 左上角文本 字体颜色
     *
     * @return String 左上角文本 字体颜色
     */
    public String getUpLeftColor() {
        return upLeftColor;
    }

    /**
     * 获取 右上角文本
     *
     * @return String 右上角文本
     */
    public String getUpRight() {
        return upRight;
    }

    /**
     * 获取 右上角文本 字体颜色
     *
     * @return String 右上角文本 字体颜色
     */
    public String getUpRightColor() {
        return upRightColor;
    }

    /**
     * 设置 底部文案
     *
     * @param inValue 参数1: String 底部文案
     */
    public void setDown(String inValue) {
        down = inValue;
    }

    /**
     * 设置 底部文案字体颜色
     *
     * @param inValue 参数1: String 底部文案字体颜色
     */
    public void setDownColor(String inValue) {
        downColor = inValue;
    }

    /**
     * 设置 左上角文本
     *
     * @param inValue 参数1: String 左上角文本
     */
    public void setUpLeft(String inValue) {
        upLeft = inValue;
    }

    /**
     * 设置 左上角文本 字体颜色
     *
     * @param inValue 参数1: String 左上角文本 字体颜色
     */
    public void setUpLeftColor(String inValue) {
        upLeftColor = inValue;
    }

    /**
     * 设置 右上角文本
     *
     * @param inValue 参数1: String 右上角文本
     */
    public void setUpRight(String inValue) {
        upRight = inValue;
    }

    /**
     * 设置 右上角文本 字体颜色
     *
     * @param inValue 参数1: String 右上角文本 字体颜色
     */
    public void setUpRightColor(String inValue) {
        upRightColor = inValue;
    }

    /**
     * 将 TextDisplayModel转换成String 类型
     *
     * @return String TextDisplayModel String 类型
     */
    @Override
    public String toString() {
        // The printed keys carry an m prefix that the field names do not have, so search for the
        // field names without it.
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
