/*
 * Holds one application's signature record: a package name, a signature string, three long values,
 * and lists of scopes and devices. Setters keep the caller's list references and getters return
 * those same lists, so changing a returned list changes this record too.
 */
package com.huawei.iotplatform.appcommon.homebase.db.table;

import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SignatureInfoEntity;

import java.util.List;

public class SignatureInfoTable {
    private String mPackageName;

    private String mAppSignature;

    private long mSupportAttach;

    private long mExpirationTime;

    /**
     * Null until setScopes runs. An empty list and null are each stored as given, so the two stay
     * distinguishable.
     */
    private List<String> mScopes;

    /**
     * The element type comes from SignatureInfoEntity's nested payload classes, so changes there
     * change this holder's getter and setter signatures.
     */
    private List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> mDevices;

    private long mMatch;

    public String getAppSignature() {
        return this.mAppSignature;
    }

    public List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> getDevices() {
        return this.mDevices;
    }

    public long getExpirationTime() {
        return this.mExpirationTime;
    }

    public long getMatch() {
        return this.mMatch;
    }

    public String getPackageName() {
        return this.mPackageName;
    }

    public List<String> getScopes() {
        return this.mScopes;
    }

    public long getSupportAttach() {
        return this.mSupportAttach;
    }

    public void setAppSignature(String appSignature) {
        this.mAppSignature = appSignature;
    }

    public void setDevices(List<SignatureInfoEntity.SignaturePayloadEntity.DeviceInfoEntity> devices) {
        this.mDevices = devices;
    }

    public void setExpirationTime(long expirationTime) {
        this.mExpirationTime = expirationTime;
    }

    public void setMatch(long match) {
        this.mMatch = match;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public void setScopes(List<String> scopes) {
        this.mScopes = scopes;
    }

    public void setSupportAttach(long supportAttach) {
        this.mSupportAttach = supportAttach;
    }
}
