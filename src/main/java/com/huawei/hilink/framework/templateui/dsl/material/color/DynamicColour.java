/*
 * Colour whose value is a Variation array rather than a single string, plus a default string and a
 * path string. The field for default is named defaultValue because default is a Java keyword. Its
 * accessors getDefault and setDefault carry the annotation default, so fastjson still reads and
 * writes the JSON key default.
 */
package com.huawei.hilink.framework.templateui.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.Variation;

import java.util.Arrays;

/**
 * DynamicColour
 *
 */
public class DynamicColour extends Colour {
    /**
     * Variation
     **/
    @JSONField(name = "value")
    public Variation[] value;

    /**
     * default
     **/
    @JSONField(name = "default")
    public String defaultValue;

    /**
     * path
     **/
    @JSONField(name = "path")
    public String path;

    /**
     * getDefault
     *
     * @return String
     */
    @JSONField(name = "default")
    public String getDefault() {
        return defaultValue;
    }

    /**
     * getPath
     *
     * @return String
     */
    @JSONField(name = "path")
    public String getPath() {
        return path;
    }

    /**
     * getValue
     *
     * @return Variation[]
     */
    @JSONField(name = "value")
    public Variation[] getValue() {
        // Returns the array itself, so callers share it with this object; it is null when the
        // value key was absent.
        return value;
    }

    /**
     * setDefault
     *
     * @param defaultValue String
     */
    @JSONField(name = "default")
    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * setPath
     *
     * @param path String
     */
    @JSONField(name = "path")
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * setValue
     *
     * @param rulesetValue Variation[]
     */
    @JSONField(name = "value")
    public void setValue(Variation[] rulesetValue) {
        this.value = rulesetValue;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each Variation rather than the array's identity; type is the
        // field inherited from Colour.
        return "DynamicColour{" +
                "mType='" + type + '\'' +
                ", mValue='" + Arrays.toString(value) + '\'' +
                ", mDefault='" + defaultValue + '\'' +
                ", mPath='" + path + '\'' +
                '}';
    }
}
