/*
 * Stores one MQTT topic with an expiry time in a persisted MqttInfo record. setTopic writes the
 * topic and makes it valid for 24 hours from the moment of the call. isValid reads the record back
 * and checks that the topic is non-empty and not yet expired.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.homebase.datacache.SpDataCache;

import java.io.Serializable;

public class MqttInfoManager
    extends SpDataCache<MqttInfoManager.MqttInfo>
{
  private static final long MQTT_TOPIC_EXPIRY_TIME = 86400000L;
  private static final String SAVE_KEY = "mqtt_connect_info";
  private static final String TAG = "MqttInfoManager";
  private static MqttInfoManager sInstance = new MqttInfoManager();
  
  private MqttInfoManager() {}
  
  public static MqttInfoManager getInstance()
  {
    return sInstance;
  }
  
  @Override
  public Class<MqttInfo> getDataClass()
  {
    return MqttInfo.class;
  }
  
  @Override
  public String getSaveName()
  {
    return "mqtt_connect_info";
  }
  
  public String getTopic()
  {
    MqttInfo info = get();
    if (info == null) {
      // When nothing is stored, the result is an empty string rather than null.
      return "";
    }
    return info.getTopic();
  }
  
  public boolean isValid()
  {
    MqttInfo info = get();
    // The time comparison is strict: a topic set at time T is valid up to T+86399999 ms and
    // invalid from T+86400000 ms on.
    return (info != null) && (!TextUtils.isEmpty(info.getTopic())) && (System.currentTimeMillis() < info.getTimeOfValidity());
  }
  
  public void setTopic(String topic)
  {
    MqttInfo info = get();
    if (info == null) {
      info = new MqttInfo();
    }
    info.setTopic(topic);
    // Every call restarts the 24-hour window, even when the topic is unchanged.
    info.setTimeOfValidity(System.currentTimeMillis() + 86400000L);
    set(info);
  }
  
  public static class MqttInfo
    implements Serializable
  {
    private static final long serialVersionUID = 6043236023643765517L;
    private long mTimeOfValidity;
    private String mTopic;
    
    public long getTimeOfValidity()
    {
      return this.mTimeOfValidity;
    }
    
    public String getTopic()
    {
      return this.mTopic;
    }
    
    public void setTimeOfValidity(long timeOfValidity)
    {
      this.mTimeOfValidity = timeOfValidity;
    }
    
    public void setTopic(String topic)
    {
      this.mTopic = topic;
    }
  }
}
