/*
 * Template block that adds a list of DisplayItemEntity under the JSON key uiList to the attributes
 * inherited from BaseTemplateEntity.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 展示模板实体类
 */
public class DisplayTemplateEntity extends BaseTemplateEntity {

    /**
     * 模板常量 uiList
     */
    @JSONField(name = "uiList")
    public List<DisplayItemEntity> mUiList;

    @JSONField(name = "uiList")
    public List<DisplayItemEntity> getUiList() {
        return mUiList;
    }

    @JSONField(name = "uiList")
    public void setUiList(List<DisplayItemEntity> uiList) {
        mUiList = uiList;
    }

    /**
     * toString()
     *
     * @return String
     */
    @Override
    public String toString() {
        // Prints only the item list, so the inherited name, uiType and other base fields do not
        // appear in this text.
        return "DisplayTemplateEntity{" +
                "mUiList='" + mUiList + '\'' +
                '}';
    }
}
