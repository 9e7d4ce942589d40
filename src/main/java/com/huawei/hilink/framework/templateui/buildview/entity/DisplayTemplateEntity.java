/*
 * Extends the base template entity with the "uiList" array, each element bound to a
 * DisplayItemEntity. The list is null when the key is absent, and toString prints it through each
 * element's toString.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了展示模板 BaseTemplateEntity 引申出的实体
 *
 */
public class DisplayTemplateEntity extends BaseTemplateEntity
{
    /**
     * 显示页面元素的List
     */
    @JSONField(name = "uiList")
    public List<DisplayItemEntity> mUiList;

    @JSONField(name = "uiList")
    public List<DisplayItemEntity> getUiList()
    {
        return mUiList;
    }

    @JSONField(name = "uiList")
    public void setUiList(List<DisplayItemEntity> uiList)
    {
        mUiList = uiList;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder =
                new StringBuilder("DisplayTemplateEntity{mUiList='").append(mUiList).append("'}");
        return stringBuilder.toString();
    }
}
