/*
 * Button-style card that holds the same pair as the enum cards: an EnumCommand under command and
 * an optional NormalCommand under preCommand. Keys are bound on both the fields and the accessors,
 * so renaming a key means editing the field, the getter and the setter.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 按钮型卡片
 */
public class EnumModeCard extends Card {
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

    @JSONField(name = "command")
    public EnumCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    /**
     * Null is accepted for either command; nothing here checks that a command is present before
     * the card is shown.
     */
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
        return "EnumCard{"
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
