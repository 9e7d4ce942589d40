package com.huawei.hilink.framework.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.Variation;

import java.util.Arrays;

/**
 * 动态颜色模型
 *
 */
public class DynamicColour extends Colour {
    /**
     * Here "value" is an array of Variation, while NormalColour maps the same key to a plain
     * string.
     */
    @JSONField(name = "value")
    public Variation[] mValue;

    /**
     * "default" is a Java keyword, hence the field mDefault and the setter parameter defaultStr.
     */
    @JSONField(name = "default")
    public String mDefault;

    /**
     * Kept as a raw string and not checked here.
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * Gets the path.
     *
     * @return path
     */
    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    /**
     * Gets the variations.
     *
     * @return variations
     */
    @JSONField(name = "value")
    public Variation[] getValue() {
        return mValue;
    }

    /**
     * Gets the default value.
     *
     * @return default value
     */
    @JSONField(name = "default")
    public String getDefault() {
        return mDefault;
    }

    /**
     * Sets the path.
     *
     * @param path path
     */
    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    /**
     * Sets the variations.
     *
     * @param value variations
     */
    @JSONField(name = "value")
    public void setValue(Variation[] value) {
        mValue = value;
    }

    /**
     * Sets the default value.
     *
     * @param defaultStr default value
     */
    @JSONField(name = "default")
    public void setDefault(String defaultStr) {
        mDefault = defaultStr;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a missing array instead of throwing.
        return "DynamicColour{" + "mType='" + mType + '\'' + ", mValue='" + Arrays.toString(mValue) + '\''
                + ", mDefault='" + mDefault + '\'' + ", mPath='" + mPath + '\'' + '}';
    }

}
