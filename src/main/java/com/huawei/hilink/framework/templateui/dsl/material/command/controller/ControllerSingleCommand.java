/*
 * Extends NormalCommand with one extra JSON object under key display, kept as a raw JSONObject so
 * its inner keys stay unparsed until a caller reads them.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command.controller;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

public class ControllerSingleCommand extends NormalCommand {
    @JSONField(name = "display")
    public JSONObject display;

    @JSONField(name = "display")
    public JSONObject getDisplay() {
        return display;
    }

    @JSONField(name = "display")
    public void setDisplay(JSONObject mDisplay) {
        this.display = mDisplay;
    }

    @Override
    public String toString() {
        // Only display appears in this string.
        return "ControllerSingleCommand{" + ", mDisPlay='" + display + '\'' + '}';
    }
}
