/*
 * Holds the JSON fields productId, mac, sn, source and protocolId of a scanned device entry. The
 * fastjson annotations sit only on the public fields, while the accessors are plain and read or
 * write those same fields.
 */
package com.huawei.hilink.framework.fa.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The type Scan device entity.
 */
public class ScanDeviceEntity {
    @JSONField(name = "productId")
    public String productId;

    @JSONField(name = "mac")
    public String mac;

    @JSONField(name = "sn")
    public String sn;

    @JSONField(name = "source")
    public String source;

    /**
     * protocolId is a primitive int, so it reads 0 whenever the JSON omits it, and the string
     * fields stay null in the same case.
     */
    @JSONField(name = "protocolId")
    public int protocolId;

    public String getMac() {
        return mac;
    }

    public String getProductId() {
        return productId;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public String getSn() {
        return sn;
    }

    public String getSource() {
        return source;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
