/*
 * Groups name conversion pairs for one device type. Fastjson fills deviceType and a list of
 * NameRelateEntity items, each pairing a name with a related name.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NameConvertEntity {
    @JSONField(name = "deviceType")
    public String deviceType;

    /**
     * Null when convertList is missing from the JSON.
     */
    @JSONField(name = "convertList")
    public List<NameRelateEntity> convertList;

    @JSONField(name = "convertList")
    public List<NameRelateEntity> getConvertList() {
        return convertList;
    }

    @JSONField(name = "convertList")
    public void setConvertList(List<NameRelateEntity> entityList) {
        this.convertList = entityList;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return deviceType;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
