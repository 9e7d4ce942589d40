/*
 * Holds one device-profile attribute as fastjson reads and writes it: its name, type, enable flag,
 * numeric default, range bounds, step, unit and an optional list of enum choices. Each field and
 * its getter and setter carry the same JSONField key, so parsing and writing use the same JSON
 * names whatever the Java names are. The class only stores data and builds a debug string, and
 * callers fill and read it through the accessors or the parser.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.StringBuilderAppender;

public class Attribute implements Serializable {
    /**
     * Fixed identifier for Java serialization; changing it makes Attribute objects serialized
     * earlier fail to load.
     */
    private static final long serialVersionUID = 6768133555752703802L;

    /**
     * 属性名
     */
    @JSONField(name = "name")
    private String mName;

    /**
     * 属性类型
     */
    @JSONField(name = "type")
    private String mType;

    /**
     * 属性是否有效
     */
    @JSONField(name = "enable")
    private int mEnable;

    /**
     * 属性默认值
     */
    @JSONField(name = "defaultVal")
    private Integer mDefaultValue;

    /**
     * 取值范围最小值
     */
    @JSONField(name = "min")
    private Integer mMin;

    /**
     * 取值范围最大值
     */
    @JSONField(name = "max")
    private Integer mMax;

    /**
     * 属性步长
     */
    @JSONField(name = "step")
    private Integer mStep;

    /**
     * 属性的单位
     */
    @JSONField(name = "unit")
    private String mUnit;

    /**
     * 属性值为枚举类型时的枚举集合
     */
    @JSONField(name = "enumList")
    private List<EnumInfo> mEnumList;

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "enable")
    public int getEnable() {
        return mEnable;
    }

    /**
     * Returns null when the JSON had no defaultVal key, because the field is a boxed Integer. The
     * same holds for min, max and step, whereas enable is a primitive int and reads as 0 when
     * absent.
     */
    @JSONField(name = "defaultVal")
    public Integer getDefaultValue() {
        return mDefaultValue;
    }

    @JSONField(name = "min")
    public Integer getMin() {
        return mMin;
    }

    @JSONField(name = "max")
    public Integer getMax() {
        return mMax;
    }

    @JSONField(name = "step")
    public Integer getStep() {
        return mStep;
    }

    @JSONField(name = "unit")
    public String getUnit() {
        return mUnit;
    }

    @JSONField(name = "enumList")
    public List<EnumInfo> getEnumList() {
        return mEnumList;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "enable")
    public void setEnable(int enable) {
        this.mEnable = enable;
    }

    @JSONField(name = "defaultVal")
    public void setDefaultValue(Integer defaultValue) {
        this.mDefaultValue = defaultValue;
    }

    @JSONField(name = "min")
    public void setMin(Integer min) {
        this.mMin = min;
    }

    @JSONField(name = "max")
    public void setMax(Integer max) {
        this.mMax = max;
    }

    @JSONField(name = "step")
    public void setStep(Integer step) {
        this.mStep = step;
    }

    @JSONField(name = "unit")
    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    @JSONField(name = "enumList")
    public void setEnumList(List<EnumInfo> enumList) {
        this.mEnumList = enumList;
    }

    @Override
    public String toString() {
        // Appends every scalar field in declaration order, and boxed values that are null print as
        // the text null.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Attribute{mName='").append(mName).append('\'')
                .append(", mType='").append(mType).append('\'')
                .append(", mEnable=").append(mEnable)
                .append(", mDefaultValue=").append(mDefaultValue)
                .append(", mMin=").append(mMin)
                .append(", mMax=").append(mMax)
                .append(", mStep=").append(mStep)
                .append(", mUnit='").append(mUnit).append('\'')
                .append(", mEnumList=");
        // The enum list and the closing brace are handed to
        // StringBuilderAppender.appendListAndChar, and its result is returned as the string.
        return StringBuilderAppender.appendListAndChar(stringBuilder, mEnumList, '}');
    }
}
