/*
 * Extends the base card with a MultipleCommand under the "command" key and a NormalCommand under
 * "preCommand", with matching getter and setter pairs that repeat those key names.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * multifunction card
 */
public class MultifunctionCard extends Card {
    /**
     * Unlike in ColourCard, the accessors for this field are spelled getPreCommand and
     * setPreCommand.
     */
    @JSONField(name = "preCommand")
    public NormalCommand preCommand;
    @JSONField(name = "command")
    public MultipleCommand mCommand;

    /**
     * get command
     *
     * @return MultipleCommand
     */
    @JSONField(name = "command")
    public MultipleCommand getCommand() {
        return mCommand;
    }

    /**
     * get preCommand
     *
     * @return NormalCommand
     */
    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return preCommand;
    }

    /**
     * set command
     *
     * @param command command
     */
    @JSONField(name = "command")
    public void setCommand(MultipleCommand command) {
        mCommand = command;
    }

    /**
     * set preCommand
     *
     * @param preCommand preCommand
     */
    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand preCommand) {
        this.preCommand = preCommand;
    }

    @Override
    public String toString() {
        // Appends the command and then the pre-command after the base fields, printing each
        // through its own toString or as null.
        return "MultifunctionCard{"
            + super.toString()
            + ", mCommand='"
            + mCommand
            + '\''
            + ", mPreCommand='"
            + preCommand
            + "'}";
    }
}
