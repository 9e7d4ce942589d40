/*
 * Extends the base template entity with the "command" array of a delay template, each element
 * bound by fastjson to a DelayTemplateCommand. The list stays null when the key is absent, and
 * toString prints it through the elements' own toString.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了延时UI模板
 *
 */
public class DelayTemplateEntity extends BaseTemplateEntity
{
    /**
     * 延时UI模板关键字
     */
    @JSONField(name = "command")
    public List<DelayTemplateCommand> mDelayTemplateCommandList;

    @JSONField(name = "command")
    public List<DelayTemplateCommand> getDelayTemplateCommandList()
    {
        return mDelayTemplateCommandList;
    }

    /**
     * Replaces the list reference as passed, including with null.
     */
    @JSONField(name = "command")
    public void setDelayTemplateCommandList(List<DelayTemplateCommand> delayTemplateCommandList)
    {
        mDelayTemplateCommandList = delayTemplateCommandList;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder =
                new StringBuilder("DelayTemplateEntity{mDelayTemplateCommand='").append(mDelayTemplateCommandList)
                        .append("'}");
        return stringBuilder.toString();
    }
}
