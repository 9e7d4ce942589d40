package com.huawei.hilink.framework.fa.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Failed Dev list entity class to get fail devices list name
 *
 */
public class FailedDevListEntity {
    /**
     * Stays null, not an empty list, when the key is absent from the JSON.
     */
    @JSONField(name = "failedDevList")
    public List<String> failedDevList;

    @JSONField(name = "failedDevList")
    public List<String> getFailedDevList() {
        return failedDevList;
    }

    @JSONField(name = "failedDevList")
    public void setFailedDevList(List<String> failedDevList) {
        this.failedDevList = failedDevList;
    }
}
