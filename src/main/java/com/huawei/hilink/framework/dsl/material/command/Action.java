package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * reversal enum 和 single 的value选项
 *
 */
public class Action {
    /**
     * Primitive int, so an absent "value" key reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    @JSONField(name = "value")
    public int mValue;

    /**
     * Also a primitive int, so an absent rank reads as 0.
     */
    @JSONField(name = "rank")
    public int mRank;

    /**
     * Kept as an unparsed JSONObject. It is null when the "display" key is absent.
     */
    @JSONField(name = "display")
    public JSONObject mDisplayContent;

    /**
     * Gets the display content.
     *
     * @return display content
     */
    @JSONField(name = "display")
    public JSONObject getDisplayContent() {
        return mDisplayContent;
    }

    /**
     * Gets the rank.
     *
     * @return rank
     */
    @JSONField(name = "rank")
    public int getRank() {
        return mRank;
    }

    /**
     * Gets the value.
     *
     * @return value
     */
    @JSONField(name = "value")
    public int getValue() {
        return mValue;
    }

    /**
     * Sets the display content.
     *
     * @param display display content
     */
    @JSONField(name = "display")
    public void setDisplayContent(JSONObject display) {
        mDisplayContent = display;
    }

    /**
     * Sets the rank.
     *
     * @param rank rank
     */
    @JSONField(name = "rank")
    public void setRank(int rank) {
        mRank = rank;
    }

    /**
     * Sets the value.
     *
     * @param value value
     */
    @JSONField(name = "value")
    public void setValue(int value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return "Action{" + "mValue='" + mValue + '\''
                + ", mRank='" + mRank + '\'' + ", mDisplayContent='" + mDisplayContent + '\'' + '}';
    }
}
