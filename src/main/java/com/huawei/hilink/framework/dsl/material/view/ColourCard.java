/*
 * Extends the base card with a ColourCommand under the "command" key and a NormalCommand under
 * "preCommand". The accessors for the latter are named getPerCommand and setPerCommand, but their
 * @JSONField pins them to the "preCommand" key.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * colour card
 */
public class ColourCard extends Card {
    @JSONField(name = "preCommand")
    public NormalCommand preCommand;
    @JSONField(name = "command")
    public ColourCommand mCommand;

    /**
     * get command
     *
     * @return ColourCommand
     */
    @JSONField(name = "command")
    public ColourCommand getCommand() {
        return mCommand;
    }

    /**
     * get preCommand
     *
     * @return NormalCommand
     */
    @JSONField(name = "preCommand")
    public NormalCommand getPerCommand() {
        return preCommand;
    }

    /**
     * set command
     *
     * @param command command
     */
    @JSONField(name = "command")
    public void setCommand(ColourCommand command) {
        mCommand = command;
    }

    /**
     * set preCommand
     *
     * @param preCommand preCommand
     */
    @JSONField(name = "preCommand")
    public void setPerCommand(NormalCommand preCommand) {
        this.preCommand = preCommand;
    }

    @Override
    public String toString() {
        // Appends both commands after the base field list; the pre-command is labelled mPerCommand
        // in the output, and an unset command prints as null.
        return "ColourCard{" + super.toString() + ", mCommand='" + mCommand + '\'' + ", mPerCommand='"
            + preCommand + "'}";
    }
}
