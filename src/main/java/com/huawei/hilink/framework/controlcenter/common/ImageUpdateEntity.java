/*
 * Holds an image's id, url and type as strings. fastjson maps them to the JSON keys "id", "url"
 * and "type" through the annotated accessors, not through the field names.
 */
package com.huawei.hilink.framework.controlcenter.common;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片更新信息实体，字段通过JSON解析
 */
@Keep
public class ImageUpdateEntity {
    @Keep
    private String mId;
    @Keep
    private String mUrl;
    @Keep
    private String mType;

    /**
     * The public no-arg constructor lets fastjson create the object before calling the setters.
     * Each field stays null until its key is set.
     */
    public ImageUpdateEntity() {
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    /**
     * The JSONField name sets the key, so the method names getmId and getmUrl never appear in the
     * JSON.
     */
    @JSONField(name = "id")
    public String getmId() {
        return mId;
    }

    @JSONField(name = "url")
    public String getmUrl() {
        return mUrl;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        mType = type;
    }

    @JSONField(name = "id")
    public void setmId(String id) {
        mId = id;
    }

    @JSONField(name = "url")
    public void setmUrl(String url) {
        mUrl = url;
    }
}
