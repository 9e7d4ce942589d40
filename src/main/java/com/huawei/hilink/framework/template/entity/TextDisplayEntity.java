/*
 * Holds the three text slots of a display template (upper left, upper right and lower) as plain
 * strings. fastjson maps them to the JSON keys upLeft, upRight and down. Each field and each
 * getter and setter carries the same key, so reading and writing share one mapping.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.VarargAppender;

/**
 * 模板文本实体类
 */
public class TextDisplayEntity {
    @JSONField(name = "upLeft")
    public String mUpLeft = null;

    @JSONField(name = "upRight")
    public String mUpRight = null;

    @JSONField(name = "down")
    public String mDown = null;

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
        this.mDown = down;
    }

    @JSONField(name = "upLeft")
    public void setUpLeft(String upLeft) {
        this.mUpLeft = upLeft;
    }

    @JSONField(name = "upRight")
    public void setUpRight(String upRight) {
        this.mUpRight = upRight;
    }

    @Override
    public String toString() {
        // Each value is printed wrapped in single quotes. The builder, mDown and the closing text
        // go to VarargAppender.appendWithSuffix. A null mUpLeft or mUpRight prints as null through
        // StringBuilder.append.
        return VarargAppender.appendWithSuffix(new StringBuilder("TextDisplayEntity{mUpLeft='").append(mUpLeft)
            .append("', mUpRight='").append(mUpRight)
            .append("', mDown='"), mDown, "'}");
    }
}
