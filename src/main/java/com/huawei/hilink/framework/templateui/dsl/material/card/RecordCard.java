/*
 * Record card: a Card holding a list of RecordInfo entries from the recordInfo key, which is null
 * when the key is missing. toString prints the common Card text first and then the list.
 */
package com.huawei.hilink.framework.templateui.dsl.material.card;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 记录型卡片
 */
public class RecordCard extends Card {
    /**
     * 记录型卡片内容
     */
    @JSONField(name = "recordInfo")
    public List<RecordInfo> mRecordInfo;

    @JSONField(name = "recordInfo")
    public List<RecordInfo> getRecordInfo() {
        return mRecordInfo;
    }

    @JSONField(name = "recordInfo")
    public void setRecordInfo(List<RecordInfo> recordInfo) {
        mRecordInfo = recordInfo;
    }

    @Override
    public String toString() {
        return "RecordCard{" + super.toString() + ", mRecordInfo='" + mRecordInfo + '\'' + '}';
    }
}
