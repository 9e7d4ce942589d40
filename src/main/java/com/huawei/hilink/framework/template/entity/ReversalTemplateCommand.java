/*
 * Command of a two-state toggle: on top of BaseTemplateCommand it holds the state entries read
 * from the key reversal, each a ReversalEntity.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 两态收满设置命令类
 */
public class ReversalTemplateCommand extends BaseTemplateCommand {
    /**
     * 两态收满设置命令类型中对具体命令项的描述
     */
    @JSONField(name = "reversal")
    public List<ReversalEntity> reversalEntityList;

    /**
     * Returns the list as stored, not a copy; null when reversal is absent.
     */
    @JSONField(name = "reversal")
    public List<ReversalEntity> getReversalEntityList() {
        return reversalEntityList;
    }

    @JSONField(name = "reversal")
    public void setReversalEntityList(List<ReversalEntity> reversalEntityList) {
        this.reversalEntityList = reversalEntityList;
    }

    @Override
    public String toString() {
        return "ReversalTemplateCommand{"
            + "mReversalEntityList='" + reversalEntityList + '\'' + '}';
    }
}
