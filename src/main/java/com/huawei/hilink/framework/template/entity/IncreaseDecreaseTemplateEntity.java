/*
 * Template for a stepper control. On top of BaseTemplateEntity it adds one display item for a
 * sub-label and the list of IncreaseDecreaseTemplateCommand read from the JSON key command. The
 * same key command appears in the other template entities with other element types, so the target
 * class decides how fastjson builds the list.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 增减按钮类型的控制模板
 */
public class IncreaseDecreaseTemplateEntity extends BaseTemplateEntity {

    /**
     * 子标签
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity displayItem;

    /**
     * 增减按钮的命令控制类型
     */
    @JSONField(name = "command")
    public List<IncreaseDecreaseTemplateCommand> increaseDecreaseTemplateCommandList;

    /**
     * Returns the sub-label display item as stored; null when displayItem is absent.
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem() {
        return displayItem;
    }

    /**
     * Returns the command list itself, not a copy; null when the key is absent.
     */
    @JSONField(name = "command")
    public List<IncreaseDecreaseTemplateCommand> getIncreaseDecreaseTemplateCommandList() {
        return increaseDecreaseTemplateCommandList;
    }

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity displayItem) {
        this.displayItem = displayItem;
    }

    @JSONField(name = "command")
    public void setIncreaseDecreaseTemplateCommandList(List<IncreaseDecreaseTemplateCommand> increaseDecreaseTemplateCommandList) {
        this.increaseDecreaseTemplateCommandList = increaseDecreaseTemplateCommandList;
    }

    @Override
    public String toString() {
        return "IncreaseDecreaseTemplateEntity{"
            + "mDisplayItem='" + displayItem + '\''
            + ", mIncreaseDecreaseTemplateCommandList='" + increaseDecreaseTemplateCommandList + '\'' + '}';
    }
}
