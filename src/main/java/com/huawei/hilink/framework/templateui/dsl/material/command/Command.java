/*
 * Base for the command nodes, binding the key type. Each subclass here adds its own fields and
 * includes type in its toString.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Command
 *
 */
public class Command {
    /**
     * cType
     **/
    @JSONField(name = "type")
    public String type;

    /**
     * getType
     *
     * @return String
     */
    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    /**
     * setType
     *
     * @param cType String
     */
    @JSONField(name = "type")
    public void setType(String cType) {
        // The type string is stored as given, and no check here limits it to known values.
        this.type = cType;
    }

    @Override
    public String toString() {
        return "Command{" +
                "mType='" + type + '\'' +
                '}';
    }
}
