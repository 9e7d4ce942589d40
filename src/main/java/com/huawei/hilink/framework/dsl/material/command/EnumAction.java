/*
 * Enum option that extends Action with an optional nested EnumCommand read from the "child" key.
 * Options can therefore hold further enum selectors to any depth.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 枚举选项
 *
 */
public class EnumAction extends Action {
    /**
     * Stays null when the option's JSON has no "child" key.
     */
    @JSONField(name = "child")
    public EnumCommand mEnumCommand;

    /**
     * Gets the child command.
     *
     * @return child command
     */
    @JSONField(name = "child")
    public EnumCommand getChild() {
        return mEnumCommand;
    }

    /**
     * Sets the child command.
     *
     * @param child child command
     */
    @JSONField(name = "child")
    public void setChild(EnumCommand child) {
        mEnumCommand = child;
    }

    @Override
    public String toString() {
        // Includes the child's toString, so printing an option recursively prints its nested
        // commands.
        return "EnumAction{" + "mValue='" + getValue() + '\''
                + ", mRank='" + getRank() + '\'' + ", mChild='" + mEnumCommand + '\'' + ", mDisplayContent='"
                + getDisplayContent() + '\'' + '}';
    }
}
