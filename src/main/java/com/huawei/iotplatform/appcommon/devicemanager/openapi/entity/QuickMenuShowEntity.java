/*
 * Describes one quick menu entry, read from or written to JSON as an icon, an open status and a
 * text.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class QuickMenuShowEntity {
    @JSONField(name = "icon")
    public String icon = "";

    /**
     * Starts at -1 when the JSON has no openStatus. The accessors are named get/setSwitchStatus,
     * but their annotations keep the JSON key "openStatus".
     */
    @JSONField(name = "openStatus")
    public int openStatus = -1;

    @JSONField(name = "text")
    public String text = "";

    @JSONField(name = "icon")
    public String getIcon() {
        return this.icon;
    }

    @JSONField(name = "openStatus")
    public int getSwitchStatus() {
        return this.openStatus;
    }

    @JSONField(name = "text")
    public String getText() {
        return this.text;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.icon = icon;
    }

    @JSONField(name = "openStatus")
    public void setSwitchStatus(int switchStatus) {
        this.openStatus = switchStatus;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.text = text;
    }
}
