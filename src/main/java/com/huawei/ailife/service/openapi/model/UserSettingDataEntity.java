/*
 * Plain data holder for account and home settings that fastjson maps to and from JSON, with each
 * field and accessor pinned by @JSONField to an explicit key. Keys absent from the input leave the
 * Java defaults: null strings, 0 error codes and false for the login flag.
 */
package com.huawei.ailife.service.openapi.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSettingDataEntity {
    @JSONField(name = "accountName")
    private String mAccountName;
    /**
     * Without the explicit name, fastjson would derive the key "login" from the boolean getter
     * isLogin; the annotations on field, getter and setter keep the key "isLogin" in both
     * directions.
     */
    @JSONField(name = "isLogin")
    private boolean mIsLogin;
    @JSONField(name = "roomSort")
    private String mRoomSort;
    /**
     * roomSort and smartHomeName each carry their own int error code, read and written
     * independently of the value itself.
     */
    @JSONField(name = "roomSortErrorCode")
    private int mRoomSortErrorCode;
    @JSONField(name = "smartHomeName")
    private String mSmartHomeName;
    @JSONField(name = "smartHomeNameErrorCode")
    private int mSmartHomeNameErrorCode;

    @JSONField(name = "accountName")
    public String getAccountName() {
        return this.mAccountName;
    }

    @JSONField(name = "roomSort")
    public String getRoomSort() {
        return this.mRoomSort;
    }

    @JSONField(name = "roomSortErrorCode")
    public int getRoomSortErrorCode() {
        return this.mRoomSortErrorCode;
    }

    @JSONField(name = "smartHomeName")
    public String getSmartHomeName() {
        return this.mSmartHomeName;
    }

    @JSONField(name = "smartHomeNameErrorCode")
    public int getSmartHomeNameErrorCode() {
        return this.mSmartHomeNameErrorCode;
    }

    @JSONField(name = "isLogin")
    public boolean isLogin() {
        return this.mIsLogin;
    }

    @JSONField(name = "accountName")
    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    @JSONField(name = "isLogin")
    public void setIsLogin(boolean isLogin) {
        this.mIsLogin = isLogin;
    }

    @JSONField(name = "roomSort")
    public void setRoomSort(String roomSort) {
        this.mRoomSort = roomSort;
    }

    @JSONField(name = "roomSortErrorCode")
    public void setRoomSortErrorCode(int roomSortErrorCode) {
        this.mRoomSortErrorCode = roomSortErrorCode;
    }

    @JSONField(name = "smartHomeName")
    public void setSmartHomeName(String smartHomeName) {
        this.mSmartHomeName = smartHomeName;
    }

    @JSONField(name = "smartHomeNameErrorCode")
    public void setSmartHomeNameErrorCode(int smartHomeNameErrorCode) {
        this.mSmartHomeNameErrorCode = smartHomeNameErrorCode;
    }
}
