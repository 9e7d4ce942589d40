/*
 * Holds one home's record for fastjson mapping. Nested Summary and MergeInfo objects carry the
 * member count and, for a merged home, the owner home id. Most fields are bound to their JSON keys
 * by @JSONField on the field and on its accessors. toString builds a log line in which home id,
 * address and address point pass through FuzzyDataUtils or FuzzyData, while name, description,
 * role and status are appended unchanged.
 */
package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

import unnamed.FuzzyDataUtils;

public class HomeInfoEntity implements Serializable {
    /**
     * Fixed so that instances already written by Java serialization still deserialize; changing it
     * breaks reading those streams.
     */
    private static final long serialVersionUID = 5340831758441413791L;

    /**
     * 家庭ID
     */
    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * 家庭名称
     */
    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "description")
    private String mDescription;

    /**
     * 家庭类型
     */
    private String mHomeType;

    /**
     * 家庭地址
     */
    @JSONField(name = "address")
    private String mAddress;

    @JSONField(name = "addressPoint")
    private String mAddressPoint;

    @JSONField(name = "summary")
    private Summary mSummary;

    @JSONField(name = "hubDeviceId")
    private String mHubDeviceId;

    /**
     * 是否为合屋后家庭
     */
    @JSONField(name = "merged")
    private boolean mIsMerged;

    /**
     * Only meaningful alongside mIsMerged; nothing here checks that the two agree.
     */
    @JSONField(name = "mergeInfo")
    private MergeInfo mMergeInfo;

    /**
     * 当前用户在该家庭下的角色
     */
    @JSONField(name = "role")
    private String mRole;

    /**
     * The key is literally mExtendRole, not extendRole. The accessors carry no annotation of their
     * own.
     */
    @JSONField(name = "mExtendRole")
    private String mExtendRole;

    /**
     * 确认状态
     */
    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    @JSONField(name = "homeId")
    public String getHomeId() {
        return this.mHomeId;
    }

    @JSONField(name = "homeId")
    public void setHomeId(final String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "name")
    public String getName() {
        return this.mName;
    }

    @JSONField(name = "name")
    public void setName(final String name) {
        this.mName = name;
    }

    @JSONField(name = "description")
    public String getDescription() {
        return this.mDescription;
    }

    @JSONField(name = "description")
    public void setDescription(final String description) {
        this.mDescription = description;
    }

    @JSONField(name = "homeType")
    public String getHomeType() {
        return mHomeType;
    }

    @JSONField(name = "homeType")
    public void setHomeType(final String homeType) {
        this.mHomeType = homeType;
    }

    @JSONField(name = "address")
    public String getAddress() {
        return this.mAddress;
    }

    @JSONField(name = "address")
    public void setAddress(final String address) {
        this.mAddress = address;
    }

    @JSONField(name = "addressPoint")
    public String getAddressPoint() {
        return this.mAddressPoint;
    }

    @JSONField(name = "addressPoint")
    public void setAddressPoint(final String addressPoint) {
        this.mAddressPoint = addressPoint;
    }

    @JSONField(name = "summary")
    public Summary getSummary() {
        return this.mSummary;
    }

    @JSONField(name = "summary")
    public void setSummary(final Summary summary) {
        this.mSummary = summary;
    }

    @JSONField(name = "hubDeviceId")
    public String getHubDeviceId() {
        return this.mHubDeviceId;
    }

    @JSONField(name = "hubDeviceId")
    public void setHubDeviceId(final String hubDeviceId) {
        this.mHubDeviceId = hubDeviceId;
    }

    @JSONField(name = "merged")
    public boolean isMerged() {
        return this.mIsMerged;
    }

    @JSONField(name = "merged")
    public void setMerged(final boolean isMerged) {
        this.mIsMerged = isMerged;
    }

    @JSONField(name = "mergeInfo")
    public MergeInfo getMergeInfo() {
        return this.mMergeInfo;
    }

    @JSONField(name = "mergeInfo")
    public void setMergeInfo(final MergeInfo mergeInfo) {
        this.mMergeInfo = mergeInfo;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    @JSONField(name = "role")
    public void setRole(final String role) {
        this.mRole = role;
    }

    public String getExtendRole() {
        return mExtendRole;
    }

    public void setExtendRole(final String extendRole) {
        this.mExtendRole = extendRole;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(final String confirmStatus) {
        this.mConfirmStatus = confirmStatus;
    }

    /**
     * Wraps the memberNum count found under the summary key. It stays 0 when the key is absent.
     */
    public static class Summary implements Serializable {
        private static final long serialVersionUID = 4412104605831858437L;

        /**
         * 家庭成员个数
         */
        @JSONField(name = "memberNum")
        private int mMemberNum;

        @JSONField(name = "memberNum")
        public int getMemberNum() {
            return this.mMemberNum;
        }

        @JSONField(name = "memberNum")
        public void setMemberNum(final int memberNum) {
            this.mMemberNum = memberNum;
        }
    }

    /**
     * Holds the ownerHomeId of a merged home, read from the mergeInfo key.
     */
    public static class MergeInfo implements Serializable {
        private static final long serialVersionUID = 5173139493181519096L;

        /**
         * 合屋后拥有者家庭ID
         */
        @JSONField(name = "ownerHomeId")
        private String mOwnerHomeId;

        @JSONField(name = "ownerHomeId")
        public String getOwnerHomeId() {
            return this.mOwnerHomeId;
        }

        @JSONField(name = "ownerHomeId")
        public void setOwnerHomeId(final String ownerHomeId) {
            this.mOwnerHomeId = ownerHomeId;
        }
    }

    /**
     * Covers id, name, merged flag, description, role, confirm status, address and address point.
     * It leaves out home type, hub device id, extend role, summary and merge info.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("HomeInfoEntity{homeId='");
        // appendFuzzed gets the label of the next field as its third argument, so the separator
        // after the id and after the address comes from these calls.
        FuzzyDataUtils.appendFuzzed(mHomeId, buffer, "', name='");
        buffer.append(mName).append("', isMerged='").append(mIsMerged);
        buffer.append("', description='").append(mDescription);
        buffer.append("', role='").append(mRole).append("', confirmStatus='").append(mConfirmStatus);
        buffer.append("', address='");
        FuzzyDataUtils.appendFuzzed(mAddress, buffer, "', addressPoint='");
        // Unlike the appendFuzzed calls, this one takes the return value of FuzzyData.fuzzy and
        // appends it directly, followed by the closing brace.
        buffer.append(FuzzyData.fuzzy(mAddressPoint)).append("'}");
        return buffer.toString();
    }
}
