/*
 * Holds a home id, a member id, a user id and a list of Resource entries, bound to JSON keys by
 * fastjson annotations. It has no logic of its own, and the list is kept as the same reference
 * that was passed in.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RefuseShareEntity implements Serializable {

    private static final long serialVersionUID = -4279660996052302749L;

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "memberId")
    private String mMemberId;

    /**
     * serialize = false keeps userId out of JSON written by fastjson while it can still be read
     * in; the same flag is repeated on the getter and setter and has to stay in step with this
     * one.
     */
    @JSONField(name = "userId", serialize = false)
    private String mUserId;

    @JSONField(name = "resources")
    private List<Resource> mResources;

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "memberId")
    public String getMemberId() {
        return mMemberId;
    }

    @JSONField(name = "resources")
    public List<Resource> getResources() {
        return mResources;
    }

    @JSONField(name = "userId", serialize = false)
    public String getUserId() {
        return mUserId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    @JSONField(name = "resources")
    public void setResources(List<Resource> resources) {
        this.mResources = resources;
    }

    @JSONField(name = "userId", serialize = false)
    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
