/*
 * Holds a pair of third-party identifiers, one for the party and one for its device, in a fastjson
 * bean whose fields and accessors share one JSON key. Nothing checks that either is set, so an
 * absent key leaves its field null.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OhsDeviceConfigStatus {
    @JSONField(name = "thirdPartyId")
    public String thirdPartyId;

    @JSONField(name = "thirdPartyDevId")
    public String thirdPartyDevId;

    @JSONField(name = "thirdPartyDevId")
    public String getThirdPartyDevId() {
        return thirdPartyDevId;
    }

    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    @JSONField(name = "thirdPartyDevId")
    public void setThirdPartyDevId(String thirdPartyDevId) {
        this.thirdPartyDevId = thirdPartyDevId;
    }

    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
