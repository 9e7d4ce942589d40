/*
 * Progress card: a Card with a ProgressCommand under command and an optional NormalCommand under
 * preCommand. fastjson fills both from those keys.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;

/**
 * 进度卡片
 */
public class ProgressCard extends Card {
    /**
     * 点击前命令
     */
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public ProgressCommand mCommand;

    /**
     * Null when the command key is absent. The pre-command is held separately and can be set
     * without it.
     */
    @JSONField(name = "command")
    public ProgressCommand getCommand() {
        return mCommand;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    @JSONField(name = "command")
    public void setCommand(ProgressCommand mCommand) {
        this.mCommand = mCommand;
    }

    /**
     * Accepts null; nothing here links the pre-command to the main command.
     */
    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand mPreCommand) {
        this.mPreCommand = mPreCommand;
    }

    @Override
    public String toString() {
        return "ProgressCard{" + super.toString() + ", mCommand='" + mCommand + '\'' + '}';
    }
}
