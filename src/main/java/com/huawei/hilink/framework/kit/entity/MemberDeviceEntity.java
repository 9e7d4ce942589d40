/*
 * Pairs one member's info with a list of device entities, and fastjson binds both to JSON through
 * the devInfos and memberInfo keys. Ordering, equality and hashing rest only on the member info:
 * its display name, which is the name or the account name when the name is empty, and its user id.
 * The device list takes no part in them and appears only in toString. compareTo and equals log an
 * error when they meet a missing member info or argument, and hashCode counts a missing member
 * info as 0.
 */
package com.huawei.hilink.framework.kit.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.kit.utils.ComparatorUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import unnamed.ListFormatUtil;

public class MemberDeviceEntity implements Serializable, Comparable<MemberDeviceEntity> {
    private static final long serialVersionUID = 1247577004332801045L;

    private static final String TAG = "MemberDeviceEntity";

    private static final int DEFAULT_HASH_CODE = 0;

    private static final int COMPARE_RESULT_CODE_SMALL = -1;

    private static final int COMPARE_RESULT_CODE_EQUAL = 0;

    /**
     * Device list read from and written to the JSON key devInfos.
     */
    @JSONField(name = "devInfos")
    private List<HiLinkDeviceEntity> mDeviceInfos;

    /**
     * May be null when the JSON lacks it, and compareTo, equals and hashCode each check for that
     * before reading it.
     */
    @JSONField(name = "memberInfo")
    private MemberInfoEntity mMemberInfo;

    /**
     * Orders by display name, then by user id. The display name is the name, or the account name
     * when the name is empty. An entry without member info sorts before one with it, and two such
     * entries are equal. A missing argument gives -1.
     */
    @Override
    public int compareTo(MemberDeviceEntity memberDeviceEntity) {
        String name;
        String otherName;

        MemberInfoEntity memberInfoEntity = this.mMemberInfo;
        if (memberInfoEntity == null) {
            Log.error(true, TAG, "compareTo mMemberInfo is null");
            // The argument is null-checked inside this condition because this branch runs before
            // the general argument check below.
            return memberDeviceEntity != null && memberDeviceEntity.mMemberInfo == null
                    ? COMPARE_RESULT_CODE_EQUAL : COMPARE_RESULT_CODE_SMALL;
        }

        if (memberDeviceEntity == null) {
            Log.error(true, TAG, "compareTo object is null");
            return COMPARE_RESULT_CODE_SMALL;
        }

        MemberInfoEntity otherMemberInfoEntity = memberDeviceEntity.mMemberInfo;
        if (otherMemberInfoEntity == null) {
            Log.error(true, TAG, "compareTo otherMemberInfoEntity is null");
            // Negating -1 gives 1, so this entry, which has member info, sorts after one without
            // it.
            return -COMPARE_RESULT_CODE_SMALL;
        }

        // getName never returns null, so an unset name also falls back to the account name here.
        if (TextUtils.isEmpty(memberInfoEntity.getName())) {
            name = this.mMemberInfo.getAccountName();
        } else {
            name = this.mMemberInfo.getName();
        }

        if (TextUtils.isEmpty(otherMemberInfoEntity.getName())) {
            otherName = otherMemberInfoEntity.getAccountName();
        } else {
            otherName = otherMemberInfoEntity.getName();
        }

        // Example: this display name "Ann" with the other's empty gives -1, and the reverse gives
        // 1, so named entries sort first; both empty falls through to the user id.
        if (TextUtils.isEmpty(otherName)) {
            if (!TextUtils.isEmpty(name)) {
                return COMPARE_RESULT_CODE_SMALL;
            }
        } else if (TextUtils.isEmpty(name)) {
            return -COMPARE_RESULT_CODE_SMALL;
        } else if (ComparatorUtils.compare(name, otherName) != COMPARE_RESULT_CODE_EQUAL) {
            return ComparatorUtils.compare(name, otherName);
        }
        return ComparatorUtils.compare(this.mMemberInfo.getUserId(), otherMemberInfoEntity.getUserId());
    }

