/*
 * Display content with three raw JSON objects under the keys icon, text and down, added to the
 * inherited type fields. Each object stays unparsed, so its inner layout is read by whoever uses
 * it.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class IconTextDisplayContent extends DisplayContent {
    @JSONField(name = "icon")
    public JSONObject icon;
    @JSONField(name = "text")
    public JSONObject text;
    @JSONField(name = "down")
    public JSONObject down;

    @JSONField(name = "down")
    public JSONObject getDown() {
        return down;
    }

    /**
     * The getter and setter for icon are named Pic, but the annotation keeps both on the JSON key
     * icon.
     */
    @JSONField(name = "icon")
    public JSONObject getPic() {
        return icon;
    }

    @JSONField(name = "text")
    public JSONObject getText() {
        return text;
    }

    @JSONField(name = "down")
    public void setDown(JSONObject mDown) {
        this.down = mDown;
    }

    @JSONField(name = "icon")
    public void setPic(JSONObject mPic) {
        this.icon = mPic;
    }

    @JSONField(name = "text")
    public void setText(JSONObject mText) {
        this.text = mText;
    }

    @Override
    public String toString() {
        return "IconTextDisplayContent{" + "mType='" + type + "'" + "mPic='" + icon + "'" + "mText='"
                + text + "'" + "mDown='" + down + "'" + "}";
    }
}
