/*
 * Holds a command made of two SingleCommand parts that fastjson maps from the JSON keys "press"
 * and "release", next to the type kept by the Command base. Each field and its getter and setter
 * share one key name, so reading and writing JSON use the same keys whether fastjson goes through
 * the public field or the accessor.
 */
package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.annotation.JSONField;

public class StartStopCommand extends Command {
    /**
     * press command
     */
    @JSONField(name = "press")
    public SingleCommand mPress;

    /**
     * release command
     */
    @JSONField(name = "release")
    public SingleCommand mRelease;

    /**
     * get mPress
     *
     * @return mPress
     */
    @JSONField(name = "press")
    public SingleCommand getPress() {
        // Returns the stored reference as is; it stays null when the JSON had no "press" key.
        return mPress;
    }

    /**
     * get mRelease
     *
     * @return mRelease
     */
    @JSONField(name = "release")
    public SingleCommand getRelease() {
        return mRelease;
    }

    /**
     * set mPress
     *
     * @param press mPress
     */
    @JSONField(name = "press")
    public void setPress(SingleCommand press) {
        mPress = press;
    }

    /**
     * set mRelease
     *
     * @param release mRelease
     */
    @JSONField(name = "release")
    public void setRelease(SingleCommand release) {
        mRelease = release;
    }

    @Override
    public String toString() {
        // Nested commands print through their own toString, and a missing part prints as 'null'
        // inside the quotes.
        return "StartStopCommand{" +
                "mType='" + mType + '\'' +
                ", mRelease='" + mRelease + '\'' +
                ", mPress='" + mPress + '\'' +
                '}';
    }
}
