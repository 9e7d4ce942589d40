/*
 * Controller card: a Card holding one ControllerCommandUnion read from the command key. toString
 * prints the shared Card fields first.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.controller.ControllerCommandUnion;

/**
 * 控制器卡片
 */
public class ControllerCard extends Card {
    /**
     * 命令控制
     */
    @JSONField(name = "command")
    public ControllerCommandUnion mCommand;

    /**
     * Null when the command key is absent from the JSON.
     */
    @JSONField(name = "command")
    public ControllerCommandUnion getCommand() {
        return mCommand;
    }

    @JSONField(name = "command")
    public void setCommand(ControllerCommandUnion mCommand) {
        this.mCommand = mCommand;
    }

    @Override
    public String toString() {
        return "ProgressCard{" + super.toString() + ", mCommand='" + mCommand + '\'' + '}';
    }
}
