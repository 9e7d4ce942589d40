/*
 * Holds one condition as four strings: a type, a path, an operator and a value, which fastjson
 * fills through accessors annotated with the same keys. All four are stored as text, so any
 * comparison, type conversion or path lookup belongs to the code that reads them.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ConditionInfo implements Serializable
{
    private static final long serialVersionUID = -302241395829787240L;
    @JSONField(name = "type")
    private String mType;
    @JSONField(name = "value")
    private String mValue;
    @JSONField(name = "path")
    private String mPath;
    /**
     * Free text; no set of allowed operators is enforced here.
     */
    @JSONField(name = "operator")
    private String mOperator;

    @JSONField(name="operator")
    public String getOperator()
    {
        return mOperator;
    }

    @JSONField(name="path")
    public String getPath()
    {
        return mPath;
    }

    @JSONField(name="type")
    public String getType()
    {
        return mType;
    }

    @JSONField(name="value")
    public String getValue()
    {
        return mValue;
    }

    @JSONField(name="operator")
    public void setOperator(String mOperator)
    {
        this.mOperator = mOperator;
    }

    @JSONField(name="path")
    public void setPath(String mPath)
    {
        this.mPath = mPath;
    }

    @JSONField(name="type")
    public void setType(String mType)
    {
        this.mType = mType;
    }

    @JSONField(name="value")
    public void setValue(String mValue)
    {
        this.mValue = mValue;
    }

    @Override
    public String toString()
    {
        // Prints the fields in type, path, operator, value order, which differs from their
        // declaration order. Each value is single-quoted, so an unset operator shows as
        // operator='null'.
        StringBuilder stringBuilder = new StringBuilder("ConditionInfo{type='");
        stringBuilder.append(this.mType);
        stringBuilder.append('\'');
        stringBuilder.append(", path='");
        stringBuilder.append(this.mPath);
        stringBuilder.append('\'');
        stringBuilder.append(", operator='");
        stringBuilder.append(this.mOperator);
        stringBuilder.append('\'');
        stringBuilder.append(", value='");
        stringBuilder.append(this.mValue);
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
