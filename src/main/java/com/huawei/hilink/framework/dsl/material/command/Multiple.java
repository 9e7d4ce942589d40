/*
 * Holds a path string and an array of VariationCommand entries, read from the "path" and "value"
 * keys. The getters and setters are named after the JSON keys rather than the fields.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 获取multiple的结构
 *
 */
public class Multiple {
    @JSONField(name = "path")
    public String mPath;

    @JSONField(name = "value")
    public VariationCommand[] mVariationCommands;

    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    @JSONField(name = "value")
    public VariationCommand[] getValue() {
        return mVariationCommands;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.mPath = path;
    }

    @JSONField(name = "value")
    public void setValue(VariationCommand[] value) {
        this.mVariationCommands = value;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no "value" array was present.
        return "Multiple{" + "mPath='" + mPath + '\'' + ", mValue='" + Arrays.toString(mVariationCommands) + '\'' + '}';
    }
}
