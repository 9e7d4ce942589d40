/*
 * Command with a raw JSONObject under display and a List of NormalCommand under colour. Each list
 * entry carries its own int value and its own sid and cid strings. The type key comes from
 * Command.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * ColourCommand
 *
 */
public class ColourCommand extends Command {
    /**
     * display
     **/
    @JSONField(name = "display")
    public JSONObject display;

    /**
     * mColour
     **/
    @JSONField(name = "colour")
    public List<NormalCommand> colour;

    /**
     * getColour
     *
     * @return List<NormalCommand>
     */
    @JSONField(name = "colour")
    public List<NormalCommand> getColour() {
        // Returns the list fastjson stored, shared with the caller; it is null when the colour key
        // was absent.
        return colour;
    }

    /**
     * getDisplay
     *
     * @return JSONObject
     */
    @JSONField(name = "display")
    public JSONObject getDisplay() {
        return display;
    }

    /**
     * setColour
     *
     * @param colour List<NormalCommand>
     */
    @JSONField(name = "colour")
    public void setColour(List<NormalCommand> colour) {
        this.colour = colour;
    }

    /**
     * setDisplay
     *
     * @param display JSONObject
     */
    @JSONField(name = "display")
    public void setDisplay(JSONObject display) {
        this.display = display;
    }

    @Override
    public String toString() {
        // The list prints each NormalCommand through its own toString, after the type and the
        // display JSON.
        return "ColourCommand{" +
                "mType='" + type + '\'' +
                ", mDisplay='" + display + '\'' +
                ", mColour='" + colour + '\'' +
                '}';
    }
}
