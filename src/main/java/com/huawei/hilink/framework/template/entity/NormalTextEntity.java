/*
 * A plain text item with a colour, a value and a type string that says how the value is to be
 * taken. All three are strings kept exactly as given in the JSON, and each is null when its key is
 * missing.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 常规文案信息
 */
public class NormalTextEntity {

    /**
     * 文案颜色
     */
    @JSONField(name = "color")
    public String color;

    /**
     * 字符串取值类型
     */
    @JSONField(name = "type")
    public String type;

    /**
     * 文案内容
     */
    @JSONField(name = "value")
    public String value;

    @JSONField(name = "color")
    public String getColor() {
        return color;
    }

    /**
     * type is free text here; this class checks it against no fixed set of types.
     */
    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    @JSONField(name = "color")
    public void setColor(String color) {
        this.color = color;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.type = type;
    }

    @JSONField(name = "value")
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "NormalTextEntity{" + "mColor='" + color + '\''
            + ", mValue='" + value + '\'' + ", mType='" + type + '\'' + '}';
    }
}
