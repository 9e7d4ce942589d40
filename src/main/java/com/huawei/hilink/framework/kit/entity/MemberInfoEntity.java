/*
 * Holds one member's profile and account fields as strings, each bound by fastjson to a JSON key
 * through annotations on the field and on its getter and setter. Instances order and compare by a
 * display name, which is the name or, when that is empty, the account name, with the user id as
 * the second key. hashCode combines the same two values, so instances that are equal also hash
 * alike. getName is the only accessor that alters its value, returning an empty string for null.
 * The others read and write the fields directly, so setting the name, account name or user id
 * changes ordering, equality and the hash.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.ComparatorUtils;

import java.io.Serializable;

/**
 * Cloneable is needed for the public clone below, since Object.clone throws
 * CloneNotSupportedException without it.
 */
public class MemberInfoEntity implements Serializable, Cloneable, Comparable<MemberInfoEntity> {
    private static final long serialVersionUID = 5872348064097928801L;

    private static final String TAG = "MemberInfoEntity";

    private static final int DEFAULT_HASH_CODE = 0;

    private static final int COMPARE_RESULT_CODE_SMALL = -1;

    private static final int COMPARE_RESULT_CODE_EQUAL = 0;

    /**
     * Bound to the JSON key role, which differs from the field name.
     */
    @JSONField(name = "role")
    private String mMemberRole;

    /**
     * Second ordering key and part of equality and the hash; null is allowed.
     */
    @JSONField(name = "userId")
    private String mUserId;

