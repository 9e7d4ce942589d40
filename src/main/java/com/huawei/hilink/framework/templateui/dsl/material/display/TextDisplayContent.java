/*
 * Display content that places up to four raw JSON objects at the corners, under the keys upLeft,
 * upRight, downLeft and downRight, on top of the inherited type, mode set and offset. Each corner
 * is independent: a key missing from the JSON leaves that corner null, and nothing here checks
 * that any corner is set.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class TextDisplayContent extends DisplayContent {
    @JSONField(name = "upLeft")
    public JSONObject upLeft;
    @JSONField(name = "upRight")
    public JSONObject upRight;
    @JSONField(name = "downRight")
    public JSONObject downRight;
    @JSONField(name = "downLeft")
    public JSONObject downLeft;

    /**
     * Every accessor repeats the key of its field, so the JSON name stays the same whether
     * fastjson goes through the field or through the getter and setter.
     */
    @JSONField(name = "downLeft")
    public JSONObject getDownLeft() {
        return downLeft;
    }

    @JSONField(name = "downRight")
    public JSONObject getDownRight() {
        return downRight;
    }

    @JSONField(name = "upLeft")
    public JSONObject getUpLeft() {
        return upLeft;
    }

    @JSONField(name = "upRight")
    public JSONObject getUpRight() {
        return upRight;
    }

    @JSONField(name = "downLeft")
    public void setDownLeft(JSONObject mDownLeft) {
        this.downLeft = mDownLeft;
    }

    @JSONField(name = "downRight")
    public void setDownRight(JSONObject mDownRight) {
        this.downRight = mDownRight;
    }

    @JSONField(name = "upLeft")
    public void setUpLeft(JSONObject mUpLeft) {
        this.upLeft = mUpLeft;
    }

    @JSONField(name = "upRight")
    public void setUpRight(JSONObject mUpRight) {
        this.upRight = mUpRight;
    }

    @Override
    public String toString() {
        return "TextDisplayContent{" + "mType='" + type + "'" + "mUpLeft='" + upLeft + "'" + "mUpRight='"
                + upRight + "'" + "mDownLeft='" + downLeft + "'" + "mDownRight='" + downRight + "'" + '}';
    }
}
