/*
 * Describes an enumeration-style template card as fastjson maps it. It holds left and right
 * display items, a list of EnumTemplateCommand entries from the JSON key command, and a modeSet
 * string with an integer offset. Each field carries the same @JSONField name as its getter and
 * setter, so JSON binding works through the public field or through the accessors.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EnumTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity mDisplayItemLeft;

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity mDisplayItemRight;

    /**
     * Each element is parsed as an EnumTemplateCommand, which in turn holds the enum options,
     * revise type and default display for that command. The list is null when the key is absent.
     */
    @JSONField(name = "command")
    public List<EnumTemplateCommand> mEnumTemplateCommandList;

    @JSONField(name = "modeSet")
    public String mModeSet;

    /**
     * Starts at 0, so JSON without modeSetOffset gives an offset of zero. Because it is a
     * primitive int, it can never be null.
     */
    @JSONField(name = "modeSetOffset")
    public int mModeSetOffset = 0;

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft() {
        return mDisplayItemLeft;
    }

    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity entity) {
        this.mDisplayItemLeft = entity;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight() {
        return mDisplayItemRight;
    }

    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity entity) {
        this.mDisplayItemRight = entity;
    }

    @JSONField(name = "command")
    public List<EnumTemplateCommand> getEnumTemplateCommandList() {
        return mEnumTemplateCommandList;
    }

    @JSONField(name = "command")
    public void setEnumTemplateCommandList(List<EnumTemplateCommand> commandList) {
        mEnumTemplateCommandList = commandList;
    }

    @JSONField(name = "modeSet")
    public String getModeSet() {
        return mModeSet;
    }

    @JSONField(name = "modeSet")
    public void setModeSet(String modeSet) {
        this.mModeSet = modeSet;
    }

    @JSONField(name = "modeSetOffset")
    public int getModeSetOffset() {
        return mModeSetOffset;
    }

    @JSONField(name = "modeSetOffset")
    public void setModeSetOffset(int modeSetOffset) {
        this.mModeSetOffset = modeSetOffset;
    }

    /**
     * Writes the command list first, then both display items, modeSet and the offset, each wrapped
     * in single quotes.
     */
    @Override
    public String toString() {
        return "EnumTemplateEntity{" +
                "mEnumTemplateCommandList='" + mEnumTemplateCommandList +
                "', mDisplayItemLeft='" + mDisplayItemLeft +
                "', mDisplayItemRight='" + mDisplayItemRight +
                "', mModeSet='" + mModeSet +
                "', mModeSetOffset='" + mModeSetOffset +
                '\'' +
                '}';
    }
}
