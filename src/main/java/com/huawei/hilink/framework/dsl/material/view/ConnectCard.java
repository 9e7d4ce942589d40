/*
 * Extends the base card with a single untyped JSONObject under the "content" key, so its inner
 * structure is kept as parsed and not checked against any class.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Connect Card class
 */
public class ConnectCard extends Card {
    @JSONField(name = "content")
    public JSONObject mContent;

    /**
     * get content
     *
     * @return JSONObject
     */
    @JSONField(name = "content")
    public JSONObject getContent() {
        return mContent;
    }

    /**
     * set content
     *
     * @param content content
     */
    @JSONField(name = "content")
    public void setContent(JSONObject content) {
        mContent = content;
    }

    @Override
    public String toString() {
        // The content text comes from JSONObject's own toString, or null when unset.
        return "ConnectCard{" + super.toString() + ", mContent='" + mContent + '\'' + '}';
    }
}
