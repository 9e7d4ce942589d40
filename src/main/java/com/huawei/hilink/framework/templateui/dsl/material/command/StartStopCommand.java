/*
 * Command pairing two SingleCommand objects under the keys press and release, each with its own
 * sid, cid and Action; StartStopPressCard holds a list of these. Either half is null when its key
 * is missing, since nothing here requires both.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * StartStopCommand
 *
 */
public class StartStopCommand extends Command {
    /**
     * press
     **/
    @JSONField(name = "press")
    public SingleCommand press;

    /**
     * release
     **/
    @JSONField(name = "release")
    public SingleCommand release;

    /**
     * getPress
     *
     * @return SingleCommand
     */
    @JSONField(name = "press")
    public SingleCommand getPress() {
        // Returns the press command as stored, shared with the caller.
        return press;
    }

    /**
     * getRelease
     *
     * @return SingleCommand
     */
    @JSONField(name = "release")
    public SingleCommand getRelease() {
        return release;
    }

    /**
     * setPress
     *
     * @param press SingleCommand
     */
    @JSONField(name = "press")
    public void setPress(SingleCommand press) {
        this.press = press;
    }

    /**
     * setRelease
     *
     * @param release SingleCommand
     */
    @JSONField(name = "release")
    public void setRelease(SingleCommand release) {
        this.release = release;
    }

    @Override
    public String toString() {
        // Prints type and both nested SingleCommands through their own toString; a missing half
        // prints as null.
        return "StartStopCommand{" +
                "mType='" + type + '\'' +
                ", mPress='" + press + '\'' +
                ", mRelease='" + release + '\'' +
                '}';
    }
}
