/*
 * Gathers an account id, lists of member ids and user ids, and a list of Resource entries under
 * the JSON keys "accountId", "memberIds", "userIds" and "resources". The class only stores and
 * returns the references it is given, keeping each list exactly as set, null included.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShareInfoEntity implements Serializable {
    private static final long serialVersionUID = -4279660996052302749L;

    @JSONField(name = "accountId")
    private String mAccountId;

    /**
     * Member ids and user ids are separate lists, and this class does not link an entry in one to
     * an entry in the other.
     */
    @JSONField(name = "memberIds")
    private List<String> mMemberIds;

    @JSONField(name = "userIds")
    private List<String> mUserIds;

    @JSONField(name = "resources")
    private List<Resource> mResources;

    @JSONField(name = "accountId")
    public String getAccountId() {
        return mAccountId;
    }

    @JSONField(name = "memberIds")
    public List<String> getMemberIds() {
        return mMemberIds;
    }

    @JSONField(name = "resources")
    public List<Resource> getResources() {
        return mResources;
    }

    @JSONField(name = "userIds")
    public List<String> getUserIds() {
        return mUserIds;
    }

    @JSONField(name = "accountId")
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    @JSONField(name = "memberIds")
    public void setMemberIds(List<String> memberIds) {
        this.mMemberIds = memberIds;
    }

    @JSONField(name = "resources")
    public void setResources(List<Resource> resources) {
        this.mResources = resources;
    }

    @JSONField(name = "userIds")
    public void setUserIds(List<String> userIds) {
        this.mUserIds = userIds;
    }
}
