/*
 * Display content that adds a single icon, kept as a raw JSONObject under key icon, next to the
 * inherited type, mode set and offset.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class IconDisplayContent extends DisplayContent {
    @JSONField(name = "icon")
    public JSONObject icon;

    /**
     * Named getPic, but bound to the JSON key icon.
     */
    @JSONField(name = "icon")
    public JSONObject getPic() {
        return icon;
    }

    @JSONField(name = "icon")
    public void setPic(JSONObject mPic) {
        this.icon = mPic;
    }

    @Override
    public String toString() {
        return "IconDisplayContent{" + "mPic='" + icon + '\''
                + "mType='" + type + '\''
                + '}';
    }
}
