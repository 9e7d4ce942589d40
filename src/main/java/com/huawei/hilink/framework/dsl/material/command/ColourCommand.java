package com.huawei.hilink.framework.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * 颜色选择器的结构
 */
public class ColourCommand extends Command {
    /**
     * Each entry is a full NormalCommand with its own type, sid, cid and value.
     */
    @JSONField(name = "colour")
    public NormalCommand[] mColour;

    /**
     * Raw JSONObject, null when absent.
     */
    @JSONField(name = "display")
    public JSONObject mDisplay;

    /**
     * Gets the colour commands.
     *
     * @return colour commands
     */
    @JSONField(name = "colour")
    public NormalCommand[] getColour() {
        return mColour;
    }

    /**
     * Gets the display.
     *
     * @return display
     */
    @JSONField(name = "display")
    public JSONObject getDisplay() {
        return mDisplay;
    }

    /**
     * Sets the colour commands.
     *
     * @param colour colour commands
     */
    @JSONField(name = "colour")
    public void setColour(NormalCommand[] colour) {
        mColour = colour;
    }

    /**
     * sets the display
     *
     * @param display display
     */
    @JSONField(name = "display")
    public void setDisplay(JSONObject display) {
        mDisplay = display;
    }

    @Override
    public String toString() {
        // Reads the type through the inherited getType().
        return "ColourCommand{" + "mType='" + getType() + '\'' + ", mColour='" + Arrays.toString(mColour) + '\''
        + ", mDisplay='" + mDisplay + '\'' + '}';
    }
}
