/*
 * Holds an SSID and whether it uses a password, with value-based equality so that instances can be
 * compared or kept in hash-based collections.
 */
package com.huawei.iotplatform.appcommon.deviceadd.api.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import androidx.annotation.Nullable;

public class WifiSsidEntity {

    @JSONField(name = "ssid")
    private String mSsid;

    @JSONField(name = "usePassword")
    private boolean mIsUsePassword = false;

    @JSONField(name = "ssid")
    public String getSsid() {
        return this.mSsid;
    }

    @JSONField(name = "usePassword")
    public boolean isUsePassword() {
        return this.mIsUsePassword;
    }

    @JSONField(name = "ssid")
    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    @JSONField(name = "usePassword")
    public void setIsUsePassword(boolean isUsePassword) {
        this.mIsUsePassword = isUsePassword;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // An instanceof test is false for null, so null input returns false before any field is
        // read; two null SSIDs count as equal through TextUtils.equals.
        if (!(object instanceof WifiSsidEntity)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        WifiSsidEntity wifiSsidEntity = (WifiSsidEntity) object;
        return TextUtils.equals(this.mSsid, wifiSsidEntity.getSsid()) && this.mIsUsePassword == wifiSsidEntity.isUsePassword();
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated text; for example, ssid home with usePassword true hashes the
        // string hometrue. Objects that equals treats as equal therefore always get the same hash.
        return (this.mSsid + this.mIsUsePassword).hashCode();
    }
}
