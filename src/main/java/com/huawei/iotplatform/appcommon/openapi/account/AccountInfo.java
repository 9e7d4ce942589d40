/*
 * Mutable holder for one account's login data: access token, server auth code, uid, display name,
 * region, push token and age range. The no-argument constructor leaves every field null. The
 * setters store values without any checks. AccountPresenter hands instances back through its
 * BaseCallback<AccountInfo> results.
 */
package com.huawei.iotplatform.appcommon.openapi.account;

/**
 * account information
 */
public class AccountInfo
{
    /**
     * serialVersionUID of AccountInfo.
     */
    public static final long serialVersionUID = 3749165845766497346L;

    /**
     * Each field is public and also has an accessor pair. The two always agree, because the
     * getters and setters read and write these fields directly.
     */
    public String accessToken;

    public String serverAuthCode;

    public String uid;

    public String displayName;

    public String region;

    public String pushToken;

    public String ageRange;

    public AccountInfo() {}

    public String getAccessToken()
    {
        return accessToken;
    }

    public String getAgeRange()
    {
        return ageRange;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getPushToken()
    {
        return pushToken;
    }

    public String getRegion()
    {
        return region;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }

    public String getUid()
    {
        return uid;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public void setAgeRange(String ageRange)
    {
        this.ageRange = ageRange;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setServerAuthCode(String serverAuthCode)
    {
        this.serverAuthCode = serverAuthCode;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
