/*
 * Extends the base card with one ReversalCommand bound to the "command" key, with no pre-command
 * or divider fields.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;

/**
 * reversal card
 */
public class ReversalCard extends Card {
    @JSONField(name = "command")
    public ReversalCommand mCommand;

    /**
     * get command
     *
     * @return ReversalCommand
     */
    @JSONField(name = "command")
    public ReversalCommand getCommand() {
        return mCommand;
    }

    /**
     * set command
     *
     * @param command command
     */
    @JSONField(name = "command")
    public void setCommand(ReversalCommand command) {
        mCommand = command;
    }

    @Override
    public String toString() {
        // Appends the command text after the base field list; a missing command prints as null.
        return "ReversalCard{" + super.toString() + ", mCommand='" + mCommand + '\'' + '}';
    }
}
