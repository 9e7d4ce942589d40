/*
 * Extends the base card with an EnumCommand under "command", a divider flag under "divider" and a
 * NormalCommand under "preCommand". Compared with EnumProgressCard, it holds the same two command
 * types plus the divider flag.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;

/**
 * enum card
 */
public class EnumCard extends Card {
    @JSONField(name = "command")
    public EnumCommand mCommand;
    /**
     * A primitive flag, so an absent key leaves it false rather than null.
     */
    @JSONField(name = "divider")
    public boolean mIsDivider;
    @JSONField(name = "preCommand")
    public NormalCommand mPreCommand;

    /**
     * get command
     *
     * @return command
     */
    @JSONField(name = "command")
    public EnumCommand getCommand() {
        return mCommand;
    }

    /**
     * get divider
     *
     * @return hasDivider
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return mIsDivider;
    }

    /**
     * get preCommand
     *
     * @return NormalCommand
     */
    @JSONField(name = "preCommand")
    public NormalCommand getPreCommand() {
        return mPreCommand;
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
     * enable divider
     *
     * @param isDivider isDivider
     */
    @JSONField(name = "divider")
    public void setIsDivider(boolean isDivider) {
        mIsDivider = isDivider;
    }

    /**
     * set preCommand
     *
     * @param preCommand preCommand
     */
    @JSONField(name = "preCommand")
    public void setPreCommand(NormalCommand preCommand) {
        mPreCommand = preCommand;
    }

    @Override
    public String toString() {
        // Separators here are "," with no following space, unlike the other card classes, so the
        // output layout differs slightly.
        return "EnumCard{"
            + super.toString()
            + ",mIsDivider='"
            + mIsDivider
            + '\''
            + ",mCommand='"
            + mCommand
            + '\''
            + ",mPreCommand='"
            + mPreCommand
            + "'}";
    }
}
