/*
 * Enum list card: a Card with an EnumCommand under command and an optional NormalCommand under
 * preCommand, both null until set or bound. toString prints the common Card text first, then the
 * command, then the pre-command.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 枚举列表卡片
 */
public class EnumListCard extends Card {
    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public EnumCommand mCommand;

    /**
     * 点击前命令
     */
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * Returns null if the command key was absent. The same EnumCommand type is shared with the
     * other enum-style cards in this package.
     */
    @JSONField(name = "command")
    public EnumCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    @JSONField(name = "command")
    public void setCommand(EnumCommand mCommand) {
        this.mCommand = mCommand;
    }

    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand mPreCommand) {
        this.mPreCommand = mPreCommand;
    }

    @Override
    public String toString() {
        return "EnumListCard{"
            + super.toString()
            + ", "
            + "mCommand='"
            + mCommand
            + '\''
            + ", "
            + "mPreCommand='"
            + mPreCommand
            + '\''
            + '}';
    }
}
