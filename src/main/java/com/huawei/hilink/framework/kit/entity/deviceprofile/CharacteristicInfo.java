/*
 * Describes one characteristic of a device profile: its name, type, range, step, maximum string
 * length, access method, report flag, description, unit, nested properties and enum choices. The
 * range, step and maxLength values are held as Strings under the JSON keys min, max, step and
 * maxLength, and the getReal and setReal accessors read and write that text unchanged. A second
 * set of int accessors, excluded from serialization, parses those Strings on read and formats ints
 * into them on write, so both views share one stored value. Nested properties use this same class,
 * so a characteristic can contain further characteristics to any depth.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.StringBuilderAppender;

public class CharacteristicInfo implements Serializable {
    private static final long serialVersionUID = 7322765828337185178L;

    /**
     * 属性名
     */
    @JSONField(name = "characteristicName")
    private String mCharacteristicName;

    /**
     * 属性类型
     */
    @JSONField(name = "characteristicType")
    private String mCharacteristicType;

    /**
     * 最小值
     */
    @JSONField(name = "min")
    private String mRealMin;

    /**
     * 最大值
     */
    @JSONField(name = "max")
    private String mRealMax;

    /**
     * 字符串的最大长度
     */
    @JSONField(name = "maxLength")
    private String mRealMaxLength;

    /**
     * 步长
     */
    @JSONField(name = "step")
    private String mRealStep;

    @JSONField(name = "method")
    private String mMethod;

    /**
     * 是否上报
     */
    @JSONField(name = "report")
    private int mReport;

    /**
     * 描述
     */
    @JSONField(name = "descCh")
    private String mDescription;

    /**
     * 单位
     */
    @JSONField(name = "unit")
    private String mUnit;

    /**
     * Characteristic支持properties结构
     */
    @JSONField(name = "properties")
    private List<CharacteristicInfo> mProperties;

    /**
     * 属性值为枚举类型时的枚举集合
     */
    @JSONField(name = "enumList")
    private List<EnumInfo> mEnumList;

    @JSONField(name = "characteristicName")
    public String getCharacteristicName() {
        return mCharacteristicName;
    }

    @JSONField(name = "characteristicType")
    public String getCharacteristicType() {
        return mCharacteristicType;
    }

    @JSONField(name = "descCh")
    public String getDescription() {
        return mDescription;
    }

    @JSONField(name = "enumList")
    public List<EnumInfo> getEnumList() {
        return mEnumList;
    }

    /**
     * Parses the text with Float.parseFloat and casts it to int, which drops the fraction toward
     * zero: "12.7" gives 12 and "-3.9" gives -3. A null, empty or unparseable string yields
     * Integer.MIN_VALUE, which callers cannot tell apart from a real maximum of that value. Values
     * outside the int range clamp, so "1e10" gives 2147483647.
     */
    @JSONField(serialize = false)
    public int getMax() {
        try {
            return TextUtils.isEmpty(mRealMax) ? Integer.MIN_VALUE : (int) Float.parseFloat(mRealMax);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Uses the same parsing as getMax, but an absent or unparseable value yields 0, so a missing
     * length and a length of zero look the same. Because the parse goes through float, large
     * integers lose precision: "16777217" comes back as 16777216.
     */
    @JSONField(serialize = false)
    public int getMaxLength() {
        try {
            return TextUtils.isEmpty(mRealMaxLength) ? 0 : (int) Float.parseFloat(mRealMaxLength);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @JSONField(name = "method")
    public String getMethod() {
        return mMethod;
    }

    /**
     * Works like getMax: the fraction is truncated toward zero and Integer.MIN_VALUE is returned
     * for null, empty or unparseable text. The string "NaN" parses without error but casts to 0.
     */
    @JSONField(serialize = false)
    public int getMin() {
        try {
            return TextUtils.isEmpty(mRealMin) ? Integer.MIN_VALUE : (int) Float.parseFloat(mRealMin);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns the nested list as held, or null when the JSON had no properties key.
     */
    @JSONField(name = "properties")
    public List<CharacteristicInfo> getProperties() {
        return mProperties;
    }

    @JSONField(name = "max")
    public String getRealMax() {
        return mRealMax;
    }

    @JSONField(name = "maxLength")
    public String getRealMaxLength() {
        return mRealMaxLength;
    }

    @JSONField(name = "min")
    public String getRealMin() {
        return mRealMin;
    }

    @JSONField(name = "step")
    public String getRealStep() {
        return mRealStep;
    }

    /**
     * A primitive int that reads as 0 when report is absent from the JSON.
     */
    @JSONField(name = "report")
    public int getReport() {
        return mReport;
    }

    /**
     * 获得整数步长
     *
     * @return 返回步长，为空或无法解析时返回0
     */
    @JSONField(serialize = false)
    public int getStep() {
        // A fractional step such as "0.5" truncates to 0, the same result as a missing step, so
        // integer callers cannot see steps below one; getRealStep still returns the original text.
        try {
            return TextUtils.isEmpty(mRealStep) ? 0 : (int) Float.parseFloat(mRealStep);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @JSONField(name = "unit")
    public String getUnit() {
        return mUnit;
    }

    @JSONField(name = "characteristicName")
    public void setCharacteristicName(String characteristicName) {
        this.mCharacteristicName = characteristicName;
    }

    @JSONField(name = "characteristicType")
    public void setCharacteristicType(String characteristicType) {
        this.mCharacteristicType = characteristicType;
    }

    @JSONField(name = "descCh")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    @JSONField(name = "enumList")
    public void setEnumList(List<EnumInfo> enumList) {
        this.mEnumList = enumList;
    }

    /**
     * 设置最大值
     *
     * @param maxValue 最大值
     */
    @JSONField(serialize = false)
    public void setMax(int maxValue) {
        // Overwrites the String behind the max JSON key, so after setMax(5) getRealMax returns "5"
        // and getMax returns 5, and any fraction the JSON held is lost.
        this.mRealMax = String.valueOf(maxValue);
    }

    /**
     * 设置字符串最大长度
     *
     * @param maxLength 最大长度
     */
    @JSONField(serialize = false)
    public void setMaxLength(int maxLength) {
        this.mRealMaxLength = String.valueOf(maxLength);
    }

    @JSONField(name = "method")
    public void setMethod(String method) {
        this.mMethod = method;
    }

    /**
     * 设置最小值
     *
     * @param minValue 最小值
     */
    @JSONField(serialize = false)
    public void setMin(int minValue) {
        this.mRealMin = String.valueOf(minValue);
    }

    @JSONField(name = "properties")
    public void setProperties(List<CharacteristicInfo> properties) {
        this.mProperties = properties;
    }

    @JSONField(name = "max")
    public void setRealMax(String max) {
        this.mRealMax = max;
    }

    @JSONField(name = "maxLength")
    public void setRealMaxLength(String maxLength) {
        this.mRealMaxLength = maxLength;
    }

    @JSONField(name = "min")
    public void setRealMin(String min) {
        this.mRealMin = min;
    }

    @JSONField(name = "step")
    public void setRealStep(String step) {
        this.mRealStep = step;
    }

    @JSONField(name = "report")
    public void setReport(int report) {
        this.mReport = report;
    }

    /**
     * 设置步长参数
     *
     * @param step 步长参数
     */
    @JSONField(serialize = false)
    public void setStep(int step) {
        this.mRealStep = String.valueOf(step);
    }

    @JSONField(name = "unit")
    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    @Override
    public String toString() {
        // Prints the raw String forms of min, max, step and maxLength, not the parsed ints. The
        // nested properties are printed through the list's own toString, which recurses into each
        // child.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CharacteristicInfo{characteristicName='").append(mCharacteristicName).append('\'')
                .append(", characteristicType='").append(mCharacteristicType).append('\'')
                .append(", min=").append(mRealMin)
                .append(", max=").append(mRealMax)
                .append(", step=").append(mRealStep)
                .append(", maxLength=").append(mRealMaxLength)
                .append(", method='").append(mMethod)
                .append(", report=").append(mReport)
                .append("', descCh=").append(mDescription)
                .append("', uint='").append(mUnit).append('\'')
                .append(", properties=").append(mProperties)
                .append(", enumList=");
        // The enum list and the closing brace go to StringBuilderAppender.appendListAndChar, and
        // its result is returned.
        return StringBuilderAppender.appendListAndChar(stringBuilder, mEnumList, '}');
    }
}
