/*
 * Holds three text strings bound from the JSON keys "upLeft", "upRight" and "down", each read and
 * written on its own. Any key missing from the JSON leaves its string null.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 样式实现
 */
public class TextDisplayEntity {
    /**
     * Field names follow the JSON keys with an m prefix. The annotations on the field, getter and
     * setter must stay equal for the key to bind the same way everywhere.
     */
    @JSONField(name = "upLeft")
    public String mUpLeft;

    @JSONField(name = "upRight")
    public String mUpRight;

    @JSONField(name = "down")
    public String mDown;

    @JSONField(name = "down")
    public String getDown() {
        return mDown;
    }

    @JSONField(name = "upLeft")
    public String getUpLeft() {
        return mUpLeft;
    }

    @JSONField(name = "upRight")
    public String getUpRight() {
        return mUpRight;
    }

    @JSONField(name = "down")
    public void setDown(String down) {
        mDown = down;
    }

    @JSONField(name = "upLeft")
    public void setUpLeft(String upLeft) {
        mUpLeft = upLeft;
    }

    @JSONField(name = "upRight")
    public void setUpRight(String upRight) {
        mUpRight = upRight;
    }

    @Override
    public String toString() {
        return "TextDisplayEntity{" + "mUpLeft='" + mUpLeft + '\'' + ", mUpRight='" + mUpRight + '\'' + ", mDown='"
            + mDown + '\'' + '}';
    }
}
