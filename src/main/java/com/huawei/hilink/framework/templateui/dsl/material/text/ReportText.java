/*
 * Describes a text element with a value string, a default string, a float ratio and an inline
 * flag, on top of the fields inherited from Text. fastjson binds each one to the JSON key named in
 * its annotation.
 */
package com.huawei.hilink.framework.templateui.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;

public class ReportText extends Text {
    @JSONField(name = "value")
    public String value;
    @JSONField(name = "default")
    public String mDefault;
    /**
     * This is a primitive float, so it stays 0.0 rather than null when the ratio key is absent.
     */
    @JSONField(name = "ratio")
    public float ratio;
    /**
     * This is a primitive boolean, so it is false when the key is absent. Its accessors,
     * getIsInline and setIsInline, are annotated with inline, so the key does not depend on bean
     * naming.
     */
    @JSONField(name = "inline")
    public boolean isInline;

    @JSONField(name = "default")
    public String getDefault( ) {
        return mDefault;
    }

    @JSONField(name = "inline")
    public boolean getIsInline( ) {
        return isInline;
    }

    @JSONField(name = "ratio")
    public float getRatio( ) {
        return ratio;
    }

    @JSONField(name = "value")
    public String getValue( ) {
        return value;
    }

    @JSONField(name = "default")
    public void setDefault(String aDefault) {
        mDefault = aDefault;
    }

    @JSONField(name = "inline")
    public void setIsInline(boolean isInLine) {
        isInline = isInLine;
    }

    @JSONField(name = "ratio")
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @JSONField(name = "value")
    public void setValue(String tValue) {
        value = tValue;
    }

    @Override
    public String toString( ) {
        return "ReportText{" + "mType='" + super.getType( ) + '\'' + ", isInline='" + isInline + '\'' + ", mColour='"
            + super.getColour( ) + '\'' + ", mStyle='" + super.getStyle( ) + '\'' + ", mSize='" + super.getSize( )
            + '\'' + ", mDefault='" + mDefault + '\'' + ", mValue='" + value + '\'' + ", mRatio='" + ratio + '\'' + '}';
    }

}
