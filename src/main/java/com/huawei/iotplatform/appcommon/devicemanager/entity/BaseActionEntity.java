/*
 * Holds the fields shared by action entries: an id, a type and a TransInfoEntity. fastjson maps
 * them to the keys id, type and transInfo through annotations on each field and its accessors.
 * toString prints all three.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.TransInfoEntity;

import java.io.Serializable;

public class BaseActionEntity
  implements Serializable
{
  private static final long serialVersionUID = 2774377662086854651L;
  @JSONField(name="id")
  private String mId;
  @JSONField(name="transInfo")
  protected TransInfoEntity mTransInfo;
  @JSONField(name="type")
  private String mType;
  
  @JSONField(name="id")
  public String getId()
  {
    return this.mId;
  }
  
  @JSONField(name="transInfo")
  public TransInfoEntity getTransInfo()
  {
    return this.mTransInfo;
  }
  
  @JSONField(name="type")
  public String getType()
  {
    return this.mType;
  }
  
  @JSONField(name="id")
  public void setId(String id)
  {
    this.mId = id;
  }
  
  @JSONField(name="transInfo")
  public void setTransInfo(TransInfoEntity transInfo)
  {
    this.mTransInfo = transInfo;
  }
  
  @JSONField(name="type")
  public void setType(String type)
  {
    this.mType = type;
  }
  
  @Override
  public String toString()
  {
    // transInfo is printed through its own toString, and a null value shows as null.
    return "BaseActionEntity{type='" + this.mType + '\'' + ", id='" + this.mId + '\'' + ", transInfo=" + this.mTransInfo + '}';
  }
}
