/*
 * Carries one command setting read from JSON: a "path" string and a value that may come as the int
 * "value", as the string "valueString", or as both, each bound on its own.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 命令配置信息
 */
public class PropertyEntity {
    @JSONField(name = "path")
    public String mPath;

    /**
     * A primitive int, so a JSON object without "value" yields 0 here, which cannot be told apart
     * from an explicit 0.
     */
    @JSONField(name = "value")
    public int mValue;

    @JSONField(name = "valueString")
    public String mValueString;

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "value")
    public int getValue() {
        return mValue;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return mValueString;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        mValue = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        mValueString = valueString;
    }

    @Override
    public String toString() {
        return "PropertyEntity{" + "mPath='" + mPath + '\'' + ", mValue='" + mValue + '\'' + ", mValueString='"
            + mValueString + '\'' + '}';
    }
}
