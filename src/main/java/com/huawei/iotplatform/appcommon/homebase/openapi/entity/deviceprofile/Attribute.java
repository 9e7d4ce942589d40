/*
 * Holds one device-profile attribute as fastjson binds it: a name and type, an enable flag,
 * optional numeric settings (default, min, max, step) with a unit, and a list of enum entries.
 * Each enum entry is a CommonDbEnumInfo whose related fields carry further Attribute lists, so
 * attributes can nest to any depth and toString recurses through them. Each accessor repeats its
 * field's JSON key, so a key is written in three places that must change together.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class Attribute implements Serializable
{
    /**
     * Fixed so that Java serialization stays compatible; changing it makes previously serialized
     * Attribute instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6768133555752703802L;
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "type")
    private String mType;
    /**
     * A primitive int, so a missing "enable" key leaves 0. The boxed Integer fields below stay
     * null when their key is absent, which lets callers tell "not given" apart from zero.
     */
    @JSONField(name = "enable")
    private int mEnable;
    @JSONField(name = "defaultVal")
    private Integer mDefaultVal;
    @JSONField(name = "min")
    private Integer mMin;
    @JSONField(name = "max")
    private Integer mMax;
    @JSONField(name = "step")
    private Integer mStep;
    @JSONField(name = "unit")
    private String mUnit;
    @JSONField(name = "enumList")
    private List<CommonDbEnumInfo> mEnumList;

    @JSONField(name="defaultVal")
    public Integer getDefaultVal()
    {
        return mDefaultVal;
    }

    @JSONField(name="enable")
    public int getEnable()
    {
        return mEnable;
    }

    @JSONField(name="enumList")
    public List<CommonDbEnumInfo> getEnumList()
    {
        return mEnumList;
    }

    @JSONField(name="max")
    public Integer getMax()
    {
        return mMax;
    }

    @JSONField(name="min")
    public Integer getMin()
    {
        return mMin;
    }

    @JSONField(name="name")
    public String getName()
    {
        return mName;
    }

    @JSONField(name="step")
    public Integer getStep()
    {
        return mStep;
    }

    @JSONField(name="type")
    public String getType()
    {
        return mType;
    }

    @JSONField(name="unit")
    public String getUnit()
    {
        return mUnit;
    }

    @JSONField(name="defaultVal")
    public void setDefaultVal(Integer mDefaultVal)
    {
        this.mDefaultVal = mDefaultVal;
    }

    @JSONField(name="enable")
    public void setEnable(int mEnable)
    {
        this.mEnable = mEnable;
    }

    @JSONField(name="enumList")
    public void setEnumList(List<CommonDbEnumInfo> mEnumList)
    {
        this.mEnumList = mEnumList;
    }

    @JSONField(name="max")
    public void setMax(Integer mMax)
    {
        this.mMax = mMax;
    }

    @JSONField(name="min")
    public void setMin(Integer mMin)
    {
        this.mMin = mMin;
    }

    @JSONField(name="name")
    public void setName(String mName)
    {
        this.mName = mName;
    }

    @JSONField(name="step")
    public void setStep(Integer mStep)
    {
        this.mStep = mStep;
    }

    @JSONField(name="type")
    public void setType(String mType)
    {
        this.mType = mType;
    }

    @JSONField(name="unit")
    public void setUnit(String mUnit)
    {
        this.mUnit = mUnit;
    }

    @Override
    public String toString()
    {
        // Builds a single-line dump in which string fields are single-quoted and numbers and the
        // enum list are not, and nulls print as null. For example, name "temp" with enable 1 and
        // nothing else set gives Attribute{name='temp', type='null', enable=1, defaultVal=null,
        // min=null, max=null, step=null, unit='null', enumList=null}. The enum list prints through
        // CommonDbEnumInfo.toString, which prints any nested attributes in turn.
        StringBuilder stringBuilder = new StringBuilder("Attribute{name='");
        stringBuilder.append(this.mName);
        stringBuilder.append('\'');
        stringBuilder.append(", type='");
        stringBuilder.append(this.mType);
        stringBuilder.append('\'');
        stringBuilder.append(", enable=");
        stringBuilder.append(this.mEnable);
        stringBuilder.append(", defaultVal=");
        stringBuilder.append(this.mDefaultVal);
        stringBuilder.append(", min=");
        stringBuilder.append(this.mMin);
        stringBuilder.append(", max=");
        stringBuilder.append(this.mMax);
        stringBuilder.append(", step=");
        stringBuilder.append(this.mStep);
        stringBuilder.append(", unit='");
        stringBuilder.append(this.mUnit);
        stringBuilder.append("\', enumList=");
        stringBuilder.append(this.mEnumList);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
