/*
 * Describes one record entry bound by fastjson: the service id under the JSON key "sid", a
 * characteristic string, a title and a display item that holds its style handling.
 * RecordTemplateEntity collects these in its "recordInfo" list.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 实体
 */
public class RecordInfo {
    /**
     * The field name differs from the JSON key, so input must use "sid". The getter and setter
     * carry the same key, so serialization writes "sid" back out.
     */
    @JSONField(name = "sid")
    public String mServiceId;

    /**
     * 展示模板特征值
     */
    @JSONField(name = "characteristic")
    public String mCharacteristic;

    @JSONField(name = "title")
    public String mTitle;

    /**
     * 样式处理方式
     */
    @JSONField(name = "displayItem")
    public DisplayItemEntity mDisplayItem;

    @JSONField(name = "characteristic")
    public String getCharacteristic() {
        return mCharacteristic;
    }

    @JSONField(name = "displayItem")
    public DisplayItemEntity getDisplayItem() {
        return mDisplayItem;
    }

    @JSONField(name = "sid")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "title")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "characteristic")
    public void setCharacteristic(String characteristic) {
        mCharacteristic = characteristic;
    }

    @JSONField(name = "displayItem")
    public void setDisplayItem(DisplayItemEntity displayItem) {
        mDisplayItem = displayItem;
    }

    @JSONField(name = "sid")
    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    @JSONField(name = "title")
    public void setTitle(String title) {
        mTitle = title;
    }
}
