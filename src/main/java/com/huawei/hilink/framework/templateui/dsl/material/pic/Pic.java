/*
 * Base JSON shape for pictures, holding a type and a size string. NormalPic and DynamicPic extend
 * it, and each one prints these two fields in its own toString.
 */
package com.huawei.hilink.framework.templateui.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;

public class Pic {
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "size")
    public String size;

    @JSONField(name = "size")
    public String getSize() {
        return size;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "size")
    public void setSize(String mSize) {
        this.size = mSize;
    }

    @JSONField(name = "type")
    public void setType(String mType) {
        this.type = mType;
    }

    @Override
    public String toString() {
        return "Pic{" + "mType='" + type + '\'' + ", mSize='" + size + '\'' + '}';
    }
}
