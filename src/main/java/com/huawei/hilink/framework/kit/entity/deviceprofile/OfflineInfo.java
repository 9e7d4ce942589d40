/*
 * Holds the text a quick menu shows while its device is offline, mapped to the JSON key text.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The text a quick menu shows while its device is offline.
 */
public class OfflineInfo implements Serializable {
    private static final long serialVersionUID = -7541911320493801227L;

    @JSONField(name = "text")
    private String mText;

    @JSONField(name = "text")
    public String getText() {
        // Null when the JSON gave no text.
        return mText;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        // A null text prints as 'null' inside the quotes.
        return "OfflineInfo{text='" + mText + "'}";
    }
}
