/*
 * Pairs a share code with a timestamp, both kept as strings under the JSON keys shareCode and
 * timestamp.
 */
package com.huawei.hilink.framework.kit.entity.share;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * shareCode Config
 *
 */

public class ShareCodeEntity {
    @JSONField(name = "shareCode")
    public String shareCode;

    @JSONField(name = "timestamp")
    public String timestamp;

    /**
     * Unlike the sibling entities, these accessors carry no JSONField, and the field names already
     * equal the JSON keys.
     */
    public String getShareCode() {
        return shareCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
