/*
 * One property to change when a lock rule applies: a resource path plus an enum value and its
 * display text. LockEntity keeps a list of these under the key property.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备服务相关属性
 */
public class PropertyEntity {
    /**
     * 资源访问路径
     */
    @JSONField(name = "path")
    public String path;

    /**
     * 枚举类型对应的值
     */
    @JSONField(name = "value")
    public int value;

    /**
     * 枚举类型对应的文案
     */
    @JSONField(name = "valueString")
    public String valueString;

    /**
     * path is stored as given in the JSON; nothing here checks its form.
     */
    @JSONField(name = "path")
    public String getPath() {
        return path;
    }

    /**
     * value is an int, so a missing value key gives 0, which is not distinguished from an explicit
     * 0.
     */
    @JSONField(name = "value")
    public int getValue() {
        return value;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return valueString;
    }

    @JSONField(name = "path")
    public void setPath(String path) {
        this.path = path;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    @Override
    public String toString() {
        return "PropertyEntity{"
            + "mPath='" + path + '\'' + ", mValue='" + value + '\''
            + ", mValueString='" + valueString
            + '\'' + '}';
    }
}
