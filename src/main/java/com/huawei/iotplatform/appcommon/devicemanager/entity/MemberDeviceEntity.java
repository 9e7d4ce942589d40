/*
 * Pairs one member's info with a list of device entities, bound to the JSON keys "memberInfo" and
 * "devInfos" through the annotated fields and accessors. Ordering and equality look only at the
 * member info. Each side's display name is its name, or its account name when the name is empty.
 * The user id breaks ties between equal names, or decides alone when both display names are empty.
 * The device list never affects compareTo, equals or hashCode.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import com.huawei.hilink.framework.kit.utils.ComparatorUtils;
import androidx.annotation.NonNull;

public class MemberDeviceEntity implements Serializable, Comparable<MemberDeviceEntity> {

    private static final String TAG = "MemberDeviceEntity";
    private static final int DEFAULT_HASH_CODE = 0;
    /**
     * -1 orders this entry before the other; its negation, 1, is returned where this entry must
     * sort after.
     */
    private static final int COMPARE_RESULT_CODE_SMALL = -1;
    private static final int COMPARE_RESULT_CODE_EQUAL = 0;
    /**
     * A fixed serialVersionUID keeps Java-serialized forms of this class readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1247577004332801045L;
    @JSONField(name = "devInfos")
    private List<HiLinkDeviceEntity> mDeviceInfos;
    @JSONField(name = "memberInfo")
    private MemberInfoEntity mMemberInfo;

    @Override
    public int compareTo(@NonNull MemberDeviceEntity other) {
        // An entry without member info compares equal to another entry without it, and otherwise
        // sorts first; a null other also yields -1 here.
        if (this.mMemberInfo == null) {
            Log.error(true, TAG, new Object[]{"compareTo memberInfo is null"});
            return other != null && other.mMemberInfo == null ? COMPARE_RESULT_CODE_EQUAL : COMPARE_RESULT_CODE_SMALL;
        }

        // Reached only when this entry has member info, so a null other still makes this entry
        // sort first.
        if (other == null) {
            Log.error(true, TAG, new Object[]{"compareTo object is null"});
            return COMPARE_RESULT_CODE_SMALL;
        }

        MemberInfoEntity otherMemberInfoEntity = other.mMemberInfo;
        // Another entry without member info sorts after this one, returning 1.
        if (otherMemberInfoEntity == null) {
            Log.error(true, TAG, new Object[]{"compareTo object otherMemberInfoEntity is null"});
            return -COMPARE_RESULT_CODE_SMALL;
        }

        // getName yields "" rather than null, so a missing name falls through to the account name.
        String firstName = TextUtils.isEmpty(this.mMemberInfo.getName())
                ? this.mMemberInfo.getAccountName() : this.mMemberInfo.getName();
        String secondName = TextUtils.isEmpty(otherMemberInfoEntity.getName())
                ? otherMemberInfoEntity.getAccountName() : otherMemberInfoEntity.getName();

        // Entries with a display name sort before those without: "Ann" against an empty name gives
        // -1, and the reverse gives 1. When both are empty, control drops to the user-id
        // comparison.
        if (TextUtils.isEmpty(secondName)) {
            if (!TextUtils.isEmpty(firstName)) {
                return COMPARE_RESULT_CODE_SMALL;
            }
        } else if (TextUtils.isEmpty(firstName)) {
            return -COMPARE_RESULT_CODE_SMALL;
        } else if (ComparatorUtils.compare(firstName, secondName) != 0) {
            return ComparatorUtils.compare(firstName, secondName);
        }
        // Reached when both display names are empty or equal. For example, two members both shown
        // as "Ann" are ordered by user id.
        return ComparatorUtils.compare(this.mMemberInfo.getUserId(), otherMemberInfoEntity.getUserId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            Log.error(true, TAG, new Object[]{"equals obj is null"});
            return false;
        }

        // Unlike compareTo, an entry without member info equals nothing but itself, not even
        // another entry without member info.
        if (this.mMemberInfo == null) {
            Log.error(true, TAG, new Object[]{"equals memberInfo is null"});
            return false;
        }

        if (obj instanceof MemberDeviceEntity) {
            MemberInfoEntity memberInfoEntity = ((MemberDeviceEntity) obj).mMemberInfo;
            if (memberInfoEntity == null) {
                Log.error(true, TAG, new Object[]{"memberInfoEntity is null"});
                return false;
            }
            String firstName = TextUtils.isEmpty(this.mMemberInfo.getName())
                    ? this.mMemberInfo.getAccountName() : this.mMemberInfo.getName();
            String secondName = TextUtils.isEmpty(memberInfoEntity.getName())
                    ? memberInfoEntity.getAccountName() : memberInfoEntity.getName();
            // One side named and the other not is unequal. Both unnamed compares user ids only.
            // Both named needs matching names and user ids, so "Ann"/u1 equals "Ann"/u1 but not
            // "Ann"/u2.
            if (TextUtils.isEmpty(secondName)) {
                if (!TextUtils.isEmpty(firstName)) {
                    return false;
                } else {
                    return ComparatorUtils.compare(this.mMemberInfo.getUserId(),
                            memberInfoEntity.getUserId()) == 0;
                }
            } else {
                return ComparatorUtils.compare(firstName, secondName) == 0
                        && ComparatorUtils.compare(this.mMemberInfo.getUserId(),
                        memberInfoEntity.getUserId()) == 0;

            }
        }
        // Objects of any other type are never equal.
        return false;
    }

    @JSONField(name = "devInfos")
    public List<HiLinkDeviceEntity> getDevInfos() {
        return this.mDeviceInfos;
    }

    @JSONField(name = "memberInfo")
    public MemberInfoEntity getMemberInfo() {
        return this.mMemberInfo;
    }

    @Override
    public int hashCode() {
        // Only the member's user id feeds the hash, since equal entries share it; no member info gives 0.
        return this.mMemberInfo != null ? Objects.hashCode(this.mMemberInfo.getUserId()) : DEFAULT_HASH_CODE;
    }

    @JSONField(name = "devInfos")
    public void setDevInfos(List<HiLinkDeviceEntity> deviceInfos) {
        this.mDeviceInfos = deviceInfos;
    }

    @JSONField(name = "memberInfo")
    public void setMemberInfo(MemberInfoEntity memberInfoEntity) {
        this.mMemberInfo = memberInfoEntity;
    }

    @Override
    public String toString() {
        // Each part is wrapped in single quotes and printed through its own toString, so member
        // info and the device list appear in their own formats.
        StringBuilder sb = new StringBuilder();
        sb.append("MemberDeviceEntity{");
        sb.append("memberInfo=");
        sb.append('\'');
        sb.append(this.mMemberInfo);
        sb.append('\'');
        sb.append(", devInfos=");
        sb.append('\'');
        sb.append(this.mDeviceInfos);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
