/*
 * A picture given by one string under key value, added to the type and size inherited from Pic.
 * Unlike DynamicPic, it has no path, default or variations.
 */
package com.huawei.hilink.framework.templateui.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;

public class NormalPic extends Pic {
    @JSONField(name = "value")
    public String value;

    @JSONField(name = "value")
    public String getValue() {
        return value;
    }

    @JSONField(name = "value")
    public void setValue(String mValue) {
        this.value = mValue;
    }

    @Override
    public String toString() {
        return "NormalPic{" + "mType='" + type + '\'' + ", mValue='" + value + '\'' + ", mSize='" + size
                + '\'' + '}';
    }
}
