/*
 * Adds one plain "value" string to the "type", "size", "colour" and "style" keys that Text maps
 * from JSON, so one object carries all five keys.
 */
package com.huawei.hilink.framework.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalText extends Text {
    /**
     * Definition of value
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * get mValue
     *
     * @return mValue
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    /**
     * set mValue
     *
     * @param value mValue
     */
    @JSONField(name = "value")
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // Colour is a JSONObject and prints in its own string form, here between the single quotes
        // with the other fields.
        return "NormalText{" +
                "mType='" + mType + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mColour='" + mColour + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mStyle='" + mStyle + '\'' +
                '}';
    }
}
