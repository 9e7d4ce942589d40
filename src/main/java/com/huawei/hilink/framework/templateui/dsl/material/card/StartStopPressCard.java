/*
 * Card variant holding a List of StartStopCommand under the key command. Each element pairs a
 * press and a release SingleCommand.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;

import java.util.List;

/**
 * StartStopPressCard
 *
 */
public class StartStopPressCard extends Card {

    /**
     * mCommand
     **/
    @JSONField(name = "command")
    public List<StartStopCommand> mCommand;

    /**
     * getCommand
     *
     * @return List<StartStopCommand>
     */
    @JSONField(name = "command")
    public List<StartStopCommand> getCommand() {
        return mCommand;
    }

    /**
     * setCommand
     *
     * @param command List<StartStopCommand>
     */
    @JSONField(name = "command")
    public void setCommand(List<StartStopCommand> command) {
        this.mCommand = command;
    }

    @Override
    public String toString() {
        // Appends the list through List.toString, one StartStopCommand after another, after Card's
        // own output.
        return "StartStopPressCard{" + super.toString() +
                ", mCommand='" + mCommand + '\'' +
                '}';
    }
}
