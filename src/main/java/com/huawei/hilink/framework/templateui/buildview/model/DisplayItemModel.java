/*
 * Holds the resolved values of one display item: its sub type, action, text display, three icon
 * variants, icon text, left, upper-right and lower texts with their colours, and layout values
 * (height type, gravities, icon size, mirroring). The models in this package produce these objects
 * and read them. DelayModel takes the left text as its dialog title, and EnumButtonModel copies
 * the icons and icon text into its own fields. All fields are public and are also exposed through
 * plain getters and setters.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

/**
 * 显示项的实体类
 *
 */
public class DisplayItemModel {
    public String mSubType;

    public String mAction;

    public TextDisplayModel mTextDisplay;

    /**
     * Icon for the current state. EnumButtonModel copies it together with the default and disable
     * icons below.
     */
    public String mIcon;

    public String mDefaultIcon;

    public String mDisableIcon;

    public String mIconText;

    public String mIconTextColor;

    /**
     * DelayModel.getDisplayText returns this value as the dialog title.
     */
    public String mLeftText;

    public String mLeftTextColor;

    public String mUpRightText;

    public String mUpRightTextColor;

    public String mDownText;

    public String mDownTextColor;

    /**
     * icon是否支持镜像
     */
    public boolean mIsIconSupportMirror;

    /**
     * Each model's createDisplayItemModel overwrites this with its template's height type when a
     * template is present.
     */
    public String mHeightType;

    public String mItemGravity;

    public String mItemLayoutGravity;

    /**
     * Primitive sizes default to 0 when never set.
     */
    public int mIconWidth;

    public int mIconHeight;

    public DisplayItemModel() {
        super();
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public TextDisplayModel getTextDisplay() {
        return mTextDisplay;
    }

    public void setTextDisplay(TextDisplayModel textDisplay) {
        mTextDisplay = textDisplay;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getDefaultIcon() {
        return mDefaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        mDefaultIcon = defaultIcon;
    }

    public String getDisableIcon() {
        return mDisableIcon;
    }

    public void setDisableIcon(String disableIcon) {
        mDisableIcon = disableIcon;
    }

    public String getIconText() {
        return mIconText;
    }

    public void setIconText(String iconText) {
        mIconText = iconText;
    }

    public String getIconTextColor() {
        return mIconTextColor;
    }

    public void setIconTextColor(String iconTextColor) {
        mIconTextColor = iconTextColor;
    }

    public String getHeightType() {
        return mHeightType;
    }

    public void setHeightType(String heightType) {
        mHeightType = heightType;
    }

    public String getItemGravity() {
        return mItemGravity;
    }

    public void setItemGravity(String itemGravity) {
        mItemGravity = itemGravity;
    }

    public String getItemLayoutGravity() {
        return mItemLayoutGravity;
    }

    public void setItemLayoutGravity(String itemLayoutGravity) {
        mItemLayoutGravity = itemLayoutGravity;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public void setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
    }

    public String getLeftText() {
        return mLeftText;
    }

    public void setLeftText(String leftText) {
        mLeftText = leftText;
    }

    public String getLeftTextColor() {
        return mLeftTextColor;
    }

    public void setLeftTextColor(String leftTextColor) {
        mLeftTextColor = leftTextColor;
    }

    public String getUpRightText() {
        return mUpRightText;
    }

    public void setUpRightText(String upRightText) {
        mUpRightText = upRightText;
    }

    public String getUpRightTextColor() {
        return mUpRightTextColor;
    }

    public void setUpRightTextColor(String upRightTextColor) {
        mUpRightTextColor = upRightTextColor;
    }

    public String getDownText() {
        return mDownText;
    }

    public void setDownText(String downText) {
        mDownText = downText;
    }

    public String getDownTextColor() {
        return mDownTextColor;
    }

    public void setDownTextColor(String downTextColor) {
        mDownTextColor = downTextColor;
    }

    public boolean getIsIconSupportMirror() {
        return mIsIconSupportMirror;
    }

    public void setIsIconSupportMirror(boolean isIconSupportMirror) {
        mIsIconSupportMirror = isIconSupportMirror;
    }

    @Override
    public String toString() {
        // Leaves out the left, upper-right and lower texts and their colours. It prints the
        // primitive sizes and mirror flag in quotes like the strings.
        return "DisplayItemModel{" + "mSubType='" + mSubType + '\'' + ", mAction='" + mAction + '\'' + ", mTextDisplay='" + mTextDisplay + '\'' + ", mIcon='" + mIcon + '\'' + ", mDefaultIcon='" + mDefaultIcon + '\'' + ", mDisableIcon='" + mDisableIcon + '\'' + ", mIconText='" + mIconText + '\'' + ", mIconTextColor='" + mIconTextColor + '\'' + ", mHeightType='" + mHeightType + '\'' + ", mItemGravity='" + mItemGravity + '\'' + ", mItemLayoutGravity='" + mItemLayoutGravity + '\'' + ", mIconWidth='" + mIconWidth + '\'' + ", mIconHeight='" + mIconHeight + '\'' + ", mIsIconSupportMirror='" + mIsIconSupportMirror + '\'' + '}';
    }
}
