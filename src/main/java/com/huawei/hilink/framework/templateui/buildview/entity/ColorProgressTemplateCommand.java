/*
 * Extends the base command with three things: a default value, a list of LockEntity entries under
 * the JSON key lock, and a nested DisableEntity under the key disable. fastjson fills these
 * alongside the inherited command fields.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The entity of color progressBar template command.
 */
public class ColorProgressTemplateCommand extends BaseTemplateCommand {
    @JSONField(name = "defaultValue")
    public int defaultValue;

    /**
     * The JSON key is lock, while the field and accessors use the name lockList.
     */
    @JSONField(name = "lock")
    public List<LockEntity> lockList;

    @JSONField(name = "disable")
    public DisableEntity disable;

    @JSONField(name = "defaultValue")
    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    @JSONField(name = "defaultValue")
    public int getDefaultValue() {
        return defaultValue;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockEntityList) {
        this.lockList = lockEntityList;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return lockList;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disableEntity) {
        this.disable = disableEntity;
    }

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return disable;
    }

    @Override
    public String toString() {
        // Prints only this class's three fields and leaves out the inherited command fields.
        return "ColorProgressTemplateCommand" +
            "{, mDefaultValue='" + defaultValue +
            "\'" + ", mLockList='" + lockList +
            "\'" + ", mDisable='" + disable +
            "\'" + '}';
    }
}
