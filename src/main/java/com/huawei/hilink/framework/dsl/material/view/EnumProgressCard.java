/*
 * Extends the base card with an EnumCommand under the "command" key and a NormalCommand under
 * "preCommand", with one getter and setter pair per field.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * progress card
 */
public class EnumProgressCard extends Card {
    @JSONField(name = "command")
    public EnumCommand mCommand;
    @JSONField(name = "preCommand")
    public NormalCommand preCommand;

    /**
     * get command
     *
     * @return EnumCommand
     */
    @JSONField(name = "command")
    public EnumCommand getCommand() {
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
    public void setCommand(EnumCommand command) {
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
        // The text opens with EnumProgressModel rather than the class name, so log lines for this
        // card carry that label; the pre-command is printed before the command.
        return "EnumProgressModel{"
            + super.toString()
            + ", mPreCommand='"
            + preCommand
            + '\''
            + ", mCommand='"
            + mCommand
            + '\''
            + '}';
    }
}
