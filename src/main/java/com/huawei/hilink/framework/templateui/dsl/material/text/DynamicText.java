/*
 * Describes a text element whose content is tied to a data path, with a default string and an
 * array of Variation entries. It adds these to the colour, size, style and type shared through
 * Text. fastjson binds the value, path and default keys to the fields below.
 */
package com.huawei.hilink.framework.templateui.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.Variation;

import java.util.Arrays;

public class DynamicText extends Text {
    @JSONField(name = "value")
    public Variation[] value;
    @JSONField(name = "path")
    public String path;
    /**
     * Named mDefault because default is a Java keyword. The JSON key stays default through the
     * annotation.
     */
    @JSONField(name = "default")
    public String mDefault;

    @JSONField(name = "default")
    public String getDefault( ) {
        return mDefault;
    }

    @JSONField(name = "path")
    public String getPath( ) {
        return path;
    }

    @JSONField(name = "value")
    public Variation[] getValue( ) {
        return value;
    }

    @JSONField(name = "default")
    public void setDefault(String aDefault) {
        mDefault = aDefault;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.path = path;
    }

    @JSONField(name = "value")
    public void setValue(Variation[] value) {
        this.value = value;
    }

    @Override
    public String toString( ) {
        return "DynamicText{" + "mType='" + super.getType( ) + '\'' + ", mValue='" + Arrays.toString(value) + '\''
            + ", mSize='" + super.getSize( ) + '\'' + ", mPath='" + path + '\'' + ", mStyle='" + super.getStyle( )
            + '\'' + ", mDefault='" + mDefault + '\'' + ", mColour='" + super.getColour( ) + '\'' + '}';
    }
}
