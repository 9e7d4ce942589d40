/*
 * Pairs a device type and a product id with two flags, personal and sharable, in a fastjson bean
 * whose fields and accessors share one JSON key.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonalInfoEntity {
    @JSONField(name = "devType")
    public String devType;

    /**
     * personal and sharable are primitive booleans, so a missing key reads as false. The getters
     * are named getPersonal and getSharable rather than isPersonal and isSharable, and their
     * annotations keep the keys "personal" and "sharable".
     */
    @JSONField(name = "personal")
    public boolean personal;

    @JSONField(name = "prodId")
    public String prodId;

    @JSONField(name = "sharable")
    public boolean sharable;

    @JSONField(name = "devType")
    public String getDevType() {
        return devType;
    }

    @JSONField(name = "personal")
    public boolean getPersonal() {
        return personal;
    }

    @JSONField(name = "prodId")
    public String getProdId() {
        return prodId;
    }

    @JSONField(name = "sharable")
    public boolean getSharable() {
        return sharable;
    }

    @JSONField(name = "devType")
    public void setDevType(String devType) {
        this.devType = devType;
    }

    @JSONField(name = "personal")
    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @JSONField(name = "sharable")
    public void setSharable(boolean sharable) {
        this.sharable = sharable;
    }
}
