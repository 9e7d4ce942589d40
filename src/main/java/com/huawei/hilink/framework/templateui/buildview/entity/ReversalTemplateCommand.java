/*
 * Extends BaseTemplateCommand with the list of ReversalEntity entries bound from the JSON array
 * under "reversal". ReversalTemplateEntity holds a list of these commands under its "command" key.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 反转命令
 */
public class ReversalTemplateCommand extends BaseTemplateCommand {
    /**
     * Null when the command has no "reversal" key.
     */
    @JSONField(name = "reversal")
    public List<ReversalEntity> mReversalEntityList;

    @JSONField(name = "reversal")
    public List<ReversalEntity> getReversalEntityList() {
        return mReversalEntityList;
    }

    @JSONField(name = "reversal")
    public void setReversalEntityList(List<ReversalEntity> reversalEntityList) {
        mReversalEntityList = reversalEntityList;
    }

    @Override
    public String toString() {
        return "ReversalTemplateCommand{" + "mReversalEntityList='" + mReversalEntityList + '\'' + '}';
    }
}
