/*
 * Models a login request: service token, user id, pushtmid, phoneos, language, app id and a nested
 * DeviceInfo. fastjson takes most keys from the getter names. The annotations spell user id,
 * device id and cloud device id as userID, deviceID and cloudDeviceID. toString builds the log
 * line field by field, routing serviceToken and userID through ToStringUtil.appendField.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.ToStringHelper;
import unnamed.ToStringUtil;

public class LoginRequestEntity
  implements Serializable
{
  private static final long serialVersionUID = -1668861492024369498L;
  private String mAppId;
  private DeviceInfo mDeviceInfo;
  private String mLanguage;
  private String mPhoneos;
  private String mPushtmid;
  private String mServiceToken;
  private String mUserId;
  
  public String getAppId()
  {
    return this.mAppId;
  }
  
  public DeviceInfo getDeviceInfo()
  {
    return this.mDeviceInfo;
  }
  
  public String getLanguage()
  {
    return this.mLanguage;
  }
  
  public String getPhoneos()
  {
    return this.mPhoneos;
  }
  
  public String getPushtmid()
  {
    return this.mPushtmid;
  }
  
  public String getServiceToken()
  {
    return this.mServiceToken;
  }
  
  /**
   * Without the annotation the key would be userId; annotating both the getter and the setter
   * keeps reading and writing on userID.
   */
  @JSONField(name="userID")
  public String getUserId()
  {
    return this.mUserId;
  }
  
  public void setAppId(String appId)
  {
    this.mAppId = appId;
  }
  
  public void setDeviceInfo(DeviceInfo deviceInfo)
  {
    this.mDeviceInfo = deviceInfo;
  }
  
  public void setLanguage(String language)
  {
    this.mLanguage = language;
  }
  
  public void setPhoneos(String phoneos)
  {
    this.mPhoneos = phoneos;
  }
  
  public void setPushtmid(String pushtmid)
  {
    this.mPushtmid = pushtmid;
  }
  
  public void setServiceToken(String serviceToken)
  {
    this.mServiceToken = serviceToken;
  }
  
  @JSONField(name="userID")
  public void setUserId(String userId)
  {
    this.mUserId = userId;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("LoginRequestEntity{serviceToken='");
    // ToStringUtil.appendField is given each value, the builder and the label that follows, in
    // place of the append chain used for the other fields.
    ToStringUtil.appendField(this.mServiceToken, builder, "', userID='");
    ToStringUtil.appendField(this.mUserId, builder, "', pushtmid='");
    // appId is the last value; it goes to ToStringHelper.appendAndToString with the closing
    // suffix, while deviceInfo is printed through DeviceInfo.toString.
    return ToStringHelper.appendAndToString(builder.append(this.mPushtmid).append("', phoneos='").append(this.mPhoneos).append("', language='").append(this.mLanguage).append("', deviceInfo=").append(this.mDeviceInfo).append(", appId='"), this.mAppId, "'}");
  }
  
  /**
   * Identifies the requesting terminal; its JSON keys are cloudDeviceID, deviceAliasName,
   * deviceType, deviceID and terminalType.
   */
  public static class DeviceInfo
    implements Serializable
  {
    private static final long serialVersionUID = 8915795306879793677L;
    private String mCloudDeviceId;
    private String mDeviceAliasName;
    private String mDeviceId;
    private String mDeviceType;
    private String mTerminalType;
    
    @JSONField(name="cloudDeviceID")
    public String getCloudDeviceId()
    {
      return this.mCloudDeviceId;
    }
    
    public String getDeviceAliasName()
    {
      return this.mDeviceAliasName;
    }
    
    public String getDeviceType()
    {
      return this.mDeviceType;
    }
    
    /**
     * The accessor is named getHwDeviceId, but the annotation publishes the value as deviceID, not
     * hwDeviceId.
     */
    @JSONField(name="deviceID")
    public String getHwDeviceId()
    {
      return this.mDeviceId;
    }
    
    public String getTerminalType()
    {
      return this.mTerminalType;
    }
    
    @JSONField(name="cloudDeviceID")
    public void setCloudDeviceId(String cloudDeviceId)
    {
      this.mCloudDeviceId = cloudDeviceId;
    }
    
    public void setDeviceAliasName(String deviceAliasName)
    {
      this.mDeviceAliasName = deviceAliasName;
    }
    
    public void setDeviceType(String deviceType)
    {
      this.mDeviceType = deviceType;
    }
    
    @JSONField(name="deviceID")
    public void setHwDeviceId(String deviceId)
    {
      this.mDeviceId = deviceId;
    }
    
    public void setTerminalType(String terminalType)
    {
      this.mTerminalType = terminalType;
    }
    
    @Override
    public String toString()
    {
      // Only the device type, terminal type and alias name are printed; the id fields are left
      // out.
      return ToStringHelper.appendAndToString(new StringBuilder("DeviceInfo{deviceType='").append(this.mDeviceType).append("', terminalType='").append(this.mTerminalType).append("', deviceAliasName='"), this.mDeviceAliasName, "'}");
    }
  }
}