    /**
     * Display name when non-empty; the methods in this class read the field directly, not through
     * getName, so they see null as null.
     */
    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "headPortrait")
    private String mHeadPortrait;

    @JSONField(name = "sex")
    private String mSex;

    @JSONField(name = "accountId")
    private String mAccountId;

    /**
     * Fallback display name, used whenever the name is empty or null.
     */
    @JSONField(name = "accountName")
    private String mAccountName;

    @JSONField(name = "birthday")
    private String mBirthday;

    @JSONField(name = "height")
    private String mHeight;

    @JSONField(name = "weight")
    private String mWeight;

    @JSONField(name = "memberId")
    private String mMemberId;

    /**
     * Bound to the JSON key memberUUID, spelled differently from the accessor names.
     */
    @JSONField(name = "memberUUID")
    private String mMemberUuid;

    @JSONField(name = "icon")
    private String mIcon;

    @JSONField(name = "sort")
    private String mSort;

    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * Object.clone copies each field shallowly; every field is an immutable String, so setter
     * calls on the copy leave the original unchanged.
     */
    @Override
    public MemberInfoEntity clone() throws CloneNotSupportedException {
        return (MemberInfoEntity) super.clone();
    }

    @Override
    public int compareTo(MemberInfoEntity info) {
        String name;
        String otherName;
        // A null argument gives -1, placing this instance before it, and an error is logged.
        if (info == null) {
            Log.error(true, TAG, "compareTo object is null");
            return COMPARE_RESULT_CODE_SMALL;
        }
        // Null and empty names both fall back to the account name, by the same rule as equals and
        // hashCode.
        if (TextUtils.isEmpty(mName)) {
            name = this.mAccountName;
        } else {
            name = this.mName;
        }
        if (TextUtils.isEmpty(info.mName)) {
            otherName = info.mAccountName;
        } else {
            otherName = info.mName;
        }
        // Example: this display name "Ann" with the other's empty gives -1, and the reverse gives
        // 1, so named members sort before unnamed ones; both empty skips to the user id.
        if (TextUtils.isEmpty(otherName)) {
            if (!TextUtils.isEmpty(name)) {
                return COMPARE_RESULT_CODE_SMALL;
            }
        } else if (TextUtils.isEmpty(name)) {
            return -COMPARE_RESULT_CODE_SMALL;
        } else if (ComparatorUtils.compare(name, otherName) != COMPARE_RESULT_CODE_EQUAL) {
            return ComparatorUtils.compare(name, otherName);
        }
        // Tie-breaker, reached when both display names are empty or compare equal.
        return ComparatorUtils.compare(mUserId, info.mUserId);
    }

    @Override
    public boolean equals(Object object) {
        // Identity is checked first, so an instance equals itself even when every field is null.
        if (this == object) {
            Log.error(true, TAG, "equals this == object");
            return true;
        }

        if (object == null) {
            Log.error(true, TAG, "object is null");
            return false;
        }

        // An object of any other type reaches the false at the end.
        if (object instanceof MemberInfoEntity) {
            MemberInfoEntity other = (MemberInfoEntity) object;
            String name;
            String otherName;
            if (TextUtils.isEmpty(mName)) {
                name = this.mAccountName;
            } else {
                name = this.mName;
            }
            if (TextUtils.isEmpty(other.mName)) {
                otherName = other.mAccountName;
            } else {
                otherName = other.mName;
            }
            // Both display names empty: equality rests on the user id alone. Example: name "" and
            // account name null on both sides, with user id "u1" on each, gives true.
            if (TextUtils.isEmpty(otherName) && TextUtils.isEmpty(name)
                    && ComparatorUtils.compare(mUserId, other.mUserId) == COMPARE_RESULT_CODE_EQUAL) {
                return true;
            } else {
                // Otherwise the other display name must be non-empty and compare equal to this
                // one, and the user ids must match, the same case in which compareTo returns 0 for
                // non-empty names.
                return !TextUtils.isEmpty(otherName) && ComparatorUtils.compare(name, otherName)
                        == COMPARE_RESULT_CODE_EQUAL
                        && ComparatorUtils.compare(mUserId, other.mUserId) == COMPARE_RESULT_CODE_EQUAL;
            }
        }

        return false;
    }

    /**
     * getAccountId
     *
     * @return String
     */
    @JSONField(name = "accountId")
    public String getAccountId() {
        return mAccountId;
    }

    /**
     * getAccountName
     *
     * @return String
     */
    @JSONField(name = "accountName")
    public String getAccountName() {
        return mAccountName;
    }

    /**
     * getBirthday
     *
     * @return String
     */
    @JSONField(name = "birthday")
    public String getBirthday() {
        return mBirthday;
    }

    /**
     * getConfirmStatus
     *
     * @return String
     */
    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    /**
     * getHeadPortrait
     *
     * @return String
     */
    @JSONField(name = "headPortrait")
    public String getHeadPortrait() {
        return mHeadPortrait;
    }

    /**
     * getHeight
     *
     * @return String
     */
    @JSONField(name = "height")
    public String getHeight() {
        return mHeight;
    }

    /**
     * getHomeId
     *
     * @return String
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    /**
     * getIcon
     *
     * @return String
     */
    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    /**
     * getMemberId
     *
     * @return String
     */
    @JSONField(name = "memberId")
    public String getMemberId() {
        return mMemberId;
    }

    /**
     * getMemberUuid
     *
     * @return String
     */
    @JSONField(name = "memberUUID")
    public String getMemberUuid() {
        return mMemberUuid;
    }

    /**
     * getName
     *
     * @return String
     */
    @JSONField(name = "name")
    public String getName() {
        // Null is reported as an empty string, so callers can't tell an unset name from an empty
        // one; the field itself still holds null.
        if (mName == null) {
            return "";
        }
        return mName;
    }

    /**
     * getRole
     *
     * @return String
     */
    @JSONField(name = "role")
    public String getRole() {
        return mMemberRole;
    }

    /**
     * getSex
     *
     * @return String
     */
    @JSONField(name = "sex")
    public String getSex() {
        return mSex;
    }

    /**
     * getSort
     *
     * @return String
     */
    @JSONField(name = "sort")
    public String getSort() {
        return mSort;
    }

    /**
     * getUserId
     *
     * @return String
     */
    @JSONField(name = "userId")
    public String getUserId() {
        // Returned as stored, possibly null.
        return mUserId;
    }

    /**
     * getWeight
     *
     * @return String
     */
    @JSONField(name = "weight")
    public String getWeight() {
        return mWeight;
    }

    /**
     * Hashes the display name and user id, with an empty display name or null user id counting as
     * 0. Example: with only name "a" set, the steps give 0, then 97, then 97*31 = 3007.
     * Changing the name, account name or user id can change the hash, so don't change them while
     * the instance is a key in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = 0;

        // The display name is picked by the same rule as in compareTo and equals, so equal
        // instances feed the same value.
        String displayName = TextUtils.isEmpty(mName) ? mAccountName : mName;
        result = 31 * result + (!TextUtils.isEmpty(displayName) ? displayName.hashCode() : DEFAULT_HASH_CODE);
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : DEFAULT_HASH_CODE);
        return result;
    }

    /**
     * setAccountId
     *
     * @param accountId accountId
     */
    @JSONField(name = "accountId")
    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    /**
     * setAccountName
     *
     * @param accountName accountName
     */
    @JSONField(name = "accountName")
    public void setAccountName(String accountName) {
        // Changes the display name, and with it ordering, equality and the hash, only while the
        // name is empty or null.
        this.mAccountName = accountName;
    }

    /**
     * setBirthday
     *
     * @param birthday 生日
     */
    @JSONField(name = "birthday")
    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    /**
     * setConfirmStatus
     *
     * @param confirmStatus confirmStatus
     */
    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String confirmStatus) {
        this.mConfirmStatus = confirmStatus;
    }

    /**
     * setHeadPortrait
     *
     * @param headPortrait headPortrait
     */
    @JSONField(name = "headPortrait")
    public void setHeadPortrait(String headPortrait) {
        this.mHeadPortrait = headPortrait;
    }

    /**
     * setHeight
     *
     * @param height height
     */
    @JSONField(name = "height")
    public void setHeight(String height) {
        this.mHeight = height;
    }

    /**
     * setHomeId
     *
     * @param homeId homeId
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    /**
     * setIcon
     *
     * @param icon icon
     */
    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    /**
     * setMemberId
     *
     * @param memberId memberId
     */
    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    /**
     * setMemberUuid
     *
     * @param memberUuid memberUuid
     */
    @JSONField(name = "memberUUID")
    public void setMemberUuid(String memberUuid) {
        this.mMemberUuid = memberUuid;
    }

    /**
     * setName
     *
     * @param name name
     */
    @JSONField(name = "name")
    public void setName(String name) {
        // A null or empty name makes the comparison methods and hashCode fall back to the account
        // name.
        this.mName = name;
    }

    /**
     * setRole
     *
     * @param role role
     */
    @JSONField(name = "role")
    public void setRole(String role) {
        this.mMemberRole = role;
    }

    /**
     * setSex
     *
     * @param sex sex
     */
    @JSONField(name = "sex")
    public void setSex(String sex) {
        this.mSex = sex;
    }

    /**
     * setSort
     *
     * @param sort sort
     */
    @JSONField(name = "sort")
    public void setSort(String sort) {
        // Stored as a string and not read by compareTo, which orders only by display name and user
        // id.
        this.mSort = sort;
    }

    /**
     * setUserId
     *
     * @param userId userId
     */
    @JSONField(name = "userId")
    public void setUserId(String userId) {
        // Changes the tie-breaker for ordering and a part of both equality and the hash.
        this.mUserId = userId;
    }

    /**
     * setWeight
     *
     * @param weight weight
     */
    @JSONField(name = "weight")
    public void setWeight(String weight) {
        // Stored as given, like the other profile fields, with no parsing or range check.
        this.mWeight = weight;
    }
}
