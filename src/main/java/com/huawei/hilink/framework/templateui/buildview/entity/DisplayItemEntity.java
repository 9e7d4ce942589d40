/*
 * Describes one displayed element of a template: a subtype, an action, a revise type, a text
 * style, an icon given as dynamic content with its text and size, and three positioned text slots.
 * fastjson binds each JSON key to the public field and to the getter and setter annotated with the
 * same name. Java names such as mUpLeftText and getUpLeftText therefore still map to the key
 * "upLeft". Absent keys leave the icon size at 0 and every other member null.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 此类描述了显示信息
 *
 */
public class DisplayItemEntity
{
    /**
     * 显示子类型
     */
    @JSONField(name = "subType")
    public String mSubType;

    /**
     * 命令下发的执行动作类型
     */
    @JSONField(name = "action")
    public String mAction;

    /**
     * 修正的标识类型
     */
    @JSONField(name = "reviseType")
    public String mReviseType;

    /**
     * 显示样式（文字+图标以及对应字号）
     */
    @JSONField(name = "textDisplay")
    public TextDisplayEntity mTextDisplay;

    /**
     * 图标路径
     */
    @JSONField(name = "icon")
    public DynamicContentEntity mIcon;

    /**
     * 图标旁边的文字
     */
    @JSONField(name = "iconText")
    public String mIconText;

    /**
     * 图标的宽
     */
    @JSONField(name = "iconWidth")
    public int mIconWidth;

    /**
     * 图标的高
     */
    @JSONField(name = "iconHeight")
    public int mIconHeight;

    /**
     * 左上角的文字
     */
    @JSONField(name = "upLeft")
    public String mUpLeftText;

    /**
     * 右上角的文字
     */
    @JSONField(name = "upRight")
    public String mUpRight;

    /**
     * 底部文字
     */
    @JSONField(name = "down")
    public String mDownText;

    /**
     * The action is held as a raw string, and this class gives its values no meaning.
     */
    @JSONField(name = "action")
    public String getAction()
    {
        return mAction;
    }

    @JSONField(name = "down")
    public String getDownText()
    {
        return mDownText;
    }

    /**
     * The icon is a DynamicContentEntity rather than a plain string, so it carries a path plus
     * value and valueNight lists instead of a single value.
     */
    @JSONField(name = "icon")
    public DynamicContentEntity getIcon()
    {
        return mIcon;
    }

    /**
     * Returns 0 when "iconHeight" is absent, and the same holds for iconWidth, so a 0 size may
     * mean the key was missing.
     */
    @JSONField(name = "iconHeight")
    public int getIconHeight()
    {
        return mIconHeight;
    }

    @JSONField(name = "iconText")
    public String getIconText()
    {
        return mIconText;
    }

    @JSONField(name = "iconWidth")
    public int getIconWidth()
    {
        return mIconWidth;
    }

    @JSONField(name = "reviseType")
    public String getReviseType()
    {
        return mReviseType;
    }

    @JSONField(name = "subType")
    public String getSubType()
    {
        return mSubType;
    }

    @JSONField(name = "textDisplay")
    public TextDisplayEntity getTextDisplay()
    {
        return mTextDisplay;
    }

    /**
     * The annotation keeps the JSON key "upLeft". Without it fastjson would derive "upLeftText"
     * from the method name, and serialized output would change.
     */
    @JSONField(name = "upLeft")
    public String getUpLeftText()
    {
        return mUpLeftText;
    }

    @JSONField(name = "upRight")
    public String getUpRight()
    {
        return mUpRight;
    }

    @JSONField(name = "action")
    public void setAction(String action)
    {
        mAction = action;
    }

    /**
     * This uses the same kind of mapping as upLeft: the key is "down" while the Java name is
     * downText.
     */
    @JSONField(name = "down")
    public void setDownText(String downText)
    {
        mDownText = downText;
    }

    @JSONField(name = "icon")
    public void setIcon(DynamicContentEntity icon)
    {
        mIcon = icon;
    }

    @JSONField(name = "iconHeight")
    public void setIconHeight(int iconHeight)
    {
        mIconHeight = iconHeight;
    }

    @JSONField(name = "iconText")
    public void setIconText(String iconText)
    {
        mIconText = iconText;
    }

    @JSONField(name = "iconWidth")
    public void setIconWidth(int iconWidth)
    {
        mIconWidth = iconWidth;
    }

    @JSONField(name = "reviseType")
    public void setReviseType(String reviseType)
    {
        mReviseType = reviseType;
    }

    @JSONField(name = "subType")
    public void setSubType(String subType)
    {
        mSubType = subType;
    }

    @JSONField(name = "textDisplay")
    public void setTextDisplay(TextDisplayEntity textDisplay)
    {
        mTextDisplay = textDisplay;
    }

    @JSONField(name = "upLeft")
    public void setUpLeftText(String upLeftText)
    {
        mUpLeftText = upLeftText;
    }

    @JSONField(name = "upRight")
    public void setUpRight(String upRight)
    {
        mUpRight = upRight;
    }

    @Override
    public String toString()
    {
        // The output stops at the icon height, so the upLeft, upRight and down texts do not appear
        // in logs.
        StringBuilder stringBuilder = new StringBuilder("DisplayItemEntity{mSubType='").append(mSubType)
                .append("', mAction='")
                .append(mAction)
                .append("', mReviseType='")
                .append(mReviseType)
                .append("', mTextDisplay='")
                .append(mTextDisplay)
                .append("', mIcon='")
                .append(mIcon)
                .append("', mIconText='")
                .append(mIconText)
                .append("', mIconWidth='")
                .append(mIconWidth)
                .append("', mIconHeight='")
                .append(mIconHeight)
                .append("'}");
        return stringBuilder.toString();
    }
}
