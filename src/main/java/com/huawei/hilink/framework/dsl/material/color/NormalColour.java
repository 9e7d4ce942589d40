/*
 * Plain colour model that adds one string colour value to the inherited type, mapped from the JSON
 * "value" key.
 */
package com.huawei.hilink.framework.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 普通颜色模型
 *
 */
public class NormalColour extends Colour {
    /**
     * Holds the colour value as raw text. It is stored without parsing or validation.
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * Gets the value.
     *
     * @return value
     */
    @JSONField(name = "value")
    public String getValue() {
        return mValue;
    }

    /**
     * Sets the value.
     *
     * @param value value
     */
    @JSONField(name = "value")
    public void setValue(String value) {
        this.mValue = value;
    }

    @Override
    public String toString() {
        return "NormalColour{" + "mType='" + mType + '\'' + ", mValue='" + mValue + '\'' + '}';
    }
}
