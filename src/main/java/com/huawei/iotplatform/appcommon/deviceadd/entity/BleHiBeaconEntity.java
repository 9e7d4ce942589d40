/*
 * Pair of strings, pskKey and ivNonce, mapped to JSON by fastjson.
 */
package com.huawei.iotplatform.appcommon.deviceadd.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class BleHiBeaconEntity {
    /**
     * Both fields start as empty strings, so the getters return "" rather than null until a setter
     * or JSON assigns another value.
     */
    @JSONField(name = "pskKey")
    private String mPskKey = "";

    @JSONField(name = "ivNonce")
    private String mIvNonce = "";

    @JSONField(name = "ivNonce")
    public String getIvNonce() {
        return mIvNonce;
    }

    @JSONField(name = "pskKey")
    public String getPskKey() {
        return mPskKey;
    }

    @JSONField(name = "ivNonce")
    public void setIvNonce(String ivNonce) {
        mIvNonce = ivNonce;
    }

    @JSONField(name = "pskKey")
    public void setPskKey(String pskKey) {
        mPskKey = pskKey;
    }
}
