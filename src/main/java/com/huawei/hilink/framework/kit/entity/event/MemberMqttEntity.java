/*
 * Carries a pushed change in a member's state for a home: account name, confirmation status, role,
 * member and home names, ids and the ids of devices shared with the member. Each field is bound to
 * its JSON key by a fastjson annotation, and the same key is repeated on the matching getter and
 * setter, so a rename has to be made in all three places for reading and writing to agree. The
 * class holds no logic beyond plain storage and a short text form.
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 成员状态变更推送数据类
 */
public class MemberMqttEntity implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = 5112656635275882481L;

    /**
     * 成员账号
     */
    @JSONField(name = "accountName")
    private String mAccountName;

    /**
     * 成员状态
     */
    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    /**
     * 共享给成员的设备列表
     */
    @JSONField(name = "devIds")
    private List<String> mDevIds;

    /**
     * 家庭id
     */
    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * 是否为当前家庭
     */
    @JSONField(name = "isCurHome")
    private boolean mIsCurrentHome;

    /**
     * 成员id
     */
    @JSONField(name = "memberId")
    private String mMemberId;

    /**
     * 成员昵称
     */
    @JSONField(name = "memberName")
    private String mMemberName;

    /**
     * 家庭昵称
     */
    @JSONField(name = "name")
    private String mName;

    /**
     * 成员角色
     */
    @JSONField(name = "role")
    private String mRole;

    /**
     * 成员userId
     */
    @JSONField(name = "userId")
    private String mUserId;

    @JSONField(name = "accountName")
    public String getAccountName() {
        return mAccountName;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this entity; it
     * is null when never set.
     */
    @JSONField(name = "devIds")
    public List<String> getDevIds() {
        return mDevIds;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "memberId")
    public String getMemberId() {
        return mMemberId;
    }

    @JSONField(name = "memberName")
    public String getMemberName() {
        return mMemberName;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    @JSONField(name = "userId")
    public String getUserId() {
        return mUserId;
    }

    /**
     * Backed by a primitive boolean, so it reads false rather than null when never set. The
     * annotation fixes the key to "isCurHome" although the getter and setter names use a different
     * spelling.
     */
    @JSONField(name = "isCurHome")
    public boolean isCurrentHome() {
        return mIsCurrentHome;
    }

    @JSONField(name = "accountName")
    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String mConfirmStatus) {
        this.mConfirmStatus = mConfirmStatus;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getDevIds.
     */
    @JSONField(name = "devIds")
    public void setDevIds(List<String> mDevIds) {
        this.mDevIds = mDevIds;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String mHomeId) {
        this.mHomeId = mHomeId;
    }

    @JSONField(name = "isCurHome")
    public void setIsCurrentHome(boolean mIsCurrentHome) {
        this.mIsCurrentHome = mIsCurrentHome;
    }

    @JSONField(name = "memberId")
    public void setMemberId(String mMemberId) {
        this.mMemberId = mMemberId;
    }

    @JSONField(name = "memberName")
    public void setMemberName(String mMemberName) {
        this.mMemberName = mMemberName;
    }

    @JSONField(name = "name")
    public void setName(String mName) {
        this.mName = mName;
    }

    @JSONField(name = "role")
    public void setRole(String mRole) {
        this.mRole = mRole;
    }

    @JSONField(name = "userId")
    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    @Override
    public String toString() {
        // The text form holds only the role, the confirmation status and the current-home flag.
        // Ids, member and home names, the account name and the device list are never written.
        final StringBuilder stringBuilder = new StringBuilder("MemberMqttEntity{")
                .append("', role='")
                .append(mRole)
                .append("', confirmStatus='")
                .append(mConfirmStatus)
                .append("', isCurHome='");
        stringBuilder.append(mIsCurrentHome);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
