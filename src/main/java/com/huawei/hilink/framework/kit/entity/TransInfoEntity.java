/*
 * Carries group settings as JSON: group and big group ids, label, conflict type, prompt info,
 * colour, colour temperature colour, product id and a white value. The constructor seeds colour
 * and colour temperature colour with Integer.MAX_VALUE so an unset value can be told apart from a
 * real one, while the other Integer field starts null. mWhite has no annotation, so fastjson takes
 * its key from the getWhite and setWhite bean name. toString leaves out product id and white.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TransInfoEntity implements Serializable {
    /**
     * Fixed serial version; changing it stops Java deserialization of instances written with this
     * value.
     */
    private static final long serialVersionUID = -3307050514216457275L;

    @JSONField(name = "groupId")
    private String mGroupId;

    @JSONField(name = "label")
    private String mLabel;

    @JSONField(name = "conflictType")
    private String mConflictType;

    /**
     * Boxed Integer, so a record without promptInfo keeps null here.
     */
    @JSONField(name = "promptInfo")
    private Integer mPromptInfo;

    @JSONField(name = "colour")
    private Integer mColour;

    @JSONField(name = "colorTemperatureColor")
    private Integer mColorTemperatureColor;

    @JSONField(name = "bigGroupId")
    private String mBigGroupId;

    /**
     * Primitive int with no sentinel: an unset white value reads as 0, the same as an explicit 0.
     */
    private int mWhite;

    /**
     * The JSON key is literally "mProductId", prefix included, unlike every other key here;
     * producers and consumers must use that exact spelling.
     */
    @JSONField(name = "mProductId")
    private String mProductId;

    public TransInfoEntity() {
        super();
        // Chained assignment sets both fields to Integer.MAX_VALUE. Example: parsing JSON without
        // a "colour" key leaves getColour() at 2147483647, while "colour":0 gives 0, so callers
        // can test against MAX_VALUE for absence; an explicit "colour":null would instead store
        // null.
        mColorTemperatureColor = mColour = Integer.MAX_VALUE;
    }

    @JSONField(name = "bigGroupId")
    public String getBigGroupId() {
        return this.mBigGroupId;
    }

    @JSONField(name = "colorTemperatureColor")
    public Integer getColorTemperatureColor() {
        return this.mColorTemperatureColor;
    }

    @JSONField(name = "colour")
    public Integer getColour() {
        return this.mColour;
    }

    @JSONField(name = "conflictType")
    public String getConflictType() {
        return this.mConflictType;
    }

    @JSONField(name = "groupId")
    public String getGroupId() {
        return this.mGroupId;
    }

    @JSONField(name = "label")
    public String getLabel() {
        return this.mLabel;
    }

    @JSONField(name = "mProductId")
    public String getProductId() {
        return this.mProductId;
    }

    @JSONField(name = "promptInfo")
    public Integer getPromptInfo() {
        return this.mPromptInfo;
    }

    /**
     * 获取 white 值
     *
     * @return white 值
     */
    public int getWhite() {
        return mWhite;
    }

    /**
     * 设置大组 id
     *
     * @param aBigGroupId 大组 id
     */
    @JSONField(name = "bigGroupId")
    public void setBigGroupId(String aBigGroupId) {
        this.mBigGroupId = aBigGroupId;
    }

    /**
     * 设置colorTemperatureColor
     *
     * @param aColorTemperatureColor colorTemperatureColor
     */
    @JSONField(name = "colorTemperatureColor")
    public void setColorTemperatureColor(Integer aColorTemperatureColor) {
        this.mColorTemperatureColor = aColorTemperatureColor;
    }

    /**
     * 设置颜色
     *
     * @param aColour 颜色
     */
    @JSONField(name = "colour")
    public void setColour(Integer aColour) {
        this.mColour = aColour;
    }

    /**
     * 设置 conflictType
     *
     * @param aConflictType conflictType
     */
    @JSONField(name = "conflictType")
    public void setConflictType(String aConflictType) {
        this.mConflictType = aConflictType;
    }

    /**
     * 设置组 id
     *
     * @param aGroupId 组 id
     */
    @JSONField(name = "groupId")
    public void setGroupId(String aGroupId) {
        this.mGroupId = aGroupId;
    }

    /**
     * 设置label
     *
     * @param aLabel label
     */
    @JSONField(name = "label")
    public void setLabel(String aLabel) {
        this.mLabel = aLabel;
    }

    /**
     * 设置产品 id
     *
     * @param aProductId 产品 id
     */
    @JSONField(name = "mProductId")
    public void setProductId(String aProductId) {
        this.mProductId = aProductId;
    }

    /**
     * 设置prompt info
     *
     * @param aPromptInfo 提示信息
     */
    @JSONField(name = "promptInfo")
    public void setPromptInfo(Integer aPromptInfo) {
        this.mPromptInfo = aPromptInfo;
    }

    /**
     * 设置 white 值
     *
     * @param aWhite white 值
     */
    public void setWhite(int aWhite) {
        this.mWhite = aWhite;
    }

    @Override
    public String toString() {
        // Product id and white are not included in this text.
        return "TransInfoEntity{" + "groupId='" + mGroupId + '\'' + ", label='" + mLabel + '\''
            + ", conflictType='" + mConflictType + '\'' + ", promptInfo=" + mPromptInfo + ", colour="
            + mColour + ", colorTemperatureColor=" + mColorTemperatureColor + ", bigGroupId='"
            + mBigGroupId + '\'' + '}';
    }
}
