package com.huawei.hilink.framework.dsl.material.text;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.dsl.material.Variation;

import java.util.Arrays;

/**
 * Text whose content is chosen by data: a path, a default and a list of variations, plus type,
 * size, colour and style from Text. "default" is a Java keyword, so the names are mDefault and
 * aDefault while the JSON key stays "default".
 */
public class DynamicText extends Text {
    /**
     * definition of path
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * definition of default value
     */
    @JSONField(name = "default")
    public String mDefault;

    /**
     * definition of value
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
     * The colour JSONObject prints as JSON text.
     */
    @Override
    public String toString() {
        return "DynamicText{" +
                "mColour='" + mColour + '\'' +
                ", mType='" + mType + '\'' +
                ", mValue='" + Arrays.toString(mValue) + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mStyle='" + mStyle + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mDefault='" + mDefault + '\'' +
                '}';
    }
}
