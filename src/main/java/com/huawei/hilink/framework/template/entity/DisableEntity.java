/*
 * Carries a list of names under the JSON key name; TemplateCallback.onDisableChanged receives it
 * together with an error code, a device ID and a block code.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DisableEntity {
    /*
    names list
     */
    @JSONField(name = "name")
    public List<String> mNameList;

    /**
     * Returns the stored list itself, not a copy.
     */
    @JSONField(name = "name")
    public List<String> getNameList() {
        return mNameList;
    }

    @JSONField(name = "name")
    public void setNameList(List<String> names) {
        mNameList = names;
    }

    @Override
    public String toString() {
        return "DisableEntity{" +
                "mNameList='" + mNameList + '\'' +
                '}';
    }
}
