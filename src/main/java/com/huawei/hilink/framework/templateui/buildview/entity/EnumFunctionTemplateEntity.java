/*
 * Extends the base template entity with a multi-state template's "command" array, each element
 * bound to an EnumFunctionTemplateCommand. It also holds a left and a right display item that sit
 * beside the list rather than in it. Any of the three is null when its key is absent.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了多状态命令UI模板
 *
 */
public class EnumFunctionTemplateEntity extends BaseTemplateEntity
{
    /**
     * 多状态UI模板关键字
     */
    @JSONField(name = "command")
    public List<EnumFunctionTemplateCommand> mEnumTemplateCommandList;

    /**
     * 显示信息-左边
     */
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity mDisplayItemLeft;

    /**
     * 显示信息-右边
     */
    @JSONField(name = "displayItemRight")
    public DisplayItemEntity mDisplayItemRight;

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft()
    {
        return mDisplayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight()
    {
        return mDisplayItemRight;
    }

    /**
     * The annotation keeps the key "command"; otherwise fastjson would derive
     * "enumTemplateCommandList" from this method name.
     */
    @JSONField(name = "command")
    public List<EnumFunctionTemplateCommand> getEnumTemplateCommandList()
    {
        return mEnumTemplateCommandList;
    }

    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity displayItemLeft)
    {
        mDisplayItemLeft = displayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity displayItemRight)
    {
        mDisplayItemRight = displayItemRight;
    }

    @JSONField(name = "command")
    public void setEnumTemplateCommandList(List<EnumFunctionTemplateCommand> enumTemplateCommandList)
    {
        mEnumTemplateCommandList = enumTemplateCommandList;
    }

    @Override
    public String toString()
    {
        // Concatenation prints null members as "null" and prints the list through each command's
        // toString, which in turn nests display items.
        return "EnumFunctionTemplateEntity{" + "mEnumTemplateCommandList='" + mEnumTemplateCommandList + '\''
                + ", mDisplayItemLeft='" + mDisplayItemLeft + '\'' + ", mDisplayItemRight='" + mDisplayItemRight + '\''
                + '}';
    }
}
