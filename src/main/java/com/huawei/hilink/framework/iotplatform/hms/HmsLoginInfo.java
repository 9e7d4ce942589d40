/*
 * Holds one HMS account's profile and credential values as a plain mutable bean with no logic.
 * Each field has a getter that returns it and a setter that assigns it, with no checks or
 * conversion. Nothing is validated, so null strings pass straight through. Fields never set read
 * as null for references and 0 for ints.
 */
package com.huawei.hilink.framework.iotplatform.hms;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.Set;

/**
 * HMS 账号信息
 *
 */
public class HmsLoginInfo
{
    // 用户openID
    private String openId;

    // 用户unionID
    private String unionId;

    // 用户名
    private String displayName;

    // 账号名
    private String accountName;

    // 所在站点ID
    private int siteId;

    // 服务国家码
    private String serviceCountryCode;

    // 用户头像URL
    private String photoUrl;

    // 授权码
    private String serverAuthCode;

    // 访问令牌
    private String accessToken;

    // 授权的权限集合
    private Set<Scope> grantedScopes;

    // 性别
    private int gender;

    // 年龄段
    private String ageRange;

    /**
     * Stored and returned exactly as given; null until setUid is called.
     */
    private String uid;

    /**
     * Stored as given with no copy or check; null until setServiceToken is called, like every
     * String field here.
     */
    private String serviceToken;

    /**
     * Defaults to 0, so a status of 0 cannot be told apart from one that was never set.
     */
    private int status;

    /**
     * Defaults to 0 like status, so 0 gives no sign that setId was called.
     */
    private int id;

    /**
     * Stored as given; null until setDeviceId is called.
     */
    private String deviceId;

    /**
     * Stored as given; null until setDeviceType is called.
     */
    private String deviceType;

    public String getOpenId()
    {
        return openId;
    }

    public void setOpenId(String openId)
    {
        this.openId = openId;
    }

    public String getUnionId()
    {
        return unionId;
    }

    public void setUnionId(String unionId)
    {
        this.unionId = unionId;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public int getSiteId()
    {
        return siteId;
    }

    public void setSiteId(int siteId)
    {
        this.siteId = siteId;
    }

    public String getServiceCountryCode()
    {
        return serviceCountryCode;
    }

    public void setServiceCountryCode(String serviceCountryCode)
    {
        this.serviceCountryCode = serviceCountryCode;
    }

    public String getPhotoUrl()
    {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl)
    {
        this.photoUrl = photoUrl;
    }

    public String getServerAuthCode()
    {
        return serverAuthCode;
    }

    public void setServerAuthCode(String serverAuthCode)
    {
        this.serverAuthCode = serverAuthCode;
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    /**
     * Returns the stored set itself, not a copy, or null if none was set.
     */
    public Set<Scope> getGrantedScopes()
    {
        return grantedScopes;
    }

    /**
     * Keeps the caller's Set reference, so later changes to that set show through
     * getGrantedScopes.
     */
    public void setGrantedScopes(Set<Scope> grantedScopes)
    {
        this.grantedScopes = grantedScopes;
    }

    public int getGender()
    {
        return gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public String getAgeRange()
    {
        return ageRange;
    }

    public void setAgeRange(String ageRange)
    {
        this.ageRange = ageRange;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getServiceToken()
    {
        return serviceToken;
    }

    public void setServiceToken(String serviceToken)
    {
        this.serviceToken = serviceToken;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }
}
