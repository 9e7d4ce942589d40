/*
 * Adds to Card one command key, which fastjson turns into a single ReversalCommand rather than a
 * list. The field and both accessors share the key command.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;

/**
 * ReversalCard
 *
 */
public class ReversalCard extends Card {
    /**
     * mCommand
     **/
    @JSONField(name = "command")
    public ReversalCommand mCommand;

    /**
     * getCommand
     *
     * @return ReversalCommand
     */
    @JSONField(name = "command")
    public ReversalCommand getCommand() {
        return mCommand;
    }

    /**
     * setCommand
     *
     * @param command ReversalCommand
     */
    @JSONField(name = "command")
    public void setCommand(ReversalCommand command) {
        this.mCommand = command;
    }

    @Override
    public String toString() {
        // Starts with whatever Card.toString returns, then appends the command's own toString; a
        // null command prints as null.
        return "ReversalCard{" + super.toString() +
                ", mCommand='" + mCommand + '\'' +
                '}';
    }
}
