/*
 * Extends BaseTemplateEntity with the list of RecordInfo entries bound from the JSON array under
 * "recordInfo".
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 记录
 */
public class RecordTemplateEntity extends BaseTemplateEntity {
    /**
     * Null when the JSON has no "recordInfo" key; an empty array gives an empty list instead.
     */
    @JSONField(name = "recordInfo")
    public List<RecordInfo> mRecordInfoList;

    @JSONField(name = "recordInfo")
    public List<RecordInfo> getRecordInfoList() {
        return mRecordInfoList;
    }

    @JSONField(name = "recordInfo")
    public void setRecordInfoList(List<RecordInfo> recordInfoList) {
        mRecordInfoList = recordInfoList;
    }

    @Override
    public String toString() {
        return "RecordTemplateEntity{" + "mRecordInfoList='" + mRecordInfoList + '\'' + '}';
    }
}
