/*
 * Holds one entry of a multi-state template's command array: a path, a target command and a
 * default command, and a display item. Both commands are bound to FunctionCommandTemplateEntity.
 * Unlike DelayTemplateCommand, this class does not extend BaseTemplateCommand, so it carries only
 * these four members. fastjson binds each key through the field and the matching annotated
 * accessors.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 此类描述了多状态UI模板中command字段下的所包含的信息
 *
 */
public class EnumFunctionTemplateCommand
{
    /**
     * 路径
     */
    @JSONField(name = "path")
    public String mPath;

    /**
     * 目标命令
     */
    @JSONField(name = "targetCommand")
    public FunctionCommandTemplateEntity mTargetCommand;

    /**
     * 默认命令
     */
    @JSONField(name = "defaultCommand")
    public FunctionCommandTemplateEntity mDefaultCommand;

    /**
     * 显示信息
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity mDisplayItem;

    @JSONField(name = "defaultCommand")
    public FunctionCommandTemplateEntity getDefaultCommand()
    {
        return mDefaultCommand;
    }

    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem()
    {
        return mDisplayItem;
    }

    @JSONField(name = "path")
    public String getPath()
    {
        return mPath;
    }

    /**
     * Both commands share one type, so only the keys "targetCommand" and "defaultCommand" tell
     * them apart.
     */
    @JSONField(name = "targetCommand")
    public FunctionCommandTemplateEntity getTargetCommand()
    {
        return mTargetCommand;
    }

    @JSONField(name = "defaultCommand")
    public void setDefaultCommand(FunctionCommandTemplateEntity defaultCommand)
    {
        mDefaultCommand = defaultCommand;
    }

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity displayItem)
    {
        mDisplayItem = displayItem;
    }

    @JSONField(name = "path")
    public void setPath(String path)
    {
        mPath = path;
    }

    @JSONField(name = "targetCommand")
    public void setTargetCommand(FunctionCommandTemplateEntity targetCommand)
    {
        mTargetCommand = targetCommand;
    }

    @Override
    public String toString()
    {
        // Builds the text by string concatenation, which prints null members as "null" and nested
        // members through their own toString.
        return "EnumFunctionTemplateCommand{" + "mPath='" + mPath + '\'' + ", mTargetCommand ='" + mTargetCommand + '\''
                + ", mDefaultCommand ='" + mDefaultCommand + '\'' + ", mDisplayItem ='" + mDisplayItem + '\'' + '}';
    }
}
