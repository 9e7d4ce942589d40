/*
 * Template for a multifunction button, on top of BaseTemplateEntity. It holds two sub-label
 * display items and a dynamic content block read from the key multifunctionInfo. Unlike the other
 * template entities in these files, it has no command list of its own. Any of the three parts is
 * null when its key is missing from the JSON.
 */
package com.huawei.hilink.framework.template.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 多功能按钮模板实现类
 */
public class MultifunctionTemplateEntity extends BaseTemplateEntity {
    /**
     * 第一个子标签显示内容
     */
    @JSONField(name = "displayItemOne")
    public DisplayItemEntity displayItemOne;

    /**
     * 第二个子标签显示内容
     */
    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity displayItemTwo;

    /**
     * 多功能按钮动态内容
     */
    @JSONField(name = "multifunctionInfo")
    public DynamicContentEntity multifunctionInfo;

    /**
     * displayItemOne and displayItemTwo are separate keys; one may be present without the other.
     */
    @JSONField(name = "displayItemOne")
    public DisplayItemEntity getDisplayItemOne() {
        return displayItemOne;
    }

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity getDisplayItemTwo() {
        return displayItemTwo;
    }

    /**
     * Returns the DynamicContentEntity as stored, with no copy.
     */
    @JSONField(name = "multifunctionInfo")
    public DynamicContentEntity getMultifunctionInfo() {
        return multifunctionInfo;
    }

    @JSONField(name = "displayItemOne")
    public void setDisplayItemOne(DisplayItemEntity displayItemOne) {
        this.displayItemOne = displayItemOne;
    }

    @JSONField(name = "displayItemTwo")
    public void setDisplayItemTwo(DisplayItemEntity displayItemTwo) {
        this.displayItemTwo = displayItemTwo;
    }

    @JSONField(name = "multifunctionInfo")
    public void setMultifunctionInfo(DynamicContentEntity multifunctionInfo) {
        this.multifunctionInfo = multifunctionInfo;
    }

    @Override
    public String toString() {
        return "MultifunctionTemplateEntity{"
            + "mDisplayItemOne='" + displayItemOne + '\'' + ", mDisplayItemTwo='"
            + displayItemTwo + '\'' + ", mMultifunctionInfo='" + multifunctionInfo + '\'' + '}';
    }
}
