package com.huawei.hilink.framework.dsl.material.pic;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base picture with "type" and "size" kept as strings. Subclasses add their own "value" key with
 * different types: a string in NormalPic, an array of variations in DynamicPic.
 */
public class Pic {
    /**
     * Definition of type
     */
    @JSONField(name = "type")
    public String mType;

    /**
     * Definition of size
     */
    @JSONField(name = "size")
    public String mSize;

    /**
     * get mSize
     *
     * @return mSize
     */
    @JSONField(name = "size")
    public String getSize() {
        return mSize;
    }

    /**
     * get mType
     *
     * @return mType
     */
    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * set mSize
     *
     * @param size mSize
     */
    @JSONField(name = "size")
    public void setSize(String size) {
        mSize = size;
    }

    /**
     * set mType
     *
     * @param type mType
     */
    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    /**
     * Both fields print "null" when unset.
     */
    @Override
    public String toString() {
        return "Pic{" +
                "mSize='" + mSize + '\'' +
                ", mType='" + mType + '\'' +
                '}';
    }
}
