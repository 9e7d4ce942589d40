/*
 * Holds a path string and a List of VariationCommand under value. It is the payload that
 * MultipleCommand carries under its multiple key.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Multiple
 *
 */
public class Multiple {

    /**
     * path
     **/
    @JSONField(name = "path")
    public String path;

    /**
     * value
     **/
    @JSONField(name = "value")
    public List<VariationCommand> value;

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
     * @return List<VariationCommand>
     */
    @JSONField(name = "value")
    public List<VariationCommand> getValue() {
        // Returns the stored list as is; it is null when the value key was absent.
        return value;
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
     * @param value List<VariationCommand>
     */
    @JSONField(name = "value")
    public void setValue(List<VariationCommand> value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints the path and then each VariationCommand through List.toString.
        return "Multiple{" +
                "mPath='" + path + '\'' +
                ", mValue='" + value + '\'' +
                '}';
    }
}
