/*
 * Text item with color, value and type strings, bound by fastjson under those same JSON keys. All
 * three stay null when their keys are absent.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalTextEntity {
    @JSONField(name = "color")
    public String color;

    @JSONField(name = "value")
    public String value;


    @JSONField(name = "type")
    public String type;

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "color")
    public String getColor() {
        return color;
    }

    @JSONField(name = "color")
    public void setColor(String color) {
        this.color = color;
    }

    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Prints color, value and type, in that order, each in single quotes.
     */
    @Override
    public String toString() {
        return "NormalTextEntity{" +
                "mColor='" + color +
                "', mValue='" + value +
                "', mType='" + type +
                '\'' +
                '}';
    }
}
