/*
 * A single name mapping read from JSON that pairs name with relateName. It serves as an element of
 * the convertList in NameConvertEntity.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Declares no toString override, so printing an instance gives the default text from Object.
 */
public class NameRelateEntity {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "relateName")
    public String relateName;

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "relateName")
    public String getRelateName() {
        return relateName;
    }

    @JSONField(name = "relateName")
    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }
}
