/*
 * Describes a picture whose single "value" string fastjson reads from JSON, on top of the "type"
 * and "size" keys inherited from Pic.
 */
package com.huawei.hilink.framework.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalPic extends Pic {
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
        // Lists the inherited type and size before the value; a null field prints as 'null'.
        return "NormalPic{" +
                "mType='" + mType + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }
}
