/*
 * Holds five strings that fastjson maps to and from JSON, each under a key equal to its Java name;
 * nothing is validated, so any of them may be null.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PolicyRequestEntity {
    /**
     * The key is declared on the field and again on its getter and setter, so it stays the same
     * whichever member fastjson binds.
     */
    @JSONField(name = "accessToken")
    public String accessToken;

    @JSONField(name = "nfcTagId")
    public String nfcTagId;

    @JSONField(name = "productId")
    public String productId;

    @JSONField(name = "sn")
    public String sn;

    @JSONField(name = "thirdPartyId")
    public String thirdPartyId;

    /**
     * Under fastjson's default settings, a getter that returns null leaves its key out of the
     * written JSON.
     */
    @JSONField(name = "accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JSONField(name = "nfcTagId")
    public String getNfcTagId() {
        return nfcTagId;
    }

    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    @JSONField(name = "sn")
    public String getSn() {
        return sn;
    }

    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    /**
     * Setters store values exactly as given; the fields are public, so code may also set them
     * directly.
     */
    @JSONField(name = "accessToken")
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @JSONField(name = "nfcTagId")
    public void setNfcTagId(String nfcTagId) {
        this.nfcTagId = nfcTagId;
    }

    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    @JSONField(name = "sn")
    public void setSn(String sn) {
        this.sn = sn;
    }

    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
