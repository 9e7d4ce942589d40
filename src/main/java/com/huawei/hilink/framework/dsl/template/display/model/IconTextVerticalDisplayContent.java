/*
 * Holds the JSON objects under the keys "icon" and "text" of a vertical icon-and-text display
 * item, with fastjson mapping them to the mPic and mText fields.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class IconTextVerticalDisplayContent extends DisplayContent {
    /**
     * The public fields and their accessors share the same JSON names, so both map to the keys
     * "icon" and "text".
     */
    @JSONField(name = "icon") public JSONObject mPic;
    @JSONField(name = "text") public JSONObject mText;

    @JSONField(name = "icon")
    public JSONObject getPic() {
        return mPic;
    }

    @JSONField(name = "text")
    public JSONObject getText() {
        return mText;
    }

    @JSONField(name = "icon")
    public void setPic(JSONObject pic) {
        this.mPic = pic;
    }

    @JSONField(name = "text")
    public void setText(JSONObject text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        // No separator is placed between the parts, so the output reads like
        // mType='a'mPic='…'mText='…'.
        return "IconTextVerticalDisplayContent{" +
                "mType='" + getType() + '\'' +
                "mPic='" + mPic + '\'' +
                "mText='" + mText + '\'' +
                '}';
    }
}
