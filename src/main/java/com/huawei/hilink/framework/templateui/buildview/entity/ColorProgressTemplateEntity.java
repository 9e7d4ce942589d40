/*
 * Describes a color progress bar element. It adds a left and a right DisplayItemEntity and a list
 * of ColorProgressTemplateCommand entries to the base template fields. The element type in the
 * list's generic signature lets fastjson build each JSON command object as a
 * ColorProgressTemplateCommand instead of a plain map.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The entity of color progressBar template.
 */
public class ColorProgressTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity displayItemLeft;

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity displayItemRight;

    /**
     * Read from the JSON key command, and null if that key is absent.
     */
    @JSONField(name = "command")
    public List<ColorProgressTemplateCommand> progressTemplateCommandList;

    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity displayItemLeft) {
        this.displayItemLeft = displayItemLeft;
    }

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft() {
        return displayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity displayItemRight) {
        this.displayItemRight = displayItemRight;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight() {
        return displayItemRight;
    }

    @JSONField(name = "command")
    public void setProgressTemplateCommandList(List<ColorProgressTemplateCommand> commandList) {
        this.progressTemplateCommandList = commandList;
    }

    @JSONField(name = "command")
    public List<ColorProgressTemplateCommand> getProgressTemplateCommandList() {
        return progressTemplateCommandList;
    }

    @Override
    public String toString() {
        // Prints only the two display items and the command list, not the inherited template
        // fields.
        return "ColorProgressTemplateEntity" +
            "{mDisplayItemLeft='" + displayItemLeft + "\'" + "mDisplayItemRight='" + displayItemRight + "\'"
            + ", mProgressTemplateCommandList='" +
            progressTemplateCommandList + "\'" + '}';
    }
}
