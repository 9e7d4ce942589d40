/*
 * Colour card: a Card whose click handling has two parts, both filled from JSON. One is an
 * optional NormalCommand under preCommand, run before the click. The other is a ColourCommand
 * under command, which carries the control itself.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 调色卡片
 */
public class ColourCard extends Card {
    /**
     * 点击前命令
     */
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public ColourCommand mCommand;

    /**
     * Null when the JSON carried no command key, so callers must check before use.
     */
    @JSONField(name = "command")
    public ColourCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    @JSONField(name = "command")
    public void setCommand(ColourCommand mCommand) {
        this.mCommand = mCommand;
    }

    /**
     * Either command can be set on its own; nothing here ties the pre-command to the main command.
     */
    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand mPreCommand) {
        this.mPreCommand = mPreCommand;
    }

    @Override
    public String toString() {
        return "EnumCard{"
            + super.toString()
            + ", "
            + "mPreCommand='"
            + mPreCommand
            + '\''
            + ", mCommand='"
            + mCommand
            + '\''
            + '}';
    }
}
