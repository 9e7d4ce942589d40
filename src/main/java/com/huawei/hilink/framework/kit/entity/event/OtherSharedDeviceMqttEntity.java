/*
 * Carries a push about devices shared from another home: the home id and name, and a member
 * profile made of id, role, confirmation status, name, account, sort key, portrait, icon, user id,
 * birthday, sex, height and weight. It also holds the list of shared devices as full
 * HiLinkDeviceEntity objects rather than ids. fastjson maps every field to its JSON key, and the
 * same key is repeated on the getter and setter, so the three names must stay identical. Every
 * profile value, including numeric-looking ones such as height, weight and sort, is held as a
 * string with no conversion.
 */
package com.huawei.hilink.framework.kit.entity.event;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 异家共享推送数据类
 */
public class OtherSharedDeviceMqttEntity implements Serializable {
    /**
     * Changing this value stops instances written earlier through Java serialization from being
     * read back.
     */
    private static final long serialVersionUID = 3489377188439938571L;
    /**
     * 家庭id
     */
    @JSONField(name = "homeId")
    private String mHomeId;

    /**
     * 家庭昵称
     */
    @JSONField(name = "homeName")
    private String mHomeName;

    /**
     * 成员id
     */
    @JSONField(name = "memberId")
    private String mMemberId;

    /**
     * 成员角色
     */
    @JSONField(name = "role")
    private String mRole;

    /**
     * 成员状态
     */
    @JSONField(name = "confirmStatus")
    private String mConfirmStatus;

    /**
     * 昵称
     */
    @JSONField(name = "name")
    private String mName;

    /**
     * 账号
     */
    @JSONField(name = "accountName")
    private String mAccountName;

    /**
     * 排序
     */
    @JSONField(name = "sort")
    private String mSort;

    /**
     * 头像
     */
    @JSONField(name = "headPortrait")
    private String mHeadPortrait;

    /**
     * icon
     */
    @JSONField(name = "icon")
    private String mIcon;

    /**
     * 共享设备
     */
    @JSONField(name = "devices")
    private List<HiLinkDeviceEntity> mDevices;

    /**
     * userId
     */
    @JSONField(name = "userId")
    private String mUserId;

    /**
     * 生日
     */
    @JSONField(name = "birthday")
    private String mBirthday;

    /**
     * 性别
     */
    @JSONField(name = "sex")
    private String mSex;

    /**
     * 身高
     */
    @JSONField(name = "height")
    private String mHeight;

    /**
     * 体重
     */
    @JSONField(name = "weight")
    private String mWeight;

    @JSONField(name = "accountName")
    public String getAccountName() {
        return mAccountName;
    }

    /**
     * The birthday is kept as a raw string with no date parsing or format check.
     */
    @JSONField(name = "birthday")
    public String getBirthday() {
        return mBirthday;
    }

    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it edits this entity; it
     * is null when never set.
     */
    @JSONField(name = "devices")
    public List<HiLinkDeviceEntity> getDevices() {
        return mDevices;
    }

    @JSONField(name = "headPortrait")
    public String getHeadPortrait() {
        return mHeadPortrait;
    }

    /**
     * The height is a string, so a caller that wants to compare or compute with it must parse it
     * first. A malformed value is kept as is.
     */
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

    /**
     * The sort key is a string, so any ordering done on it directly is lexical. For example, "10"
     * comes before "9" unless the caller parses the values to numbers.
     */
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
        this.mAccountName = accountName;
    }

    @JSONField(name = "birthday")
    public void setBirthday(String birthday) {
        this.mBirthday = birthday;
    }

    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String confirmStatus) {
        this.mConfirmStatus = confirmStatus;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list show
     * through getDevices.
     */
    @JSONField(name = "devices")
    public void setDevices(List<HiLinkDeviceEntity> devices) {
        this.mDevices = devices;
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

    @JSONField(name = "homeName")
    public void setHomeName(String homeName) {
        this.mHomeName = homeName;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    @JSONField(name = "memberId")
    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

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
        this.mWeight = weight;
    }


    @Override
    public String toString() {
        // The text form lists the home and member ids, names, role, status, sort key, portrait,
        // icon and the device list, whose entries print through their own toString. The account
        // name, user id, birthday, sex, height and weight are not written.
        final StringBuilder stringBuilder = new StringBuilder("MemberInfoEntity{")
                .append("mHomeId='")
                .append(mHomeId)
                .append("', mHomeName='")
                .append(mHomeName)
                .append("', mMemberId='")
                .append(mMemberId)
                .append("', mRole='")
                .append(mRole)
                .append("', mConfirmStatus='")
                .append(mConfirmStatus)
                .append("', mName='")
                .append(mName)
                .append("', mSort='")
                .append(mSort)
                .append("', mHeadPortrait='")
                .append(mHeadPortrait)
                .append("', mIcon='")
                .append(mIcon)
                .append("', mDevices='");
        stringBuilder.append(mDevices);
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
