/*
 * Models a start/stop button card: its commands, button alignment and whether a divider is shown.
 * fastjson binds the JSON keys "command", "gravity" and "divider" to the public fields through the
 * annotated accessors, and toString appends these values after the Card base text.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;

import java.util.Arrays;

/**
 * 启停按钮card
 */
public class StartStopCard extends Card {
    /**
     * 启停指令
     */
    @JSONField(name = "command")
    public MultipleCommand[] command;
    /**
     * 按钮对齐方式
     */
    @JSONField(name = "gravity")
    public String gravity;
    /**
     * 是否显示分割线
     */
    @JSONField(name = "divider")
    public boolean isDivider;

    @JSONField(name = "command")
    public MultipleCommand[] getCommand() {
        return command;
    }

    @JSONField(name = "gravity")
    public String getGravity() {
        return gravity;
    }

    /**
     * The annotation pins the key to "divider"; without it fastjson would derive the key from the
     * getter name getIsDivider.
     */
    @JSONField(name = "divider")
    public boolean getIsDivider() {
        return isDivider;
    }

    @JSONField(name = "command")
    public void setCommand(MultipleCommand[] command) {
        this.command = command;
    }

    @JSONField(name = "gravity")
    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    @JSONField(name = "divider")
    public void setIsDivider(boolean isDivider) {
        this.isDivider = isDivider;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset command array, so this does not throw when no
        // commands were parsed.
        return "StartStopCard{"
            + super.toString() + ", mCommand='" + Arrays.toString(command) + "'" + ", mGravity='" + gravity + "'"
            + ", mIsDivider='" + isDivider + "'" + '}';
    }
}
