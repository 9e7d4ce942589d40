/*
 * Holds the login reply that fastjson maps from JSON, where the keys first_login, mqtt_topic and
 * mqtt_clientid fill the first-login flag, MQTT topic and MQTT client ID. The public fields and
 * their getters and setters carry the same key names, so field access and accessor access agree.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description: Log-in response 
 */
public class LoginResponseEntity implements Serializable {
  
    /**
     * Serialization ID
     */
    public static final long serialVersionUID = -1638841492554369428L;
    /**
     * Shows whether this is the first logon.
     */
    @JSONField(name = "first_login")
    public boolean mIsFirstLogin;
    /**
     * MQTT topic
     */
    @JSONField(name = "mqtt_topic")
    public String mMqttTopic;
    /**
     * MQTT client ID
     */
    @JSONField(name = "mqtt_clientid")
    public String mMqttClientid;
    
    /**
     * Without this annotation the method name alone would yield the key firstLogin rather than
     * first_login.
     */
    @JSONField(name = "first_login")
    public boolean getFirstLogin() {
      return mIsFirstLogin;
    }
    
    @JSONField(name = "first_login")
    public void setFirstLogin(boolean firstLogin) {
      this.mIsFirstLogin = firstLogin;
    }
    
    @JSONField(name = "mqtt_clientid")
    public String getMqttClientid() {
      return mMqttClientid;
    }
    
    @JSONField(name = "mqtt_clientid")
    public void setMqttClientid(String mqttClientid) {
      this.mMqttClientid = mqttClientid;
    }
    
    @JSONField(name = "mqtt_topic")
    public String getMqttTopic() {
      return mMqttTopic;
    }
    
    @JSONField(name = "mqtt_topic")
    public void setMqttTopic(String mqttTopic) {
      this.mMqttTopic = mqttTopic;
    }
    
    @Override
    public String toString() {
        // Prints only the first-login flag, for example LoginResponseEntity{, first_login=true};
        // the MQTT topic and client ID are left out.
        final StringBuilder sb = new StringBuilder("LoginResponseEntity{");
        sb.append(", first_login=").append(mIsFirstLogin);
        sb.append('}');
        return sb.toString();
    } 
    
}
