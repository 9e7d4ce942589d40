/*
 * Models a front-end configurable value of a template: four string settings (scope, target,
 * disableTarget, defaultTarget) and two lists of MultifunctionTemplateCommand. fastjson binds each
 * JSON key both to the public field and to the annotated accessor pair. The list accessors are
 * named getCommandOneList and setCommandOneList, yet the key stays commandOne, because the
 * annotation rather than the method name decides the JSON key.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import unnamed.ListFormatUtil;

/**
 * 前台可配置值模板实体类
 */
public class ValueEntity {
    /**
     * No field has an initializer, so each one is null until it is set or present in the parsed
     * JSON.
     */
    @JSONField(name = "scope")
    public String mScope;

    @JSONField(name = "target")
    public String mTarget;

    @JSONField(name = "disableTarget")
    public String mDisableTarget;

    @JSONField(name = "defaultTarget")
    public String mDefaultTarget;

    /**
     * commandOne and commandTwo are independent lists: setting one never touches the other, and
     * either may be null.
     */
    @JSONField(name = "commandOne")
    public List<MultifunctionTemplateCommand> mCommandOne;

    @JSONField(name = "commandTwo")
    public List<MultifunctionTemplateCommand> mCommandTwo;

    @JSONField(name = "commandOne")
    public List<MultifunctionTemplateCommand> getCommandOneList() {
        return mCommandOne;
    }

    @JSONField(name = "commandTwo")
    public List<MultifunctionTemplateCommand> getCommandTwoList() {
        return mCommandTwo;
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
    public void setCommandOneList(List<MultifunctionTemplateCommand> commandOne) {
        this.mCommandOne = commandOne;
    }

    @JSONField(name = "commandTwo")
    public void setCommandTwoList(List<MultifunctionTemplateCommand> commandTwo) {
        this.mCommandTwo = commandTwo;
    }

    @JSONField(name = "defaultTarget")
    public void setDefaultTarget(String defaultTarget) {
        this.mDefaultTarget = defaultTarget;
    }

    @JSONField(name = "disableTarget")
    public void setDisableTarget(String disableTarget) {
        this.mDisableTarget = disableTarget;
    }

    @JSONField(name = "scope")
    public void setScope(String scope) {
        this.mScope = scope;
    }

    @JSONField(name = "target")
    public void setTarget(String target) {
        this.mTarget = target;
    }

    /**
     * Every field except mCommandTwo is appended here; mCommandTwo and the suffix go to
     * ListFormatUtil.format, whose result is returned.
     */
    @Override
    public String toString() {
        return ListFormatUtil.format(new StringBuilder("ValueEntity{mScope='").append(mScope)
            .append("', mTarget='").append(mTarget)
            .append("', mDisableTarget='").append(mDisableTarget)
            .append("', mDefaultTarget='").append(mDefaultTarget)
            .append("', mCommandOne='").append(mCommandOne)
            .append("', mCommandTwo='"), mCommandTwo, "'}");
    }
}
