/*
 * Holds one home member's record as carried in a JSON message: account and member names, user and
 * member ids, the home id, role, confirmation status, the member's device ids and whether this is
 * the current home. JSON names are set only on the fields here, not on the accessors, and toString
 * builds a log string that passes the identifying values through FuzzyAppender.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.FuzzyAppender;

/**
 * member 实体类
 *
 */

public class MemberMqttEntity implements Serializable {

    private static final long serialVersionUID = 5112656635275882481L;

    @JSONField(name = "accountName")
    private String mAccountName;

    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    @JSONField(name = "devIds")
    private List<String> mDevIds;

    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * A primitive, so a message without "isCurHome" leaves it false rather than null.
     */
    @JSONField(name = "isCurHome")
    private boolean mIsCurHome;

    @JSONField(name = "memberId")
    private String mMemberId;

    @JSONField(name = "memberName")
    private String mMemberName;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "role")
    private String mRole;

    @JSONField(name = "userId")
    private String mUserId;

    public String getAccountName() {
        return mAccountName;
    }

    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    public List<String> getDevIds() {
        return mDevIds;
    }

    public String getHomeId() {
        return mHomeId;
    }

    /**
     * The getter is named getIsCurHome, so the bean property it exposes is "isCurHome", which
     * matches the field's JSON name.
     */
    public boolean getIsCurHome() {
        return mIsCurHome;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public String getName() {
        return mName;
    }

    public String getRole() {
        return mRole;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setConfirmStatus(String confirmStatus) {
        mConfirmStatus = confirmStatus;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getDevIds.
     */
    public void setDevIds(List<String> devIds) {
        mDevIds = devIds;
    }

    public void setHomeId(String homeId) {
        mHomeId = homeId;
    }

    public void setIsCurHome(boolean isCurHome) {
        mIsCurHome = isCurHome;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String toString() {
        // Each appendFuzzed call gets one value, the buffer and the label of the next field, so
        // every label is written after the value before it. Home id, user id, name, member id,
        // member name and account name go this way, while role, confirmation status and isCurHome
        // are appended directly.
        StringBuffer sb = new StringBuffer("MemberMqttEntity{homeId=");
        FuzzyAppender.appendFuzzed(this.mHomeId, sb, ", userId='");
        FuzzyAppender.appendFuzzed(this.mUserId, sb, ", name='");
        FuzzyAppender.appendFuzzed(this.mName, sb, "\', memberId='");
        FuzzyAppender.appendFuzzed(this.mMemberId, sb, "\', memberName='");
        FuzzyAppender.appendFuzzed(this.mMemberName, sb, "\', accountName='");
        FuzzyAppender.appendFuzzed(this.mAccountName, sb, "\', role='");
        return sb.append(this.mRole).append("\', confirmStatus='").append(this.mConfirmStatus)
                .append("\', isCurHome='").append(this.mIsCurHome).append("}").toString();
    }
}
