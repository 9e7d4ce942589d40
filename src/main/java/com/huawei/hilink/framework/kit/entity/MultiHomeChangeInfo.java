/*
 * Holds two home ids, one under the key "memberHomeId" and one under "ownerHomeId", for fastjson
 * to bind. Each public field has an annotated getter and setter that read or write it with no
 * checks. A missing key leaves its field null.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class MultiHomeChangeInfo {
    /**
     * Public and annotated like its getter and setter, so callers may read it directly or through
     * the accessor.
     */
    @JSONField(name = "memberHomeId")
    public String memberHomeId;

    @JSONField(name = "ownerHomeId")
    public String ownerHomeId;

    /**
     * getMemberHomeId
     *
     * @return String
     */
    @JSONField(name = "memberHomeId")
    public String getMemberHomeId() {
        return memberHomeId;
    }

    /**
     * getOwnerHomeId
     *
     * @return String
     */
    @JSONField(name = "ownerHomeId")
    public String getOwnerHomeId() {
        return ownerHomeId;
    }

    /**
     * setMemberHomeId
     *
     * @param memberHomeId memberHomeId
     */
    @JSONField(name = "memberHomeId")
    public void setMemberHomeId(String memberHomeId) {
        this.memberHomeId = memberHomeId;
    }

    /**
     * setOwnerHomeId
     *
     * @param ownerHomeId ownerHomeId
     */
    @JSONField(name = "ownerHomeId")
    public void setOwnerHomeId(String ownerHomeId) {
        this.ownerHomeId = ownerHomeId;
    }
}
