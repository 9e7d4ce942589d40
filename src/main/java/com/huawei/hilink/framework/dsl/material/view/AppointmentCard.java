/*
 * Holds a single NormalCommand read from and written to the "command" key; it does not extend
 * Card, so it carries none of the shared card fields.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * appointment card
 */
public class AppointmentCard {
    @JSONField(name = "command")
    public NormalCommand mCommand;

    /**
     * get command
     *
     * @return NormalCommand
     */
    @JSONField(name = "command")
    public NormalCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "command")
    public void setCommand(NormalCommand command) {
        mCommand = command;
    }

    @Override
    public String toString() {
        // super here is Object, so this text holds the class name and identity hash instead of any
        // card field list.
        return "AppointmentCard{" + super.toString() + ", mCommand='" + mCommand + "}";
    }
}
