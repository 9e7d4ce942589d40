/*
 * Records one local PC: its device id and its position in the shown card list, or -1 when it is
 * hidden. The fields are serialized under the JSON keys "index" and "deviceId".
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 卡片顺序本地实体
 */
public class LocalSequenceEntity {
    @JSONField(name = "index")
    private int mIndex;

    @JSONField(name = "deviceId")
    private String mDeviceId;

    @JSONField(name = "deviceId")
    public String getDeviceId() {
        return mDeviceId;
    }

    @JSONField(name = "index")
    public int getIndex() {
        return mIndex;
    }

    @JSONField(name = "deviceId")
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @JSONField(name = "index")
    public void setIndex(int index) {
        mIndex = index;
    }
}
