/*
 * Same shape as ShareInfoEntity without the account id: lists of member ids, user ids and Resource
 * entries under "memberIds", "userIds" and "resources". They are set and read through
 * fastjson-annotated accessors with no further logic.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/** unshare info entity */
public class UnShareInfoEntity implements Serializable {
    private static final long serialVersionUID = -4279660996052302749L;

    @JSONField(name = "memberIds")
    private List<String> mMemberIds;

    @JSONField(name = "userIds")
    private List<String> mUserIds;

    /**
     * Each Resource names one resource id and type together with its operation strings.
     */
    @JSONField(name = "resources")
    private List<Resource> mResources;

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
