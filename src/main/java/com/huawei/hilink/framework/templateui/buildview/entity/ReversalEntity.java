/*
 * Describes one entry of the "reversal" list bound from JSON. Each entry has an int value and a
 * string value, four icon references split by normal or disabled and day or night, icon width and
 * height, a highlight int, a list of LockEntity rules and a DisableEntity. ReversalTemplateCommand
 * holds these entries in its list. Every property pairs a public field with a getter and setter
 * annotated with the same JSON key.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 反转显示效果
 */
public class ReversalEntity {
    /**
     * The int and string forms of the value are bound separately from "value" and "valueString".
     * Neither is derived from the other, and a missing "value" reads as 0.
     */
    @JSONField(name = "value")
    public int mValue;

    @JSONField(name = "valueString")
    public String mValueString;

    @JSONField(name = "icon")
    public String mIcon;

    /**
     * The four icon fields are independent strings. Nothing in this class falls back from a night
     * or disabled icon to the plain "icon" when one is null.
     */
    @JSONField(name = "disableIcon")
    public String mDisableIcon;

    @JSONField(name = "iconNight")
    public String mIconNight;

    @JSONField(name = "disableIconNight")
    public String mDisableIconNight;

    /**
     * Null when "lock" is absent; otherwise each array element becomes a LockEntity.
     */
    @JSONField(name = "lock")
    public List<LockEntity> mLockList;

    @JSONField(name = "disable")
    public DisableEntity mDisable;

    /**
     * Width and height are ints bound as given, with no unit conversion or range check here.
     * Absent keys leave them at 0.
     */
    @JSONField(name = "iconWidth")
    public int mIconWidth;

    @JSONField(name = "iconHeight")
    public int mIconHeight;

    /**
     * Stored as an int rather than a boolean, so any number from the JSON is kept as it is.
     */
    @JSONField(name = "highlight")
    public int mHighlight;

    @JSONField(name = "disable")
    public DisableEntity getDisable() {
        return mDisable;
    }

    @JSONField(name = "disableIcon")
    public String getDisableIcon() {
        return mDisableIcon;
    }

    @JSONField(name = "disableIconNight")
    public String getDisableIconNight() {
        return mDisableIconNight;
    }

    @JSONField(name = "highlight")
    public int getHighlight() {
        return mHighlight;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "iconHeight")
    public int getIconHeight() {
        return mIconHeight;
    }

    @JSONField(name = "iconNight")
    public String getIconNight() {
        return mIconNight;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth() {
        return mIconWidth;
    }

    @JSONField(name = "lock")
    public List<LockEntity> getLockList() {
        return mLockList;
    }

    @JSONField(name = "value")
    public int getValue() {
        return mValue;
    }

    @JSONField(name = "valueString")
    public String getValueString() {
        return mValueString;
    }

    @JSONField(name = "disable")
    public void setDisable(DisableEntity disable) {
        mDisable = disable;
    }

    @JSONField(name = "disableIcon")
    public void setDisableIcon(String disableIcon) {
        mDisableIcon = disableIcon;
    }

    @JSONField(name = "disableIconNight")
    public void setDisableIconNight(String disableIconNight) {
        mDisableIconNight = disableIconNight;
    }

    @JSONField(name = "highlight")
    public void setHighlight(int highlight) {
        mHighlight = highlight;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        mIcon = icon;
    }

    @JSONField(name = "iconHeight")
    public void setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
    }

    @JSONField(name = "iconNight")
    public void setIconNight(String iconNight) {
        mIconNight = iconNight;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
    }

    @JSONField(name = "lock")
    public void setLockList(List<LockEntity> lockList) {
        mLockList = lockList;
    }

    @JSONField(name = "value")
    public void setValue(int value) {
        mValue = value;
    }

    @JSONField(name = "valueString")
    public void setValueString(String valueString) {
        mValueString = valueString;
    }

    /**
     * The text lists every field except mHighlight.
     */
    @Override
    public String toString() {
        return "ReversalEntity{" + "mValue='" + mValue + '\'' + ", mValueString='" + mValueString + '\''
            + ", mIcon='" + mIcon + '\'' + ", mDisableIcon='" + mDisableIcon + '\'' + ", mIconNight='" + mIconNight
            + '\'' + ", mDisableIconNight='" + mDisableIconNight + '\'' + ", mLockList='" + mLockList + '\''
            + ", mDisable='" + mDisable + '\'' + ", mIconWidth='" + mIconWidth + '\'' + ", mIconHeight='"
            + mIconHeight + '\'' + '}';
    }
}
