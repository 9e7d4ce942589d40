/*
 * A Serializable, JSON-mapped record of a rule condition with an id, a type and a push message
 * string, and no behaviour beyond field access.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Condition implements Serializable
{
    private static final long serialVersionUID = 7173146172171205611L;

    @JSONField(name = "id")
    private String mId;

    /**
     * The wire key pushMsg differs from the Java name PushMessage. The annotations on the field,
     * getter and setter keep it as pushMsg, because the getter name alone would give pushMessage.
     */
    @JSONField(name = "pushMsg")
    private String mPushMessage;

    @JSONField(name = "type")
    private String mType;

    @JSONField(name = "id")
    public String getId()
    {
        return mId;
    }

    @JSONField(name = "pushMsg")
    public String getPushMessage()
    {
        return mPushMessage;
    }

    @JSONField(name = "type")
    public String getType()
    {
        return mType;
    }

    @JSONField(name = "id")
    public void setId(String id)
    {
        mId = id;
    }

    @JSONField(name = "pushMsg")
    public void setPushMessage(String pushMessage)
    {
        mPushMessage = pushMessage;
    }

    @JSONField(name = "type")
    public void setType(String type)
    {
        mType = type;
    }
}
