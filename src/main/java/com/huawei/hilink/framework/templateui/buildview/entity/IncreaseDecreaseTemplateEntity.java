/*
 * Template-level data for an increase/decrease card as parsed by fastjson. It holds a central
 * display item, left and right display items, and the list of IncreaseDecreaseTemplateCommand
 * entries found under the JSON key command. Each command in that list carries its own range, step,
 * icons, locks and disable rule, so this class only groups the display slots with those commands.
 * Fields are public and can also be reached through annotated accessors that bear the same JSON
 * names.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class IncreaseDecreaseTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItem")
    public DisplayItemEntity mDisplayItem;

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity mDisplayItemLeft;

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity mDisplayItemRight;

    /**
     * Bound from the JSON key command. Each element is an IncreaseDecreaseTemplateCommand, and the
     * list is null if the JSON omits the key.
     */
    @JSONField(name = "command")
    public List<IncreaseDecreaseTemplateCommand> mIncreaseDecreaseTemplateCommandList;


    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem() {
        return mDisplayItem;
    }

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity entity) {
        this.mDisplayItem = entity;
    }

    @JSONField(name = "command")
    public List<IncreaseDecreaseTemplateCommand> getIncreaseDecreaseTemplateCommandList() {
        return mIncreaseDecreaseTemplateCommandList;
    }

    @JSONField(name = "command")
    public void setIncreaseDecreaseTemplateCommandList(List<IncreaseDecreaseTemplateCommand> commandList) {
        mIncreaseDecreaseTemplateCommandList = commandList;
    }

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft() {
        return mDisplayItemLeft;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what sends the
     * assignment to the field rather than back to the parameter.
     */
    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity mDisplayItemLeft) {
        this.mDisplayItemLeft = mDisplayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight() {
        return mDisplayItemRight;
    }

    /**
     * Same shadowing as the left setter: without this., the field would never change.
     */
    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity mDisplayItemRight) {
        this.mDisplayItemRight = mDisplayItemRight;
    }

    /**
     * Shows the three display items and then the command list, each in single quotes.
     */
    @Override
    public String toString() {
        return "IncreaseDecreaseTemplateEntity{" +
                "mDisplayItem='" + mDisplayItem +
                "', mDisplayItemLeft='" + mDisplayItemLeft +
                "', mDisplayItemRight='" + mDisplayItemRight +
                "', mIncreaseDecreaseTemplateCommandList='" + mIncreaseDecreaseTemplateCommandList +
                '\'' +
                '}';
    }
}
