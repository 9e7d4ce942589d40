/*
 * Multifunction card data parsed by fastjson. It holds two display items under displayItemOne and
 * displayItemTwo, and a DynamicContentEntity under multifunctionInfo. Fields are public, and each
 * has a getter and setter annotated with the same JSON name, so binding works through either.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class MultifunctionTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItemOne")
    public DisplayItemEntity mDisplayItemOne;

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity mDisplayItemTwo;

    /**
     * Lacks the m prefix that the other fields use, but it is bound the same way through its JSON
     * key.
     */
    @JSONField(name = "multifunctionInfo")
    public DynamicContentEntity multifunctionInfo;

    @JSONField(name = "displayItemOne")
    public DisplayItemEntity getDisplayItemOne() {
        return mDisplayItemOne;
    }

    @JSONField(name = "displayItemOne")
    public void setDisplayItemOne(DisplayItemEntity entity) {
        this.mDisplayItemOne = entity;
    }

    @JSONField(name = "displayItemTwo")
    public DisplayItemEntity getDisplayItemTwo() {
        return mDisplayItemTwo;
    }

    @JSONField(name = "displayItemTwo")
    public void setDisplayItemTwo(DisplayItemEntity entity) {
        this.mDisplayItemTwo = entity;
    }

    @JSONField(name = "multifunctionInfo")
    public DynamicContentEntity getMultifunctionInfo() {
        return multifunctionInfo;
    }

    @JSONField(name = "multifunctionInfo")
    public void setMultifunctionInfo(DynamicContentEntity entity) {
        multifunctionInfo = entity;
    }

    /**
     * Renders both display items and then the multifunction info.
     */
    @Override
    public String toString() {
        return "MultifunctionTemplateEntity{" +
                "mDisplayItemOne='" + mDisplayItemOne +
                "', mDisplayItemTwo='" + mDisplayItemTwo +
                "', mMultifunctionInfo='" + multifunctionInfo +
                '\'' +
                '}';
    }
}
