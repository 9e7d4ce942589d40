/*
 * Action that can hold a nested EnumCommand under the key child. Enum commands and their actions
 * can therefore nest as deep as the JSON goes.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * EnumAction
 *
 */
public class EnumAction extends Action {
    /**
     * enumCommand
     **/
    @JSONField(name = "child")
    public EnumCommand child;

    /**
     * getChild
     *
     * @return EnumCommand
     */
    @JSONField(name = "child")
    public EnumCommand getChild() {
        return child;
    }

    /**
     * setChild
     *
     * @param child EnumCommand
     */
    @JSONField(name = "child")
    public void setChild(EnumCommand child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // Printing recurses through child's toString, so the output grows with the nesting depth
        // of the JSON.
        return "EnumAction{" +
                "mValue='" + value + '\'' +
                ", mDisplayContent='" + displayContent + '\'' +
                ", mChild='" + child + '\'' +
                ", mRank='" + rank + '\'' +
                '}';
    }
}
