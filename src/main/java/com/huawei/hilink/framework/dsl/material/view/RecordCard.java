/*
 * Extends the base card with an array of untyped JSONObject entries under the "recordInfo" key;
 * the entries are kept as raw JSON objects, not converted to the RecordInfo class.
 */
package com.huawei.hilink.framework.dsl.material.view;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

/**
 * RecordCard
 */
public class RecordCard extends Card {
    @JSONField(name = "recordInfo")
    public JSONObject[] recordInfo;

    /**
     * get recordInfo
     *
     * @return recordInfo
     */
    @JSONField(name = "recordInfo")
    public JSONObject[] getRecordInfo() {
        return recordInfo;
    }

    /**
     * set recordInfo
     *
     * @param recordInfo recordInfo
     */
    @JSONField(name = "recordInfo")
    public void setRecordInfo(JSONObject[] recordInfo) {
        this.recordInfo = recordInfo;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each record object, or null when no records were set.
        return "RecordCard{" + super.toString() + ", mRecordInfo='" + Arrays.toString(recordInfo) + '\'' + '}';
    }
}
