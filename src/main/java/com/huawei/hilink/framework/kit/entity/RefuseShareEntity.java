/*
 * Carries the request data for refusing a share: a home id, a member id, the list of shared
 * resources and a user id, each bound to a JSON key by fastjson. The user id is marked with
 * serialize = false, so fastjson reads it from JSON but leaves it out of any JSON this object
 * produces. All accessors read or write their field with no checks.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.share.Resource;

import java.util.List;

/**
 * RefuseShareEntity
 *
 */
public class RefuseShareEntity {

    /**
     * homeId
     */
    @JSONField(name = "homeId")
    public String homeId;

    /**
     * userId
     */
    @JSONField(name = "userId", serialize = false)
    public String userId;

    /**
     * memberId
     */
    @JSONField(name = "memberId")
    public String memberId;
    /**
     * 资源列表
     */
    @JSONField(name = "resources")
    public List<Resource> resources;

    /**
     * getHomeId
     *
     * @return String
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return homeId;
    }

    /**
     * getMemberId
     *
     * @return String
     */
    @JSONField(name = "memberId")
    public String getMemberId() {
        return memberId;
    }

    /**
     * getResources
     *
     * @return List<Resource>
     */
    @JSONField(name = "resources")
    public List<Resource> getResources() {
        return resources;
    }

    /**
     * getUserId
     *
     * @return String
     */
    @JSONField(name = "userId", serialize = false)
    public String getUserId() {
        return userId;
    }

    /**
     * 设置HomeId
     *
     * @param homeId HomeId
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * 设置成员id
     *
     * @param memberId memberId
     */
    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 设置资源列表
     *
     * @param resources resources
     */
    @JSONField(name = "resources")
    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    /**
     * setUserId
     *
     * @param userId userId
     */
    @JSONField(name = "userId", serialize = false)
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
