/*
 * Card variant with the keys gravity, divider and command, where command is parsed into a List of
 * SingleCommand with one entry per JSON array element. gravity and divider stay raw strings with
 * no parsing or range check here, so their allowed values depend on whatever reads them. Each
 * field, its getter and its setter carry the same JSON key, so the three must be renamed together.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;

import java.util.List;

/**
 * SingleCard
 *
 */
public class SingleCard extends Card {

    /**
     * mGravity
     **/
    @JSONField(name = "gravity")
    public String mGravity;

    /**
     * mDivider
     **/
    @JSONField(name = "divider")
    public String mDivider;

    /**
     * mCommand
     **/
    @JSONField(name = "command")
    public List<SingleCommand> mCommand;

    /**
     * getCommand
     *
     * @return List<SingleCommand>
     */
    @JSONField(name = "command")
    public List<SingleCommand> getCommand() {
        // Returns the list instance fastjson stored, not a copy, so changes made by the caller
        // show through this card; it is null when the JSON had no command key.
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
     * @param command List<SingleCommand>
     */
    @JSONField(name = "command")
    public void setCommand(List<SingleCommand> command) {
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
        // The list prints through List.toString, which calls each SingleCommand's toString in
        // array order after Card's own output.
        return "SingleCard{" + super.toString() +
                ", mGravity='" + mGravity + '\'' +
                ", mDivider='" + mDivider + '\'' +
                ", mCommand='" + mCommand + '\'' +
                '}';
    }
}
