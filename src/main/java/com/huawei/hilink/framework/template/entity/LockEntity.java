/*
 * One lock rule, pairing a choice name with the device or service properties to change, each a
 * PropertyEntity holding a path and value. The enum options, stepper, progress, multifunction and
 * reversal entries in these files all keep lists of these under the key lock.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 根据选择项进行加锁、解锁
 */
public class LockEntity {
    /**
     * 选择项名称
     */
    @JSONField(name = "name")
    public String name;

    /**
     * 需要更改设备、服务相关属性
     */
    @JSONField(name = "property")
    public List<PropertyEntity> propertyEntityList;

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy; null when the property key is absent, and an
     * empty list means a rule with nothing to change.
     */
    @JSONField(name = "property")
    public List<PropertyEntity> getPropertyEntityList() {
        return propertyEntityList;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "property")
    public void setPropertyEntityList(List<PropertyEntity> propertyEntityList) {
        this.propertyEntityList = propertyEntityList;
    }

    @Override
    public String toString() {
        return "LockEntity{"
            + "mName='" + name + '\''
            + ", mPropertyEntityList='" + propertyEntityList + '\'' + '}';
    }
}
