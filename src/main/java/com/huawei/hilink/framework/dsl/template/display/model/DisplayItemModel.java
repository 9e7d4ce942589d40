/*
 * Mutable holder for one displayed item: a display type, an optional four-position
 * TextDisplayModel, and an icon with a primary and a second text line, each text carrying its own
 * color, size and style strings, plus gravity, icon size and two flags. It has no logic; each
 * value is stored and returned as set, and toString lists all of them for logging.
 */
package com.huawei.hilink.framework.dsl.template.display.model;

public class DisplayItemModel {
    /**
     * Every string field starts as null, so readers must treat null as unset; no colors or sizes
     * are parsed here.
     */
    public String displayType;
    /**
     * Nested model for text at four positions; null unless set.
     */
    public TextDisplayModel textDisplay;

    public String icon;
    public String iconText;
    public String iconTextColor;
    public String iconTextSize;
    public String iconTextStyle;

    /**
     * Second text line, mirroring the four primary icon text fields.
     */
    public String iconSecondText;
    public String iconSecondTextColor;
    public String iconSecondTextSize;
    public String iconSecondTextStyle;

    /**
     * Both gravity values are kept as raw strings and stay null until set.
     */
    public String itemGravity;
    public String itemLayoutGravity;

    /**
     * Separate from the text size fields, so icon and text sizes are set independently.
     */
    public String iconSize;

    /**
     * Both flags default to false when never set.
     */
    public boolean isDisablePic;
    public boolean isCanExtend;

    public String getDisplayType() {
        return displayType;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSecondText() {
        return iconSecondText;
    }

    public String getIconSecondTextColor() {
        return iconSecondTextColor;
    }

    public String getIconSecondTextSize() {
        return iconSecondTextSize;
    }

    public String getIconSecondTextStyle() {
        return iconSecondTextStyle;
    }

    public String getIconSize() {
        return iconSize;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIconTextColor() {
        return iconTextColor;
    }

    public String getIconTextSize() {
        return iconTextSize;
    }

    public String getIconTextStyle() {
        return iconTextStyle;
    }

    /**
     * Boolean accessors keep the full field name after get and set, so bean-style introspection
     * names these properties isCanExtend and isDisablePic rather than canExtend and disablePic.
     */
    public boolean getIsCanExtend() {
        return isCanExtend;
    }

    public boolean getIsDisablePic() {
        return isDisablePic;
    }

    public String getItemGravity() {
        return itemGravity;
    }

    public String getItemLayoutGravity() {
        return itemLayoutGravity;
    }

    public TextDisplayModel getTextDisplay() {
        return textDisplay;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconSecondText(String iconSecondText) {
        this.iconSecondText = iconSecondText;
    }

    public void setIconSecondTextColor(String iconSecondTextColor) {
        this.iconSecondTextColor = iconSecondTextColor;
    }

    public void setIconSecondTextSize(String iconSecondTextSize) {
        this.iconSecondTextSize = iconSecondTextSize;
    }

    public void setIconSecondTextStyle(String iconSecondTextStyle) {
        this.iconSecondTextStyle = iconSecondTextStyle;
    }

    public void setIconSize(String iconSize) {
        this.iconSize = iconSize;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setIconTextColor(String iconTextColor) {
        this.iconTextColor = iconTextColor;
    }

    public void setIconTextSize(String iconTextSize) {
        this.iconTextSize = iconTextSize;
    }

    public void setIconTextStyle(String iconTextStyle) {
        this.iconTextStyle = iconTextStyle;
    }

    public void setIsCanExtend(boolean isCanExtend) {
        this.isCanExtend = isCanExtend;
    }

    public void setIsDisablePic(boolean isDisablePic) {
        this.isDisablePic = isDisablePic;
    }

    public void setItemGravity(String itemGravity) {
        this.itemGravity = itemGravity;
    }

    public void setItemLayoutGravity(String itemLayoutGravity) {
        this.itemLayoutGravity = itemLayoutGravity;
    }

    public void setTextDisplay(TextDisplayModel textDisplay) {
        this.textDisplay = textDisplay;
    }

    /**
     * Labels carry an m prefix that the field names lack, and textDisplay prints through its own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "DisplayItemModel{" +
                "mDisplayType='" + displayType + '\'' +
                ", mTextDisplay='" + textDisplay + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mIconText='" + iconText + '\'' +
                ", mIconTextColor='" + iconTextColor + '\'' +
                ", mIconTextSize='" + iconTextSize + '\'' +
                ", mIconTextStyle='" + iconTextStyle + '\'' +
                ", mIconSecondText='" + iconSecondText + '\'' +
                ", mIconSecondTextColor='" + iconSecondTextColor + '\'' +
                ", mIconSecondTextSize='" + iconSecondTextSize + '\'' +
                ", mIconSecondTextStyle='" + iconSecondTextStyle + '\'' +
                ", mItemGravity='" + itemGravity + '\'' +
                ", mItemLayoutGravity='" + itemLayoutGravity + '\'' +
                ", mIsDisablePic='" + isDisablePic + '\'' +
                ", mIsCanExtend='" + isCanExtend + '\'' +
                '}';
    }
}
