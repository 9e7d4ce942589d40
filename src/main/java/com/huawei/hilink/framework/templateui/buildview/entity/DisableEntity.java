/*
 * Binds the "name" array of a JSON disable object into a list of strings. The list is null when
 * the key is absent and is replaced wholesale by the setter, and toString prints it for logs.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 此类描述了提供的置灰的组件的name字段值 List
 *
 */
public class DisableEntity
{
    /**
     * 置灰的组件的name字段值 List
     */
    @JSONField(name = "name")
    public List<String> mNameList;

    @JSONField(name = "name")
    public List<String> getNameList()
    {
        return mNameList;
    }

    @JSONField(name = "name")
    public void setNameList(List<String> nameList)
    {
        mNameList = nameList;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder =
                new StringBuilder("DisableEntity{mNameList='").append(mNameList).append("'}");
        return stringBuilder.toString();
    }
}
