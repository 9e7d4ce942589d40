package com.huawei.hilink.framework.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.Variation;

import java.util.Arrays;

/**
 * A picture driven by data: a path, a default and a list of variations, plus type and size from
 * Pic. "default" is a Java keyword, so the field is mDefault and the setter takes aDefault, while
 * the annotation keeps the JSON key "default".
 */
public class DynamicPic extends Pic {
    /**
     * Definition of path
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * Definition of default value
     */
    @JSONField(name = "default")
    public String mDefault;

    /**
     * Definition of values
     */
    @JSONField(name = "value")
    public Variation[] mValue;

    /**
     * get mPath
     *
     * @return mPath
     */
    @JSONField(name = "path")
    public String getPath() {
        return mPath;
    }

    /**
     * get mDefault
     *
     * @return mDefault
     */
    @JSONField(name = "default")
    public String getDefault() {
        return mDefault;
    }

    /**
     * get mValue
     *
     * @return mValue
     */
    @JSONField(name = "value")
    public Variation[] getValue() {
        // Returns the held array, not a copy; null when "value" is absent.
        return mValue;
    }

    /**
     * set mPath
     *
     * @param path mPath
     */
    @JSONField(name = "path")
    public void setPath(String path) {
        mPath = path;
    }

    /**
     * set mDefault
     *
     * @param aDefault mDefault
     */
    @JSONField(name = "default")
    public void setDefault(String aDefault) {
        mDefault = aDefault;
    }

    /**
     * set mValue
     *
     * @param value mValue
     */
    @JSONField(name = "value")
    public void setValue(Variation[] value) {
        mValue = value;
    }

    /**
     * Includes the inherited type and size. A missing value array prints "null".
     */
    @Override
    public String toString() {
        return "DynamicPic{" +
                "mType='" + mType + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mDefault='" + mDefault + '\'' +
                ", mValue='" + Arrays.toString(mValue) + '\'' +
                ", mPath='" + mPath + '\'' +
                '}';
    }
}
