/*
 * Card variant whose command key is parsed into a MultipleCommand array rather than a list,
 * alongside gravity and divider kept as plain strings. Each MultipleCommand wraps one Multiple
 * holding a path and a list of VariationCommand. The field and its two accessors share each JSON
 * key, so a key change must touch all three annotations.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.MultipleCommand;

import java.util.Arrays;

/**
 * StartStopCard
 *
 */
public class StartStopCard extends Card {

    /**
     * gravity
     **/
    @JSONField(name = "gravity")
    public String mGravity;

    /**
     * divider
     **/
    @JSONField(name = "divider")
    public String mDivider;

    /**
     * command
     **/
    @JSONField(name = "command")
    public MultipleCommand[] mCommand;

    /**
     * getCommand
     *
     * @return MultipleCommand[]
     */
    @JSONField(name = "command")
    public MultipleCommand[] getCommand() {
        // Returns the array itself, not a copy, so writing into it changes this card's commands;
        // it is null when the command key was absent.
        return mCommand;
    }

    /**
     * getDivider
     *
     * @return String
     */
    @JSONField(name = "divider")
    public String getDivider() {
        return mDivider;
    }

    /**
     * getGravity
     *
     * @return String
     */
    @JSONField(name = "gravity")
    public String getGravity() {
        return mGravity;
    }

    /**
     * setCommand
     *
     * @param command MultipleCommand[]
     */
    @JSONField(name = "command")
    public void setCommand(MultipleCommand[] command) {
        this.mCommand = command;
    }

    /**
     * setDivider
     *
     * @param divider String
     */
    @JSONField(name = "divider")
    public void setDivider(String divider) {
        this.mDivider = divider;
    }

    /**
     * setGravity
     *
     * @param gravity String
     */
    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.mGravity = gravity;
    }

    @Override
    public String toString() {
        // Arrays.toString is needed because an array's own toString prints only its type and hash;
        // with it, each MultipleCommand is printed in order, and a null array prints as null.
        return "StartStopCard{" + super.toString() +
                ", mGravity='" + mGravity + '\'' +
                ", mDivider='" + mDivider + '\'' +
                ", mCommand='" + Arrays.toString(mCommand) + '\'' +
                '}';
    }
}
