/*
 * Display content that holds one icon object, kept as a raw fastjson JSONObject rather than a
 * typed model.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class IconDisplayContent extends DisplayContent {
    /**
     * The field and both accessors carry the icon key, so the JSON key icon maps to mPic in both
     * directions.
     */
    @JSONField(name = "icon") public JSONObject mPic;

    @JSONField(name = "icon")
    public JSONObject getPic() {
        return mPic;
    }

    @JSONField(name = "icon")
    public void setPic(JSONObject pic) {
        this.mPic = pic;
    }

    @Override
    public String toString() {
        return "IconDisplayContent{" +
                "mType='" + getType() + '\'' +
                "mPic='" + mPic + '\'' +
                '}';
    }
}
