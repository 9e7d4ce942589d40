/*
 * Extends the base card with one ProgressCommand bound to the "command" key; ColourTemperatureCard
 * uses the same command type alongside a pre-command.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;

/**
 * progress card
 */
public class ProgressCard extends Card {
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
     * set command
     *
     * @param command command
     */
    @JSONField(name = "command")
    public void setCommand(ProgressCommand command) {
        mCommand = command;
    }

    @Override
    public String toString() {
        // Prints the command through its own toString, or null when none was set.
        return "ProgressCard{" + super.toString() + ", mCommand='" + mCommand + '\'' + '}';
    }
}
