/*
 * Holds a member's profile as strings bound to JSON keys through the annotated fields and
 * accessors, and defines how members are cloned, ordered, compared and hashed. compareTo, equals
 * and hashCode use only the display name and the user id. The display name is the name, or the
 * account name when the name is empty. The other fields never affect these three methods. clone
 * makes a field-by-field copy, so the copy and the original refer to the same immutable String
 * values.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.Serializable;

import com.huawei.hilink.framework.kit.utils.ComparatorUtils;
import androidx.annotation.NonNull;

/*
 * The entity of MemberInfo
 */
public class MemberInfoEntity implements Serializable, Cloneable, Comparable<MemberInfoEntity> {

    private static final String TAG = "MemberInfoEntity";
    private static final int DEFAULT_HASH_CODE = 0;
    private static final int COMPARE_RESULT_CODE_SMALL = -1;
    private static final int COMPARE_RESULT_CODE_EQUAL = 0;
    private static final long serialVersionUID = 5872348064097928801L;
    /**
     * Every profile value, including height, weight and birthday, is kept as the String received
     * from JSON and is not parsed here.
     */
    @JSONField(name = "role")
    private String mRole;
    @JSONField(name = "memberId")
    private String mMemberId;
    @JSONField(name = "memberUUID")
    private String mMemberUuid;
    /**
     * May be null. getName maps null to "", while ordering, equality and hashing read this field
     * directly and treat null and "" alike through TextUtils.isEmpty.
     */
    @JSONField(name = "name")
    private String mName;
    @JSONField(name = "sex")
    private String mSex;
    @JSONField(name = "weight")
    private String mMemberWeight;
    @JSONField(name = "height")
    private String mHeight;
    @JSONField(name = "birthday")
    private String mMemberBirthday;
    /**
     * Serves as the display name whenever mName is null or empty.
     */
    @JSONField(name = "accountName")
    private String mAccountName;
    @JSONField(name = "headPortrait")
    private String mHeadPortrait;
    @JSONField(name = "homeId")
    private String mHomeId;
    /**
     * The tie-breaker in ordering, and a value that must match for equality and that feeds the
     * hash.
     */
    @JSONField(name = "userId")
    private String mUserId;
    @JSONField(name = "accountId")
    private String mAccountId;
    @JSONField(name = "icon")
    private String mIcon;
    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;
    @JSONField(name = "sort")
    private String mSort;

    /**
     * The class implements Cloneable, so Object.clone succeeds. Because every field is a String,
     * the shallow copy shares no mutable state with the original.
     */
    @Override
    public MemberInfoEntity clone() throws CloneNotSupportedException {
        return (MemberInfoEntity) super.clone();
    }

    @Override
    public int compareTo(@NonNull MemberInfoEntity other) {
        // A null other makes this member sort first.
        if (other == null) {
            Log.error(true, TAG, new Object[]{"compareTo object is null"});
            return COMPARE_RESULT_CODE_SMALL;
        }

        // Reading the fields directly means a null name counts as empty, the same as "", and the
        // account name takes over.
        String firstName = TextUtils.isEmpty(this.mName) ? this.mAccountName : this.mName;
        String secondName = TextUtils.isEmpty(other.mName) ? other.mAccountName : other.mName;
        // Named members sort before unnamed ones. For example, this "Bob" against an other with an
        // empty name and empty account name gives -1, and the reverse gives 1.
        if (TextUtils.isEmpty(secondName)) {
            if (!TextUtils.isEmpty(firstName)) {
                return COMPARE_RESULT_CODE_SMALL;
            }
        } else if (TextUtils.isEmpty(firstName)) {
            return -COMPARE_RESULT_CODE_SMALL;
        } else if (ComparatorUtils.compare(firstName, secondName) != 0) {
            return ComparatorUtils.compare(firstName, secondName);
        }
        return ComparatorUtils.compare(this.mUserId, other.mUserId);
    }

