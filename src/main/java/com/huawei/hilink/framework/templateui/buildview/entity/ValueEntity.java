/*
 * Holds one command target configuration bound from JSON. It has a target, a scope, a default
 * target and a disable target as strings, plus two lists of MultifunctionTemplateCommand under
 * "commandOne" and "commandTwo". The two lists bind independently, so either, both or neither may
 * be null after parsing. As in the other entities, each JSON key sits on the public field and on
 * both accessors, and the three must match.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 命令配置信息
 */
public class ValueEntity {
    @JSONField(name = "target")
    public String mTarget;

    @JSONField(name = "scope")
    public String mScope;

    /**
     * The default and disable targets are separate strings from "target". This class does not
     * substitute one for another when a key is missing.
     */
    @JSONField(name = "defaultTarget")
    public String mDefaultTarget;

    @JSONField(name = "disableTarget")
    public String mDisableTarget;

    /**
     * Declared before commandOne but bound by key, so field order has no effect on parsing.
     */
    @JSONField(name = "commandTwo")
    public List<MultifunctionTemplateCommand> mCommandTwoList;

    @JSONField(name = "commandOne")
    public List<MultifunctionTemplateCommand> mCommandOneList;

    @JSONField(name = "commandOne")
    public List<MultifunctionTemplateCommand> getCommandOneList() {
        return mCommandOneList;
    }

    @JSONField(name = "commandTwo")
    public List<MultifunctionTemplateCommand> getCommandTwoList() {
        return mCommandTwoList;
    }

    @JSONField(name = "defaultTarget")
    public String getDefaultTarget() {
        return mDefaultTarget;
    }

    @JSONField(name = "disableTarget")
    public String getDisableTarget() {
        return mDisableTarget;
    }

    @JSONField(name = "scope")
    public String getScope() {
        return mScope;
    }

    @JSONField(name = "target")
    public String getTarget() {
        return mTarget;
    }

    @JSONField(name = "commandOne")
    public void setCommandOneList(List<MultifunctionTemplateCommand> commandOneList) {
        mCommandOneList = commandOneList;
    }

    @JSONField(name = "commandTwo")
    public void setCommandTwoList(List<MultifunctionTemplateCommand> commandTwoList) {
        mCommandTwoList = commandTwoList;
    }

    @JSONField(name = "defaultTarget")
    public void setDefaultTarget(String defaultTarget) {
        mDefaultTarget = defaultTarget;
    }

    @JSONField(name = "disableTarget")
    public void setDisableTarget(String disableTarget) {
        mDisableTarget = disableTarget;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        mScope = scope;
    }

    @JSONField(name = "target")
    public void setTarget(String target) {
        mTarget = target;
    }

    /**
     * Prints the lists as mCommandTwo and mCommandOne, names that differ from the field names.
     */
    @Override
    public String toString() {
        return "ValueEntity{" + "mDefaultTarget='" + mDefaultTarget + '\'' + ", mTarget='" + mTarget + '\''
            + ", mDisableTarget='" + mDisableTarget + '\'' + ", mCommandTwo='" + mCommandTwoList + '\''
            + ", mCommandOne='" + mCommandOneList + '\'' + ", mScope='" + mScope + '\'' + '}';
    }
}
