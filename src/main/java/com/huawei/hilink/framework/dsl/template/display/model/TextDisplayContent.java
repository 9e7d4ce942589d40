/*
 * Display content that holds up to four text entries at corner positions, each kept as a raw
 * JSONObject under its own key: upLeft, upRight, downLeft and downRight.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TextDisplayContent extends DisplayContent {
    /**
     * A corner stays null when its key is absent from the source JSON, so readers must check each
     * one separately.
     */
    @JSONField(name = "upLeft") public JSONObject mUpLeft;
    @JSONField(name = "upRight") public JSONObject mUpRight;
    @JSONField(name = "downLeft") public JSONObject mDownLeft;
    @JSONField(name = "downRight") public JSONObject mDownRight;

    /**
     * Getter and setter repeat each field's key so serialization in both directions uses the same
     * names.
     */
    @JSONField(name = "downLeft")
    public JSONObject getDownLeft() {
        return mDownLeft;
    }

    @JSONField(name = "downRight")
    public JSONObject getDownRight() {
        return mDownRight;
    }

    @JSONField(name = "upLeft")
    public JSONObject getUpLeft() {
        return mUpLeft;
    }

    @JSONField(name = "upRight")
    public JSONObject getUpRight() {
        return mUpRight;
    }

    @JSONField(name = "downLeft")
    public void setDownLeft(JSONObject downLeft) {
        this.mDownLeft = downLeft;
    }

    @JSONField(name = "downRight")
    public void setDownRight(JSONObject downRight) {
        this.mDownRight = downRight;
    }

    @JSONField(name = "upLeft")
    public void setUpLeft(JSONObject upLeft) {
        this.mUpLeft = upLeft;
    }

    @JSONField(name = "upRight")
    public void setUpRight(JSONObject upRight) {
        this.mUpRight = upRight;
    }

    @Override
    public String toString() {
        // Prints the right-hand corners before the left-hand ones, an order that differs from the
        // field declarations.
        return "TextDisplayContent{" +
                "mType='" + getType() + '\'' +
                "mUpRight='" + mUpRight + '\'' +
                "mDownRight='" + mDownRight + '\'' +
                "mUpLeft='" + mUpLeft + '\'' +
                "mDownLeft='" + mDownLeft + '\'' +
                '}';
    }
}
