/*
 * Multifunction card: a Card with a MultipleCommand under command and an optional NormalCommand
 * under preCommand. toString prints the common Card text, then the pre-command, then the command.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 多功能控件
 */
public class MultifunctionCard extends Card {
    /**
     * 点击前命令
     */
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public MultipleCommand mCommand;

    /**
     * Null when the command key is absent. Unlike the enum cards, this card uses MultipleCommand
     * as its command type.
     */
    @JSONField(name = "command")
    public MultipleCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    @JSONField(name = "command")
    public void setCommand(MultipleCommand mCommand) {
        this.mCommand = mCommand;
    }

    /**
     * The pre-command is independent of the main command and may stay null.
     */
    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand mPreCommand) {
        this.mPreCommand = mPreCommand;
    }

    @Override
    public String toString() {
        return "MultifunctionCard{"
            + super.toString()
            + ", "
            + "mPreCommand='"
            + mPreCommand
            + '\''
            + ", "
            + "mCommand='"
            + mCommand
            + '\''
            + '}';
    }
}
