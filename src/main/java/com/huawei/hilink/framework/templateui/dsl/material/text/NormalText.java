/*
 * Describes a text element with a fixed string value, adding only the value key to the colour,
 * size, style and type it inherits from Text. toString reads the inherited fields through the
 * superclass getters.
 */
package com.huawei.hilink.framework.templateui.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalText extends Text {
    @JSONField(name = "value")
    public String value;

    @JSONField(name = "value")
    public String getValue( ) {
        return value;
    }

    @JSONField(name = "value")
    public void setValue(String tValue) {
        this.value = tValue;
    }

    @Override
    public String toString( ) {
        return "NormalText{" + "mType='" + super.getType( ) + '\'' + ", mColour='" + super.getColour( ) + '\''
            + ", mSize='" + super.getSize( ) + '\'' + ", mStyle='" + super.getStyle( ) + '\'' + ", mValue='" + value
            + '\'' + '}';
    }
}
