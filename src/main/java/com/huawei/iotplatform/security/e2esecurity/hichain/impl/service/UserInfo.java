package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service;

/**
 * The identity (auth id, user type, service type) that a device-auth call is about.
 */
public class UserInfo {
    private byte[] authId;

    private int userType;

    private String serviceType;

    public byte[] getAuthId() {
        return authId;
    }

    public void setAuthId(byte[] authId) {
        this.authId = authId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
