/*
 * Base of the parsed display content types, holding only the type string that fastjson maps to the
 * JSON key type.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DisplayContent {
    @JSONField(name = "type") public String mType;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "DisplayContent{" +
                "mType='" + mType + '\'' +
                '}';
    }
}
