/*
 * Models the reversal template bound by fastjson. It has two display items under "displayItemOne"
 * and "displayItemTwo" and a list of ReversalTemplateCommand under "command", added to
 * BaseTemplateEntity's properties. The data nests three levels: this entity holds commands, each
 * command holds ReversalEntity entries, and each entry carries its icons, locks and disable rule.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 反转模板实现
 */
public class ReversalTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItemOne")
    public DisplayItemEntity mDisplayItemOne;

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity mDisplayItemTwo;

    /**
     * Shares the "command" key with ProgressTemplateEntity but binds to a different element type.
     * The same key is read according to the template class the JSON is parsed into.
     */
    @JSONField(name = "command")
    public List<ReversalTemplateCommand> mReversalTemplateCommandList;

    @JSONField(name = "displayItemOne")
    public DisplayItemEntity getDisplayItemOne() {
        return mDisplayItemOne;
    }

    @JSONField(name = "displayItemOne")
    public void setDisplayItemOne(DisplayItemEntity displayItemOne) {
        mDisplayItemOne = displayItemOne;
    }

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity getDisplayItemTwo() {
        return mDisplayItemTwo;
    }

    @JSONField(name = "displayItemTwo")
    public void setDisplayItemTwo(DisplayItemEntity displayItemTwo) {
        mDisplayItemTwo = displayItemTwo;
    }

    @JSONField(name = "command")
    public List<ReversalTemplateCommand> getReversalTemplateCommandList() {
        return mReversalTemplateCommandList;
    }

    @JSONField(name = "command")
    public void setReversalTemplateCommandList(List<ReversalTemplateCommand> reversalTemplateCommandList) {
        mReversalTemplateCommandList = reversalTemplateCommandList;
    }

    @Override
    public String toString() {
        return "ReversalTemplateEntity{" + "mDisplayItemOne='" + mDisplayItemOne + '\'' + ", mDisplayItemTwo='"
            + mDisplayItemTwo + '\'' + ", mReversalTemplateCommandList='" + mReversalTemplateCommandList + '\'' + '}';
    }
}
