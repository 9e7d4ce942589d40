/*
 * Holds the parsed form of a reversal-control template: a command list and two display items,
 * alongside what BaseTemplateEntity provides. fastjson binds the JSON keys command, displayItemOne
 * and displayItemTwo both to the public fields and to the accessors. Each accessor carries the
 * same key as its field, so renaming a key means changing the field, the getter and the setter
 * together.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.ListFormatUtil;

/**
 * 翻转控制模板实体类
 */
public class ReversalTemplateEntity extends BaseTemplateEntity {
    /**
     * All three fields start as null and stay null when the parsed JSON lacks their key, so
     * readers must check before use.
     */
    @JSONField(name = "command")
    public List<ReversalTemplateCommand> mReversalTemplateCommandList = null;

    @JSONField(name = "displayItemOne")
    public DisplayItemEntity mDisplayItemOne = null;

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity mDisplayItemTwo = null;

    @JSONField(name = "displayItemOne")
    public DisplayItemEntity getDisplayItemOne() {
        return mDisplayItemOne;
    }

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity getDisplayItemTwo() {
        return mDisplayItemTwo;
    }

    @JSONField(name = "command")
    public List<ReversalTemplateCommand> getReversalTemplateCommandList() {
        return mReversalTemplateCommandList;
    }

    @JSONField(name = "displayItemOne")
    public void setDisplayItemOne(DisplayItemEntity displayItemOne) {
        this.mDisplayItemOne = displayItemOne;
    }

    @JSONField(name = "displayItemTwo")
    public void setDisplayItemTwo(DisplayItemEntity displayItemTwo) {
        this.mDisplayItemTwo = displayItemTwo;
    }

    @JSONField(name = "command")
    public void setReversalTemplateCommandList(List<ReversalTemplateCommand> reversalTemplateCommandList) {
        this.mReversalTemplateCommandList = reversalTemplateCommandList;
    }

    /**
     * Appends both display items to the prefix, then passes that builder, the command list and the
     * closing suffix to ListFormatUtil.format, whose result is returned.
     */
    @Override
    public String toString() {
        return ListFormatUtil.format(new StringBuilder("ReversalTemplateEntity{mDisplayItemOne='")
            .append(mDisplayItemOne)
            .append("', mDisplayItemTwo='").append(mDisplayItemTwo)
            .append("', mReversalTemplateCommandList='"), mReversalTemplateCommandList, "'}");
    }
}
