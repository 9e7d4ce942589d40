/*
 * Extends the base card with a ProgressCommand under the "command" key and a NormalCommand under
 * "preCommand". This is the same layout as the colour card but with a progress-type command. The
 * preCommand accessors are spelled getPerCommand and setPerCommand, and their annotations keep the
 * JSON key as "preCommand".
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;

/**
 * ColourTemperatureCard
 */
public class ColourTemperatureCard extends Card {
    @JSONField(name = "preCommand")
    public NormalCommand preCommand;
    @JSONField(name = "command")
    public ProgressCommand mCommand;

    /**
     * get command
     *
     * @return ProgressCommand
     */
    @JSONField(name = "command")
    public ProgressCommand getCommand() {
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
    public void setCommand(ProgressCommand command) {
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
        // Appends the command and then the pre-command after the base field list, printing the
        // latter as mPerCommand; unset commands print as null.
        return "ColourTemperatureCard{"
            + super.toString()
            + ", mCommand='"
            + mCommand
            + '\''
            + ", mPerCommand='"
            + preCommand
            + "'}";
    }
}
