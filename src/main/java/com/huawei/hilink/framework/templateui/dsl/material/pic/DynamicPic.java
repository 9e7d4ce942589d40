/*
 * A picture description that adds a path, a default string and an array of Variation entries under
 * key value to the type and size inherited from Pic.
 */
package com.huawei.hilink.framework.templateui.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.Variation;

import java.util.Arrays;

public class DynamicPic extends Pic {
    @JSONField(name = "path")
    public String path;
    /**
     * Since default cannot be a Java identifier, the annotation maps the key default onto
     * defaultValue, and getDefault and setDefault map to it too.
     */
    @JSONField(name = "default")
    public String defaultValue;
    @JSONField(name = "value")
    public Variation[] values;

    @JSONField(name = "default")
    public String getDefault() {
        return defaultValue;
    }

    @JSONField(name = "path")
    public String getPath() {
        return path;
    }

    @JSONField(name = "value")
    public Variation[] getValue() {
        return values;
    }

    @JSONField(name = "default")
    public void setDefault(String mDefault) {
        this.defaultValue = mDefault;
    }

    @JSONField(name = "path")
    public void setPath(String mPath) {
        this.path = mPath;
    }

    @JSONField(name = "value")
    public void setValue(Variation[] mValue) {
        this.values = mValue;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each Variation in turn, or "null" when the array was never set.
        return "DynamicPic{" + "mType='" + type + '\'' + ", mSize='" + size + '\'' + ", mPath='" + path + '\''
                + ", mDefault='" + defaultValue + '\'' + ", mValue='" + Arrays.toString(values) + '\'' + '}';
    }
}
