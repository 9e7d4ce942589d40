/*
 * Base JSON shape for display content: a type string plus an optional mode set name and an integer
 * offset. Subclasses add their own JSONObject slots to it.
 */
package com.huawei.hilink.framework.templateui.dsl.material.display;

import com.alibaba.fastjson.annotation.JSONField;

public class DisplayContent {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "modeSet")
    public String modeSet;
    /**
     * The field starts at 0, so when the JSON has no modeSetOffset key the offset stays 0.
     */
    @JSONField(name = "modeSetOffset")
    public int modeSetOffset = 0;

    @JSONField(name = "modeSet")
    public String getModeSet() {
        return modeSet;
    }

    @JSONField(name = "modeSetOffset")
    public int getModeSetOffset() {
        return modeSetOffset;
    }

    public String getType() {
        return type;
    }

    @JSONField(name = "modeSet")
    public void setModeSet(String mode) {
        this.modeSet = mode;
    }

    @JSONField(name = "modeSetOffset")
    public void setModeSetOffset(int mode) {
        this.modeSetOffset = mode;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    @Override
    public String toString() {
        // Only type appears in this string.
        return "DisplayContent{" + "mType='" + type + '\'' + '}';
    }
}
