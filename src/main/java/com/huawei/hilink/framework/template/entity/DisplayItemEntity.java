/*
 * One entry of DisplayTemplateEntity's uiList, bound by fastjson to the keys subType, action,
 * textDisplay, icon, iconText, iconWidth and iconHeight on both the public fields and the
 * accessors. Text goes through a TextDisplayEntity and the icon through a DynamicContentEntity,
 * which holds a path plus day and night value lists; iconText is a plain string. The subType key
 * is the same string as TemplateConstants.SUB_TYPE.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 展示模板中的Item实体类
 */
public class DisplayItemEntity {
    /**
     * 模板常量 subType
     */
    @JSONField(name = "subType")
    public String mSubType;

    /**
     * 模板常量 action
     */
    @JSONField(name = "action")
    public String mAction;

    /**
     * 模板常量 textDisplay
     */
    @JSONField(name = "textDisplay")
    public TextDisplayEntity mTextDisplay;

    /**
     * 模板常量 icon
     */
    @JSONField(name = "icon")
    public DynamicContentEntity mIcon;

    /**
     * 模板常量 iconText
     */
    @JSONField(name = "iconText")
    public String mIconText;

    /**
     * 模板常量 iconWidth
     */
    @JSONField(name = "iconWidth")
    public int mIconWidth;

    /**
     * 模板常量 iconHeight
     */
    @JSONField(name = "iconHeight")
    public int mIconHeight;

    /**
     * The key here is action, whereas BaseTemplateCommand stores its action under commandAction.
     */
    @JSONField(name = "action")
    public String getAction() {
        return mAction;
    }

    /**
     * Returns the nested entity itself, so changes made through the returned object show up in
     * this item.
     */
    @JSONField(name = "icon")
    public DynamicContentEntity getIcon() {
        return mIcon;
    }

    /**
     * Width and height are primitive ints, so an item parsed without these keys reports 0 for
     * both.
     */
    @JSONField(name = "iconHeight")
    public int getIconHeight() {
        return mIconHeight;
    }

    @JSONField(name = "iconText")
    public String getIconText() {
        return mIconText;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth() {
        return mIconWidth;
    }

    @JSONField(name = "subType")
    public String getSubType() {
        return mSubType;
    }

    @JSONField(name = "textDisplay")
    public TextDisplayEntity getTextDisplay() {
        return mTextDisplay;
    }

    @JSONField(name = "action")
    public void setAction(String action) {
        mAction = action;
    }

    @JSONField(name = "icon")
    public void setIcon(DynamicContentEntity icon) {
        mIcon = icon;
    }

    @JSONField(name = "iconHeight")
    public void setIconHeight(int iconHeight) {
        mIconHeight = iconHeight;
    }

    @JSONField(name = "iconText")
    public void setIconText(String iconText) {
        mIconText = iconText;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth) {
        mIconWidth = iconWidth;
    }

    @JSONField(name = "subType")
    public void setSubType(String subType) {
        mSubType = subType;
    }

    @JSONField(name = "textDisplay")
    public void setTextDisplay(TextDisplayEntity textDisplay) {
        mTextDisplay = textDisplay;
    }

    /**
     * DisplayItemEntity toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // The nested textDisplay and icon print through their own toString; either one prints as
        // null when it is absent.
        return "DisplayItemEntity{" +
                "mSubType='" + mSubType + '\'' +
                ", mAction='" + mAction + '\'' +
                ", mTextDisplay='" + mTextDisplay + '\'' +
                ", mIcon='" + mIcon + '\'' +
                ", mIconText='" + mIconText + '\'' +
                ", mIconWidth='" + mIconWidth + '\'' +
                ", mIconHeight='" + mIconHeight + '\'' +
                '}';
    }
}
