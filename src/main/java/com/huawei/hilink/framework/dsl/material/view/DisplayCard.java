/*
 * Extends the base card with an array of untyped JSONObject entries under "content", a divider
 * flag and a gravity string. The same "content" key holds a single object in ConnectCard but an
 * array here, so the JSON shape differs by card class.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * display Card class
 */
public class DisplayCard extends Card {
    /**
     * The field is named contents but maps to the singular "content" key.
     */
    @JSONField(name = "content")
    public JSONObject[] contents;
    /**
     * Defaults to false when the key is absent; its accessors are getIsDivider and setIsDivider,
     * and the annotation keeps the key as "divider".
     */
    @JSONField(name = "divider")
    public boolean divider;
    @JSONField(name = "gravity")
    public String gravity;

    /**
     * get content
     *
     * @return JSONObject[]
     */
    @JSONField(name = "content")
    public JSONObject[] getContents() {
        return contents;
    }

    /**
     * get gravity
     *
     * @return gravity
     */
    @JSONField(name = "gravity")
    public String getGravity() {
        return gravity;
    }

    /**
     * get divider
     *
     * @return true/false
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return divider;
    }

    /**
     * set content
     *
     * @param contents contents
     */
    @JSONField(name = "content")
    public void setContents(JSONObject[] contents) {
        this.contents = contents;
    }

    /**
     * set gravity
     *
     * @param gravity gravity
     */
    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * set divider
     *
     * @param isDivider isDivider
     */
    @JSONField(name = "divider")
    public void setIsDivider(boolean isDivider) {
        this.divider = isDivider;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so each content object is printed, and a missing array prints as
        // null.
        return "DisplayCard{"
            + super.toString()
            + ", mContents='"
            + Arrays.toString(contents)
            + '\''
            + ", mIsDivider='"
            + divider
            + '\''
            + ", mGravity='"
            + gravity
            + '\''
            + '}';
    }
}