    @Override
    public boolean equals(Object object) {
        // Null is rejected before the identity check, and an error is logged.
        if (object == null) {
            Log.error(true, TAG, "equals obj is null");
            return false;
        }

        if (this == object) {
            return true;
        }
        // Without member info, an instance equals only itself, even another instance that also
        // lacks member info.
        if (this.mMemberInfo == null) {
            Log.error(true, TAG, "equals mMemberInfo is null");
            return false;
        }
        boolean result = false;
        // An object of any other type leaves the result false.
        if (object instanceof MemberDeviceEntity) {
            MemberDeviceEntity memberDeviceEntity = (MemberDeviceEntity) object;
            if (memberDeviceEntity.mMemberInfo == null) {
                Log.error(true, TAG, "equals memberInfoEntity is null");
                return result;
            }
            String name;
            String otherName;
            if (TextUtils.isEmpty(mMemberInfo.getName())) {
                name = this.mMemberInfo.getAccountName();
            } else {
                name = this.mMemberInfo.getName();
            }

            if (TextUtils.isEmpty(memberDeviceEntity.mMemberInfo.getName())) {
                otherName = memberDeviceEntity.mMemberInfo.getAccountName();
            } else {
                otherName = memberDeviceEntity.mMemberInfo.getName();
            }

            // Both display names empty: equality rests on the user id alone. Example: two entries
            // with no name or account name and user id "u1" are equal.
            if (TextUtils.isEmpty(otherName) && TextUtils.isEmpty(name)
                    && ComparatorUtils.compare(mMemberInfo.getUserId(),
                    memberDeviceEntity.mMemberInfo.getUserId()) == COMPARE_RESULT_CODE_EQUAL) {
                result = true;
            } else if (!TextUtils.isEmpty(otherName)
                    && ComparatorUtils.compare(name, otherName) == COMPARE_RESULT_CODE_EQUAL
                    && ComparatorUtils.compare(this.mMemberInfo.getUserId(),
                    memberDeviceEntity.mMemberInfo.getUserId()) == COMPARE_RESULT_CODE_EQUAL) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * getDevInfos
     *
     * @return List&lt;HiLinkDeviceEntity&gt;
     */
    @JSONField(name = "devInfos")
    public List<HiLinkDeviceEntity> getDevInfos() {
        return mDeviceInfos;
    }

    /**
     * get MemberInfo
     *
     * @return MemberInfo
     */
    @JSONField(name = "memberInfo")
    public MemberInfoEntity getMemberInfo() {
        return mMemberInfo;
    }

    /**
     * Only the member's user id feeds the hash, as equality rests on it, with a null member info
     * counting as 0.
     */
    @Override
    public int hashCode() {
        int result = 0;

        // Objects.hashCode also turns a null user id into 0, so such entries share a hash with
        // those lacking member info.
        result = 31 * result + (mMemberInfo != null ? Objects.hashCode(mMemberInfo.getUserId()) : DEFAULT_HASH_CODE);
        return result;
    }

    /**
     * setDevInfos
     *
     * @param devInfos device info
     */
    @JSONField(name = "devInfos")
    public void setDevInfos(List<HiLinkDeviceEntity> devInfos) {
        this.mDeviceInfos = devInfos;
    }

    /**
     * set MemberInfo
     *
     * @param memberInfo memberInfo
     */
    @JSONField(name = "memberInfo")
    public void setMemberInfo(MemberInfoEntity memberInfo) {
        this.mMemberInfo = memberInfo;
    }

    @Override
    public String toString() {
        // After the member info part is built, ListFormatUtil.format gets the builder, the device
        // list and the closing quote and brace, and its return value is the string.
        StringBuilder stringBuilder = new StringBuilder("MemberDeviceEntity{");
        stringBuilder.append("mMemberInfo=").append("'").append(mMemberInfo).append("', ");
        stringBuilder.append("mDevInfos=").append("'");
        return ListFormatUtil.format(stringBuilder, mDeviceInfos, "'}");
    }
}
