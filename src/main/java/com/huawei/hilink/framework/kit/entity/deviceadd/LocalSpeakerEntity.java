/*
 * Holds the identity data for adding a local speaker: its MAC, product id, serial number and a
 * free-form reserved string. Each is a public String field with a getter and setter that share one
 * @JSONField key, and no value is checked or converted.
 */
package com.huawei.hilink.framework.kit.entity.deviceadd;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 本地音箱入网信息类
 *
 */
public class LocalSpeakerEntity {
    /**
     * MAC string, stored in whatever format the caller supplies.
     */
    @JSONField(name = "mac")
    public String mac;

    /**
     * Product id of the speaker, null until set.
     */
    @JSONField(name = "productId")
    public String productId;

    /**
     * Free-form extra data; this class gives it no structure.
     */
    @JSONField(name = "reserved")
    public String reserved;

    /**
     * Serial number, bound to the short JSON key "sn".
     */
    @JSONField(name = "sn")
    public String sn;

    /**
     * 获取本地音箱mac
     *
     * @return 本地音箱mac
     */
    @JSONField(name = "mac")
    public String getMac() {
        return mac;
    }

    /**
     * 获取本地音箱产品ID
     *
     * @return 本地音箱的产品ID
     */
    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    /**
     * 获取扩展信息
     *
     * @return 扩展信息
     */
    @JSONField(name = "reserved")
    public String getReserved() {
        return reserved;
    }

    /**
     * 获取本地音箱序列号
     *
     * @return 本地音箱序列号
     */
    @JSONField(name = "sn")
    public String getSn() {
        return sn;
    }

    /**
     * 设置本地音箱mac
     *
     * @param mac 本地音箱mac
     */
    @JSONField(name = "mac")
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 设置本地音箱产品ID
     *
     * @param productId 本地音箱的产品ID
     */
    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 设置扩展信息
     *
     * @param reserved 扩展信息
     */
    @JSONField(name = "reserved")
    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * 设置本地音箱序列号
     *
     * @param sn 本地音箱序列号
     */
    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }
}
