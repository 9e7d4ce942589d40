/*
 * Wraps a single value under the JSON key "text", which fastjson fills through the annotated
 * accessors. toString prints the value single-quoted, for example OfflineInfo{text='null'} when it
 * is unset.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OfflineInfo implements Serializable
{
    private static final long serialVersionUID = -7541911320493801227L;

    @JSONField(name = "text")
    private String mText;


    @JSONField(name="text")
    public String getText()
    {
        return mText;
    }

    @JSONField(name="text")
    public void setText(String mText)
    {
        this.mText = mText;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("OfflineInfo{text='");
        stringBuilder.append(this.mText);
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
