/*
 * Carries one image update result as type, id and url strings. fastjson maps these to the JSON
 * keys named on the getters and setters, and @Keep protects the class and fields from code
 * shrinking.
 */
package com.huawei.hilink.framework.systemui.common;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 图片更新结果bean
 *
 */
@Keep
public class ImageUpdateEntity {
    @Keep
    public String mType;

    @Keep
    public String mId;

    @Keep
    public String mUrl;

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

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
        this.mType = type;
    }

    @JSONField(name = "id")
    public void setmId(String mId) {
        this.mId = mId;
    }

    @JSONField(name = "url")
    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

}
