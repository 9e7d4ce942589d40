/*
 * Display content holding icon, text and down as raw JSON objects, added to the inherited type,
 * mode set and offset. IconTextHorizontalDisplayContent and TextIconHorizontalDisplayContent
 * extend it without changes, so they parse the same keys.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class IconTextVerticalDisplayContent extends DisplayContent {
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
     * Named getPic, but bound to the JSON key icon like its field.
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
        // Each slot prints through JSONObject's toString, and a null slot prints as "null".
        return "IconTextVerticalDisplayContent{" + "mType='" + type + "'" + "mPic='" + icon + "'"
                + "mText='" + text + "'" + "mDown='" + down + "'" + "}";
    }
}
