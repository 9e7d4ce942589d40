/*
 * One lock rule read from JSON: a name plus a list of PropertyEntity items. Several command
 * classes reference it through their lock lists.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LockEntity {
    @JSONField(name = "name")
    public String mName;

    /**
     * The properties tied to this lock. The list is null when the JSON has no property key.
     */
    @JSONField(name = "property")
    public List<PropertyEntity> mPropertyEntityList;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "property")
    public List<PropertyEntity> getPropertyEntityList() {
        return mPropertyEntityList;
    }

    @JSONField(name = "property")
    public void setPropertyEntityList(List<PropertyEntity> propertyEntityList) {
        this.mPropertyEntityList = propertyEntityList;
    }

    /**
     * Prints the name and then the property list.
     */
    @Override
    public String toString() {
        return "LockEntity{" +
                "mName='" + mName +
                "', mPropertyEntityList='" + mPropertyEntityList +
                '\'' +
                '}';
    }
}
