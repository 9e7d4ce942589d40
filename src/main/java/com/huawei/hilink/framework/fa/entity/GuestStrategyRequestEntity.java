/*
 * Plain holder for a guest strategy request with four string fields: uniqueId, type, prodId and
 * code. It has no JSON annotations, so a JSON library's default naming applies. Every field starts
 * null until its setter is called or the field is assigned directly.
 */
package com.huawei.hilink.framework.fa.entity;

/**
 * class
 * <p>
 *    a model represents a request for a guest strategy
 * <p>
 */
public class GuestStrategyRequestEntity {
    public String uniqueId;

    public String type;

    public String prodId;

    public String code;

    /**
     * Constructor
     *
     */
    public GuestStrategyRequestEntity() {
    }

    public String getCode() {
        return code;
    }

    public String getProdId() {
        return prodId;
    }

    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setCode(String mCode) {
        this.code = mCode;
    }

    public void setProdId(String mProdId) {
        this.prodId = mProdId;
    }

    public void setType(String mType) {
        this.type = mType;
    }

    public void setUniqueId(String mUniqueId) {
        this.uniqueId = mUniqueId;
    }
}
