/*
 * Carries one action entry for fastjson. It adds a device id, device type, rule id and time value
 * to the id, type and transInfo inherited from BaseActionEntity.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Action
  extends BaseActionEntity
  implements Serializable
{
  private static final long serialVersionUID = -4828170731251368962L;
  @JSONField(name="devId")
  private String mDevId;
  @JSONField(name="devType")
  private String mDevType;
  @JSONField(name="ruleId")
  private String mRuleId;
  /**
   * The JSON key here is literally mTime, unlike the other keys, which drop the m prefix.
   */
  @JSONField(name="mTime")
  private long mTime;
  
  public String getDevId()
  {
    return this.mDevId;
  }
  
  public String getDevType()
  {
    return this.mDevType;
  }
  
  public String getRuleId()
  {
    return this.mRuleId;
  }
  
  public long getTime()
  {
    return this.mTime;
  }
  
  public void setDevId(String devId)
  {
    this.mDevId = devId;
  }
  
  public void setDevType(String devType)
  {
    this.mDevType = devType;
  }
  
  public void setRuleId(String ruleId)
  {
    this.mRuleId = ruleId;
  }
  
  public void setTime(long time)
  {
    this.mTime = time;
  }
}
