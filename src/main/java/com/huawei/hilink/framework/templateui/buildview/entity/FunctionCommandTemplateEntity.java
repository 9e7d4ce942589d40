/*
 * Command entry for a function template, bound by fastjson. It holds a list of LockEntity items
 * under lock, one DisableEntity under disable, and a scope string. As in the other command
 * classes, each field and its getter and setter share one JSON name.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FunctionCommandTemplateEntity extends BaseTemplateCommand {
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    @JSONField(name = "disable")
    public DisableEntity mDisable;

    /**
     * Unlike the other fields, this one has no m prefix. Its JSON key and accessors are still
     * named scope.
     */
    @JSONField(name = "scope")
    public String scope;

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return mLockList;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        this.mLockList = lockList;
    }

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return mDisable;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        this.mDisable = disable;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return scope;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Renders the lock list, the disable entity and the scope, in that order.
     */
    @Override
    public String toString() {
        return "FunctionTemplateCommand{" +
                ", mLockList='" + mLockList +
                "', mDisable='" + mDisable +
                "', mScope='" + scope +
                '\'' +
                '}';
    }
}
