/*
 * Describes one displayable item inside a template: an icon with default and disabled variants,
 * optional icon text with its colour, a nested TextDisplayModel for text labels, an action string,
 * and sizing and gravity hints. DisplayModel, EnumModel, IncreaseDecreaseModel,
 * MultifunctionModel, ProgressModel and ReversalModel hold these items singly or in lists. Fields
 * are public, getters and setters only pass references, and nothing checks that sizes are positive
 * or strings non-empty.
 */
package com.huawei.hilink.framework.template.model;

/**
 * 界面显示实体类
 */
public class DisplayItemModel {
    public String subType;
    public String action;
    /**
     * Nested model; null when no text layout is set, in which case toString prints 'null'.
     */
    public TextDisplayModel textDisplay;
    public String icon;
    /**
     * Three icon strings, the main one, a default and a disabled-state variant; nothing in this
     * class picks which one is shown.
     */
    public String defaultIcon;
    public String disableIcon;
    public String iconText;
    public String iconTextColor;
    public String heightType;

    /**
     * Two separate gravity strings, one for the item and one for its layout, kept as raw strings.
     */
    public String itemGravity;
    public String itemLayoutGravity;

    /**
     * Icon size as ints, 0 when unset.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * False by default; read through getIsIconSupportMirror.
     */
    public boolean isIconSupportMirror;

    public String getAction() {
        return action;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public String getDisableIcon() {
        return disableIcon;
    }

    public String getHeightType() {
        return heightType;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public String getIconText() {
        return iconText;
    }

    public String getIconTextColor() {
        return iconTextColor;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public boolean getIsIconSupportMirror() {
        return isIconSupportMirror;
    }

    public String getItemGravity() {
        return itemGravity;
    }

    public String getItemLayoutGravity() {
        return itemLayoutGravity;
    }

    public String getSubType() {
        return subType;
    }

    public TextDisplayModel getTextDisplay() {
        return textDisplay;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setDisableIcon(String disableIcon) {
        this.disableIcon = disableIcon;
    }

    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconText(String iconText) {
        this.iconText = iconText;
    }

    public void setIconTextColor(String iconTextColor) {
        this.iconTextColor = iconTextColor;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIsIconSupportMirror(boolean isIconSupportMirror) {
        this.isIconSupportMirror = isIconSupportMirror;
    }

    public void setItemGravity(String itemGravity) {
        this.itemGravity = itemGravity;
    }

    public void setItemLayoutGravity(String itemLayoutGravity) {
        this.itemLayoutGravity = itemLayoutGravity;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTextDisplay(TextDisplayModel textDisplay) {
        this.textDisplay = textDisplay;
    }

    @Override
    public String toString() {
        // Includes every field in declaration order, with textDisplay printed through its own
        // toString.
        return "DisplayItemModel{"
            + "mSubType='" + subType + '\''
            + ", mAction='" + action + '\''
            + ", mTextDisplay='" + textDisplay + '\''
            + ", mIcon='" + icon + '\''
            + ", mDefaultIcon='" + defaultIcon + '\''
            + ", mDisableIcon='" + disableIcon + '\''
            + ", mIconText='" + iconText + '\''
            + ", mIconTextColor='" + iconTextColor + '\''
            + ", mHeightType='" + heightType + '\''
            + ", mItemGravity='" + itemGravity + '\''
            + ", mItemLayoutGravity='" + itemLayoutGravity + '\''
            + ", mIconWidth='" + iconWidth + '\''
            + ", mIconHeight='" + iconHeight + '\''
            + ", mIsIconSupportMirror='" + isIconSupportMirror + '\''
            + '}';
    }
}
