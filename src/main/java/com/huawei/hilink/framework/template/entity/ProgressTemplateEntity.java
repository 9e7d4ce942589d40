/*
 * Progress-bar template, on top of BaseTemplateEntity. It holds a left and a right sub-label
 * display item and the list of ProgressTemplateCommand read from the key command. Each part is
 * null when its key is missing from the JSON.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 进度条模板信息
 */
public class ProgressTemplateEntity extends BaseTemplateEntity {

    /**
     * 左侧子标签显示内容
     */
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity displayItemLeft;

    /**
     * 右侧子标签显示内容
     */
    @JSONField(name = "displayItemRight")
    public DisplayItemEntity displayItemRight;

    /**
     * 进度条类型 command 命令
     */
    @JSONField(name = "command")
    public List<ProgressTemplateCommand> progressTemplateCommandList;

    /**
     * Left and right labels are separate keys, so either may be present alone.
     */
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft() {
        return displayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight() {
        return displayItemRight;
    }

    /**
     * Returns the command list itself, not a copy; edits through it change this template.
     */
    @JSONField(name = "command")
    public List<ProgressTemplateCommand> getProgressTemplateCommandList() {
        return progressTemplateCommandList;
    }

    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity displayItemLeft) {
        this.displayItemLeft = displayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity displayItemRight) {
        this.displayItemRight = displayItemRight;
    }

    @JSONField(name = "command")
    public void setProgressTemplateCommandList(List<ProgressTemplateCommand> progressTemplateCommandList) {
        this.progressTemplateCommandList = progressTemplateCommandList;
    }

    @Override
    public String toString() {
        return "ProgressTemplateEntity{"
            + "mDisplayItemLeft='" + displayItemLeft + '\'' + "mDisplayItemRight='" + displayItemRight + '\''
            + ", mProgressTemplateCommandList='" + progressTemplateCommandList + '\'' + '}';
    }
}
