package com.huawei.hilink.framework.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Does not extend Text, so it has no type, size, colour or style, only the "default" and "value"
 * strings. The setter parameter is named aDefault because "default" is a Java keyword.
 */
public class ConnectText {
    /**
     * definition of default value
     */
    @JSONField(name = "default")
    public String mDefault;

    /**
     * definition of value
     */
    @JSONField(name = "value")
    public String mValue;

    /**
     * get mDefault
     *
     * @return mDefault
     */
    @JSONField(name = "default")
    public String getDefault() {
        return mDefault;
    }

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
     * set mDefault
     *
     * @param aDefault mDefault
     */
    @JSONField(name = "default")
    public void setDefault(String aDefault) {
        mDefault = aDefault;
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
        return "ConnectText{" +
                "mValue='" + mValue + '\'' +
                ", mDefault='" + mDefault + '\'' +
                '}';
    }
}
