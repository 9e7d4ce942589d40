/*
 * JSON model holding a "devId" string and an integer "sts", which start empty and 0.
 */
package com.huawei.iotplatform.appcommon.homebase.coap.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CoapDiscoverSoftApDeviceEntityModel extends BaseEntityModel {
    private static final long serialVersionUID = -6378462431606860706L;
    @JSONField(name = "devId")
    private String mSha256DeviceId = "";

    @JSONField(name = "sts")
    private int mSts = 0;

    @JSONField(name = "devId")
    public String getSha256DeviceId() {
        return this.mSha256DeviceId;
    }

    @JSONField(name = "sts")
    public int getSts() {
        return this.mSts;
    }

    /**
     * The annotation binds this setter to "devId", the same key as getSha256DeviceId, so both
     * reach mSha256DeviceId.
     */
    @JSONField(name = "devId")
    public void setSha512DeviceId(String sha256DeviceId) {
        this.mSha256DeviceId = sha256DeviceId;
    }

    @JSONField(name = "sts")
    public void setSts(int sts) {
        this.mSts = sts;
    }
}
