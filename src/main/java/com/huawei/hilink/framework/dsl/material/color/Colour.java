/*
 * Base colour model that carries only the JSON "type" string, and subclasses add the value data.
 */
package com.huawei.hilink.framework.dsl.material.color;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 颜色基类
 *
 */
public class Colour {
    @JSONField(name = "type")
    public String mType;

    @Override
    public String toString() {
        return "Colour{" + "mType='" + mType + '\'' + '}';
    }
}