    @Override
    public boolean equals(Object obj) {
        // Identical references are equal at once, and the match is still logged at error level.
        if (this == obj) {
            Log.error(true, TAG, new Object[]{"equals this equals object"});
            return true;
        }

        if (obj == null) {
            Log.error(true, TAG, new Object[]{"object is null"});
            return false;
        }

        if (obj instanceof MemberInfoEntity) {
            MemberInfoEntity memberInfoEntity = (MemberInfoEntity) obj;
            String firstName = TextUtils.isEmpty(this.mName) ? this.mAccountName : this.mName;
            String secondName = TextUtils.isEmpty(memberInfoEntity.mName)
                    ? memberInfoEntity.mAccountName : memberInfoEntity.mName;

            // A named member never equals an unnamed one, whatever their user ids. Two unnamed
            // members are equal exactly when their user ids compare equal.
            if (TextUtils.isEmpty(secondName)) {
                if (!TextUtils.isEmpty(firstName)) {
                    return false;
                } else {
                    return ComparatorUtils.compare(this.mUserId, memberInfoEntity.mUserId) == 0;
                }
            } else {
                // Both display names and both user ids must compare equal. For example, "Ann"/u1
                // equals "Ann"/u1 but not "Ann"/u2.
                return ComparatorUtils.compare(firstName, secondName) == 0
                        && ComparatorUtils.compare(this.mUserId, memberInfoEntity.mUserId) == 0;

            }
        }
        return false;
    }

    @JSONField(name = "accountId")
    public String getAccountId() {
        return mAccountId;
    }

    @JSONField(name = "accountName")
    public String getAccountName() {
        return mAccountName;
    }

    @JSONField(name = "birthday")
    public String getBirthday() {
        return mMemberBirthday;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    @JSONField(name = "headPortrait")
    public String getHeadPortrait() {
        return mHeadPortrait;
    }

    @JSONField(name = "height")
    public String getHeight() {
        return mHeight;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "memberId")
    public String getMemberId() {
        return mMemberId;
    }

    @JSONField(name = "memberUUID")
    public String getMemberUuid() {
        return mMemberUuid;
    }

    @JSONField(name = "name")
    public String getName() {
        // Returns "" for a null name, so callers can test it with TextUtils without a null check.
        return mName == null ? "" : mName;
    }

    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    @JSONField(name = "sex")
    public String getSex() {
        return mSex;
    }

    @JSONField(name = "sort")
    public String getSort() {
        return mSort;
    }

    @JSONField(name = "userId")
    public String getUserId() {
        return mUserId;
    }

    @JSONField(name = "weight")
    public String getWeight() {
        return mMemberWeight;
    }

    @Override
    public int hashCode() {
        // Hashes what equals compares: the display name (name, else account name) and the user id.
        String displayName = TextUtils.isEmpty(mName) ? mAccountName : mName;
        // An empty display name contributes 0. A member with name "" and a null account name
        // therefore hashes like one with a null name and an empty account name, just as equals
        // treats them alike.
        int result = !TextUtils.isEmpty(displayName) ? displayName.hashCode() : DEFAULT_HASH_CODE;
        // The usual 31 multiplier combines the two parts, and a null user id adds 0.
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : DEFAULT_HASH_CODE);
        return result;
    }

    @JSONField(name = "accountId")
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    @JSONField(name = "accountName")
    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    @JSONField(name = "birthday")
    public void setBirthday(String birthday) {
        this.mMemberBirthday = birthday;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String confirmStatus) {
        this.mConfirmStatus = confirmStatus;
    }

    @JSONField(name = "headPortrait")
    public void setHeadPortrait(String headPortrait) {
        this.mHeadPortrait = headPortrait;
    }

    @JSONField(name = "height")
    public void setHeight(String height) {
        this.mHeight = height;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    @JSONField(name = "memberUUID")
    public void setMemberUuid(String memberUuid) {
        this.mMemberUuid = memberUuid;
    }

    /**
     * Changing the name, account name or user id changes ordering, equality and the hash. A member
     * stored in a hash set or sorted collection must not be changed this way while it is there.
     */
    @JSONField(name = "name")
    public void setName(String name) {
        this.mName = name;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        this.mRole = role;
    }

    @JSONField(name = "sex")
    public void setSex(String sex) {
        this.mSex = sex;
    }

    @JSONField(name = "sort")
    public void setSort(String sort) {
        this.mSort = sort;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @JSONField(name = "weight")
    public void setWeight(String weight) {
        this.mMemberWeight = weight;
    }
}
