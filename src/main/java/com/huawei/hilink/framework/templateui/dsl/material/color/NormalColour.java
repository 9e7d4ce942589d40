/*
 * Colour with a single string under the key value, next to the type inherited from Colour. The
 * string is stored as given, with no format check.
 */
package com.huawei.hilink.framework.templateui.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * NormalColour
 *
 */
public class NormalColour extends Colour {
    /**
     * value
     **/
    @JSONField(name = "value")
    public String value;

    /**
     * getValue
     *
     * @return String
     */
    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    /**
     * setValue
     *
     * @param value String
     */
    @JSONField(name = "value")
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints type and value; a null value shows as null.
        return "NormalColour{" +
                ", mType='" + type + '\'' +
                "mValue='" + value + '\'' +
                '}';
    }
}
