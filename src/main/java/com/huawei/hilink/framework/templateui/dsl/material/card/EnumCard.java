/*
 * Enum card: a Card that pairs an EnumCommand from the command key with an optional NormalCommand
 * under preCommand and a divider flag. toString wraps the common Card text, then appends the
 * divider flag and both commands in that order.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

/**
 * 枚举卡片
 */
public class EnumCard extends Card {
    /**
     * 是否展示分割线
     */
    @JSONField(name = "divider")
    public boolean mIsDivider;

    /**
     * 点击前命令
     */
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public EnumCommand mCommand;

    @JSONField(name = "command")
    public EnumCommand getCommand() {
        return mCommand;
    }

    /**
     * False when the divider key is missing, since boolean fields start false. The explicit key
     * avoids a name derived from getIsDivider.
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return mIsDivider;
    }

    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
    }

    /**
     * Setting the command does not touch preCommand; the two are independent and either may be
     * null.
     */
    @JSONField(name = "command")
    public void setCommand(EnumCommand mCommand) {
        this.mCommand = mCommand;
    }

    @JSONField(name = "divider")
    public void setIsDivider(boolean mIsDivider) {
        this.mIsDivider = mIsDivider;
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
            + "mIsDivider='"
            + mIsDivider
            + '\''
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
