/*
 * Holds the render settings for one item of a display card as plain mutable fields with matching
 * getters and setters. DisplayModel.updateModelValue receives these items from
 * ModelParser.getDisplayItemModel. It may rewrite the text through resolveDelayItem, stamps a view
 * status on each item and collects them into its ui list. The fields are public and also have
 * accessors, so either path can change them, and no accessor validates or converts a value.
 */
package com.huawei.hilink.framework.templateui.dsl.template.display.model;

/**
 * display item model
 *
 */
public class DisplayItemModel {
    /**
     * Display type is kept as a raw string; nothing here restricts its values.
     */
    public String mDisplayType;
    /**
     * Optional nested four-corner text layout; it is null until set.
     */
    public TextDisplayModel mTextDisplay;
    public String mIcon;
    /**
     * The size is a string, while the width and height below are ints; the two forms are stored
     * independently and nothing keeps them in step.
     */
    public String mIconSize;
    /**
     * Width and height stay 0 when never set.
     */
    public int mIconWidth;
    public int mIconHeight;
    /**
     * Read and written through getIsIconSupportMirror and setIsIconSupportMirror; it defaults to
     * false.
     */
    public boolean mIconSupportMirror;
    /**
     * For delay items, DisplayModel.resolveDelayItem reads this text as a JSON array of delay
     * entries and replaces it with a one-element array holding the chosen entry. The exact text
     * "[]" makes that method drop the item.
     */
    public String mText;
    /**
     * Colours, sizes and styles of each text line are raw strings; this class never parses them.
     */
    public String mTextColor;
    public String mTextSize;
    public String mTextStyle;
    public String mDownText;
    public String mLeftText;
    public String mUpRightText;
    public String mLeftTextColor;
    public String mUpRightTextColor;
    public String mDownTextColor;
    public String mItemGravity;
    public String mItemLayoutGravity;
    public String mHeightType;
    /**
     * Alternative icons are kept alongside mIcon; this class never chooses among them.
     */
    public String mDefaultIcon;
    public String mDisableIcon;
    /**
     * DisplayModel.updateModelValue sets 3 when its card is disabled and 1 otherwise; the value is
     * 0 before that.
     */
    public int mViewStatus;
    /**
     * Defaults to false and is read through isMoreItem.
     */
    public boolean mIsMoreItem;
    /**
     * The second-text fields are reached through getSecondTex, getSecondTexStyle and
     * setSecondTexStyle, whose names differ from the field names.
     */
    public String mSecondText;
    public String mSecondTextColor;
    public String mSecondTextSize;
    public String mSecondTextStyle;

    public String getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(String displayType) {
        this.mDisplayType = displayType;
    }

    public String getIconSize() {
        return mIconSize;
    }

    public void setIconSize(String iconSize) {
        this.mIconSize = iconSize;
    }

    public String getDefaultIcon() {
        return mDefaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.mDefaultIcon = defaultIcon;
    }

    public String getDisableIcon() {
        return mDisableIcon;
    }

    public void setDisableIcon(String disableIcon) {
        this.mDisableIcon = disableIcon;
    }

    public TextDisplayModel getTextDisplay() {
        return mTextDisplay;
    }

    public void setTextDisplay(TextDisplayModel textDisplay) {
        this.mTextDisplay = textDisplay;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        this.mTextColor = textColor;
    }

    public String getTextSize() {
        return mTextSize;
    }

    public void setTextSize(String textSize) {
        this.mTextSize = textSize;
    }

    public String getTextStyle() {
        return mTextStyle;
    }

    public void setTextStyle(String textStyle) {
        this.mTextStyle = textStyle;
    }

    public String getLeftText() {
        return mLeftText;
    }

    public void setLeftText(String leftText) {
        this.mLeftText = leftText;
    }

    public String getLeftTextColor() {
        return mLeftTextColor;
    }

    public void setLeftTextColor(String leftTextColor) {
        this.mLeftTextColor = leftTextColor;
    }

    public String getUpRightText() {
        return mUpRightText;
    }

    public void setUpRightText(String upRightText) {
        this.mUpRightText = upRightText;
    }

    public String getUpRightTextColor() {
        return mUpRightTextColor;
    }

    public void setUpRightTextColor(String upRightTextColor) {
        this.mUpRightTextColor = upRightTextColor;
    }

    public String getDownText() {
        return mDownText;
    }

    public void setDownText(String downText) {
        this.mDownText = downText;
    }

    public String getDownTextColor() {
        return mDownTextColor;
    }

    public void setDownTextColor(String downTextColor) {
        this.mDownTextColor = downTextColor;
    }

    public boolean getIsIconSupportMirror() {
        return mIconSupportMirror;
    }

    public void setIsIconSupportMirror(boolean mIconSupportMirror) {
        this.mIconSupportMirror = mIconSupportMirror;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.mIconWidth = iconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int iconHeight) {
        this.mIconHeight = iconHeight;
    }

    public String getItemGravity() {
        return mItemGravity;
    }

    public void setItemGravity(String itemGravity) {
        this.mItemGravity = itemGravity;
    }

    public String getItemLayoutGravity() {
        return mItemLayoutGravity;
    }

    public void setItemLayoutGravity(String mItemLayoutGravity) {
        this.mItemLayoutGravity = mItemLayoutGravity;
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void setViewStatus(int mViewStatus) {
        this.mViewStatus = mViewStatus;
    }

    public boolean isMoreItem() {
        return mIsMoreItem;
    }

    public void setIsMoreItem(boolean mIsMoreItem) {
        this.mIsMoreItem = mIsMoreItem;
    }

    public String getHeightType() {
        return mHeightType;
    }

    public void setHeightType(String heightType) {
        this.mHeightType = heightType;
    }

    public String getSecondTex() {
        return mSecondText;
    }

    public void setSecondText(String secondTex) {
        this.mSecondText = secondTex;
    }

    public String getSecondTextColor() {
        return mSecondTextColor;
    }

    public void setSecondTextColor(String secondTextColor) {
        this.mSecondTextColor = secondTextColor;
    }

    public String getSecondTextSize() {
        return mSecondTextSize;
    }

    public void setSecondTextSize(String secondTextSize) {
        this.mSecondTextSize = secondTextSize;
    }

    public String getSecondTexStyle() {
        return mSecondTextStyle;
    }

    public void setSecondTexStyle(String SecondTexStyle) {
        this.mSecondTextStyle = SecondTexStyle;
    }

    @Override
    public String toString() {
        // Prints only some of the fields and labels mText, mTextColor, mTextSize and mTextStyle as
        // mIconText, mIconTextColor, mIconTextSize and mIconTextStyle. Icon sizes, mirroring, side
        // texts, second texts, height type and alternative icons are left out, so a log line does
        // not show them.
        return "DisplayItemModel{" + "mDisplayType='" + mDisplayType + '\'' + ", mTextDisplay='" + mTextDisplay + '\''
            + ", mIcon='" + mIcon + '\'' + ", mIconText='" + mText + '\'' + ", mIconTextColor='" + mTextColor + '\''
            + ", mIconTextSize='" + mTextSize + '\'' + ", mIconTextStyle='" + mTextStyle + '\''
            + ", mItemGravity='" + mItemGravity + '\'' + ", mItemLayoutGravity='" + mItemLayoutGravity + '\''
            + ", mViewStatus='" + mViewStatus + '\'' + ", mIsMoreItem='" + mIsMoreItem + '\'' + '}';
    }
}
