/*
 * Describes a member of a home whose devices are shared, as carried in a JSON message: the home's
 * id and name, the member's ids, role and confirmation status, personal details such as sex,
 * birthday, height and weight, display fields, and the shared devices. Every field has a getter
 * and setter that repeat its JSON name, so fastjson uses the same keys either way. toString builds
 * a log line that passes some values through ToStringUtil and the device list through
 * ListFormatUtil.
 */
package com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.share;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.io.Serializable;
import java.util.List;

import unnamed.ListFormatUtil;
import unnamed.ToStringUtil;

public class OtherSharedDeviceMqttEntity implements Serializable {

    /**
     * Fixed so that serialized instances stay readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3489377188439938571L;

    @JSONField(name = "accountName")
    private String mAccountName;

    @JSONField(name = "birthday")
    private String mBirthday;

    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    /**
     * Full HiLinkDeviceEntity objects, unlike the id-only device lists of the other member
     * entities; null when the message has no "devices" key.
     */
    @JSONField(name = "devices")
    private List<HiLinkDeviceEntity> mDevices;

    @JSONField(name = "headPortrait")
    private String mHeadPortrait;

    /**
     * Height and weight are kept as strings, so any arithmetic on them needs parsing first.
     */
    @JSONField(name = "height")
    private String mHeight;

    @JSONField(name = "homeId")
    private String mHomeId;

    @JSONField(name = "homeName")
    private String mHomeName;

    @JSONField(name = "icon")
    private String mIcon;

    @JSONField(name = "memberId")
    private String mMemberId;

    @JSONField(name = "name")
    private String mName;

    @JSONField(name = "role")
    private String mRole;

    @JSONField(name = "sex")
    private String mSex;

    /**
     * Kept as a string; String comparison would put "10" before "9", so ordering by number needs
     * parsing.
     */
    @JSONField(name = "sort")
    private String mSort;

    @JSONField(name = "userId")
    private String mUserId;

    @JSONField(name = "weight")
    private String mWeight;

    @JSONField(name = "accountName")
    public String getAccountName() {
        return mAccountName;
    }

    @JSONField(name = "birthday")
    public String getBirthday() {
        return mBirthday;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    @JSONField(name = "devices")
    public List<HiLinkDeviceEntity> getDevices() {
        // Returns the stored list itself, so changes made by the caller show up in this entity.
        return mDevices;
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

    @JSONField(name = "homeName")
    public String getHomeName() {
        return mHomeName;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "memberId")
    public String getMemberId() {
        return mMemberId;
    }

    @JSONField(name = "name")
    public String getName() {
        return mName;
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
        return mWeight;
    }

    @JSONField(name = "accountName")
    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    @JSONField(name = "birthday")
    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String confirmStatus) {
        mConfirmStatus = confirmStatus;
    }

    @JSONField(name = "devices")
    public void setDevices(List<HiLinkDeviceEntity> devices) {
        // Keeps the caller's list without copying it.
        mDevices = devices;
    }

    @JSONField(name = "headPortrait")
    public void setHeadPortrait(String headPortrait) {
        mHeadPortrait = headPortrait;
    }

    @JSONField(name = "height")
    public void setHeight(String height) {
        mHeight = height;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        mHomeId = homeId;
    }

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        mHomeName = homeName;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        mIcon = icon;
    }

    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        mName = name;
    }

    @JSONField(name = "role")
    public void setRole(String role) {
        mRole = role;
    }

    @JSONField(name = "sex")
    public void setSex(String sex) {
        mSex = sex;
    }

    @JSONField(name = "sort")
    public void setSort(String sort) {
        mSort = sort;
    }

    @JSONField(name = "userId")
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @JSONField(name = "weight")
    public void setWeight(String weight) {
        mWeight = weight;
    }

    @Override
    public String toString() {
        // The builder opens with the label MemberInfoEntity, then alternates labels and values.
        // userId, sex, birthday, height and weight go through ToStringUtil.append along with the
        // label that follows them, the other values are appended directly, and the account name is
        // not written.
        StringBuilder sb = new StringBuilder("MemberInfoEntity{homeId='");
        sb.append(this.mHomeId);
        sb.append("\', homeName='");
        sb.append(this.mHomeName);
        sb.append("\', memberId='");
        sb.append(this.mMemberId);
        sb.append("\', userId='");
        ToStringUtil.append(this.mUserId, sb, "\', role='");
        sb.append(this.mRole);
        sb.append("\', confirmStatus='");
        sb.append(this.mConfirmStatus);
        sb.append("\', name='");
        sb.append(this.mName);
        sb.append("\', sex='");
        ToStringUtil.append(this.mSex, sb, "\', birthday='");
        ToStringUtil.append(this.mBirthday, sb, "\', height='");
        ToStringUtil.append(this.mHeight, sb, "\', weight='");
        ToStringUtil.append(this.mWeight, sb, "\', sort='");
        // The closing "'}" is passed to ListFormatUtil.format along with the device list,
        // and its result is returned as the whole string.
        return ListFormatUtil.format(sb.append(this.mSort).append("\', headPortrait='")
                .append(this.mHeadPortrait).append("\', icon='").append(this.mIcon).append("\', devices='"),
                this.mDevices, "\'}");
    }
}
