/*
 * Records the outcome of one rule action: its type, id, execution time and a TransInfoEntity with
 * further details. Only the fields are annotated, and the accessor names yield the same keys.
 * toString embeds TransInfoEntity.toString for the details.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseActionResultEntity implements Serializable
{
    private static final long serialVersionUID = 8834390900883941410L;

    /**
     * Kept as a String, and no parsing or time format is applied here.
     */
    @JSONField(name = "executeTime")
    private String mExecuteTime;

    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "transInfo")
    private TransInfoEntity mTransInfo;

    @JSONField(name = "type")
    private String mType;

    public String getExecuteTime()
    {
        return mExecuteTime;
    }

    public String getId()
    {
        return mId;
    }

    public TransInfoEntity getTransInfo()
    {
        return mTransInfo;
    }

    public String getType()
    {
        return mType;
    }

    public void setExecuteTime(String executeTime)
    {
        mExecuteTime = executeTime;
    }

    public void setId(String id)
    {
        this.mId = id;
    }

    public void setTransInfo(TransInfoEntity transInfo)
    {
        mTransInfo = transInfo;
    }

    public void setType(String type)
    {
        mType = type;
    }

    @Override
    public String toString()
    {
        // A null mTransInfo prints as null; otherwise its own toString output is embedded before
        // the closing brace.
        return "BaseActionResultEntity{" + "type='" + mType + "', id='" + mId + "', executeTime='" + mExecuteTime
            + "', transInfo=" + mTransInfo + "}";
    }
}
