/*
 * Adds a command to a card, bound by fastjson to the JSON key "command" and shown in the text
 * form.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * appointment card
 */
public class AppointmentCard extends Card {
    /**
     * Field, getter and setter share one JSON name, so fastjson binds them to a single key.
     */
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
        return "AppointmentCard{" + super.toString() + ", mCommand='" + mCommand + "}";
    }
}
