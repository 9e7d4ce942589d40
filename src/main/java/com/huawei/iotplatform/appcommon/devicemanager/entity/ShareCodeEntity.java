/*
 * Holds a share code and its timestamp, with the timestamp kept as text and never parsed.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShareCodeEntity implements Serializable {
    private static final long serialVersionUID = -1092194335522119554L;
    @JSONField(name = "shareCode")
    private String mShareCode;
    @JSONField(name = "timestamp")
    private String mTimestamp;

    /**
     * Unlike the sibling entities, these accessors carry no JSONField annotations, so the JSON
     * keys are set only on the fields above.
     */
    public String getShareCode() {
        return mShareCode;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setShareCode(String shareCode) {
        this.mShareCode = shareCode;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }
}
