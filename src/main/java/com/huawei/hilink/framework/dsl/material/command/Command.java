package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * control的基类
 *
 */
public class Command {
    /**
     * Shared "type" key for every command subclass. Subclasses add their own keys beside it.
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * Gets the type.
     *
     * @return type
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * Sets the type.
     *
     * @param type type
     */
    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "Command{" + "mType='" + mType + '\'' + '}';
    }
}
