/*
 * Models the long-press start/stop card, which holds only a StartStopCommand array bound to the
 * JSON key "command"; toString appends it after the Card base text.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.StartStopCommand;

import java.util.Arrays;

/**
 * 启停按钮长按card
 */
public class StartStopPressCard extends Card {
    /**
     * 启停指令
     */
    @JSONField(name = "command")
    public StartStopCommand[] command;

    @JSONField(name = "command")
    public StartStopCommand[] getCommand() {
        return command;
    }

    @JSONField(name = "command")
    public void setCommand(StartStopCommand[] command) {
        this.command = command;
    }

    @Override
    public String toString() {
        // Arrays.toString gives "null" when command is unset, so an unparsed card can still be
        // printed.
        return "StartStopPressCard{" + super.toString() + ", mCommand='" + Arrays.toString(command) + "'" + '}';
    }
}
