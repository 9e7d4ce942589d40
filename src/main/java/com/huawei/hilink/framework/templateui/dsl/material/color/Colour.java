/*
 * Base for colour nodes, binding only the JSON key type. Subclasses add a value: a plain string in
 * NormalColour, and a Variation array with a default and a path in DynamicColour.
 */
package com.huawei.hilink.framework.templateui.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Colour
 *
 */
public class Colour {
    /**
     * type
     **/
    @JSONField(name = "type")
    public String type;

    @Override
    public String toString() {
        return "Colour{" +
                "mType='" + type + '\'' +
                '}';
    }
}
