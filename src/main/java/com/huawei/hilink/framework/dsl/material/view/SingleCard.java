/*
 * Extends the base card with a divider flag, a gravity string and an array of SingleCommand
 * objects under the "command" key. Unlike the other command cards, the command here is an array,
 * so one card may carry several commands or none.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;

import java.util.Arrays;

/**
 * base single card
 */
public class SingleCard extends Card {
    @JSONField(name = "divider")
    public boolean divider;
    @JSONField(name = "gravity")
    public String gravity;
    /**
     * Null when the key is absent, and possibly an empty array when the JSON lists none, so
     * readers need to handle both.
     */
    @JSONField(name = "command")
    public SingleCommand[] command;

    /**
     * get command
     *
     * @return command
     */
    @JSONField(name = "command")
    public SingleCommand[] getCommand() {
        return command;
    }

    /**
     * get gravity
     *
     * @return gravity
     */
    @JSONField(name = "gravity")
    public String getGravity() {
        return gravity;
    }

    /**
     * get divider
     *
     * @return boolean
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return divider;
    }

    /**
     * set command
     *
     * @param command command
     */
    @JSONField(name = "command")
    public void setCommand(SingleCommand[] command) {
        this.command = command;
    }

    /**
     * set gravity
     *
     * @param gravity gravity
     */
    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    /**
     * set divider
     *
     * @param divider divider
     */
    @JSONField(name = "divider")
    public void setIsDivider(boolean divider) {
        this.divider = divider;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each command in order, or null when no array was set.
        return "SingleCard{"
            + super.toString()
            + ", mCommand='"
            + Arrays.toString(command)
            + '\''
            + ", mIsDivider='"
            + divider
            + '\''
            + ", mGravity='"
            + gravity
            + '\''
            + '}';
    }
}
