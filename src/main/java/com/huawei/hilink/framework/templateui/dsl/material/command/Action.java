/*
 * One selectable action bound to the keys value, display and rank: an int value, a raw JSONObject
 * of display content, and an int rank. EnumAction extends it with a child command. ReversalCommand
 * holds a list of these, and SingleCommand holds one.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Action
 *
 */
public class Action {
    /**
     * value
     **/
    @JSONField(name = "value")
    public int value;

    /**
     * displayContent
     **/
    @JSONField(name = "display")
    public JSONObject displayContent;

    /**
     * rank
     **/
    @JSONField(name = "rank")
    public int rank = Integer.MAX_VALUE;

    /**
     * getDisplayContent
     *
     * @return JSONObject
     */
    @JSONField(name = "display")
    public JSONObject getDisplayContent() {
        return displayContent;
    }

    /**
     * getRank
     *
     * @return int
     */
    @JSONField(name = "rank")
    public int getRank() {
        // rank starts at Integer.MAX_VALUE, and fastjson overwrites it only when the JSON has a
        // rank key. An action without a rank therefore reports the largest int, which is not below
        // any rank that fits an int.
        return rank;
    }

    /**
     * getValue
     *
     * @return int
     */
    @JSONField(name = "value")
    public int getValue() {
        // value is a primitive int, so a missing value key gives 0 and cannot be told apart from
        // an explicit 0.
        return value;
    }

    /**
     * setDisplayContent
     *
     * @param displayContent JSONObject
     */
    @JSONField(name = "display")
    public void setDisplayContent(JSONObject displayContent) {
        this.displayContent = displayContent;
    }

    /**
     * setRank
     *
     * @param rank int
     */
    @JSONField(name = "rank")
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * setValue
     *
     * @param value int
     */
    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Action{" +
                "mValue='" + value + '\'' +
                ", mDisplayContent='" + displayContent + '\'' +
                ", mRank='" + rank + '\'' +
                '}';
    }

}
