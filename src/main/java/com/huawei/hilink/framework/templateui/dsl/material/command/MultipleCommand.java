/*
 * Command wrapping one Multiple object under the key multiple; StartStopCard keeps an array of
 * these.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * MultipleCommand
 *
 */
public class MultipleCommand extends Command {
    /**
     * Multiple
     **/
    @JSONField(name = "multiple")
    public Multiple multiple;

    /**
     * getMultiple
     *
     * @return Multiple
     */
    @JSONField(name = "multiple")
    public Multiple getMultiple() {
        return multiple;
    }

    /**
     * setMultiple
     *
     * @param multiple Multiple
     */
    @JSONField(name = "multiple")
    public void setMultiple(Multiple multiple) {
        this.multiple = multiple;
    }

    @Override
    public String toString() {
        // Prints type and the nested Multiple's toString on one line; a missing multiple prints as
        // null.
        return "MultipleCommand{mType='" + type + "', sMultiple='" + multiple + "'}";
    }
}
