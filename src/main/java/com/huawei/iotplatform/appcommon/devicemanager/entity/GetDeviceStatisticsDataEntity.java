/*
 * Describes a paged request for device statistics: a service id under the JSON key sid, a
 * character value, a start and end time, an accuracy, a cursor and a page size. The other
 * properties take their fastjson names from their getters. A flag for query support travels with
 * the object but is left out of Java serialization.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.ToStringHelper;

public class GetDeviceStatisticsDataEntity
  implements Serializable
{
  private static final long serialVersionUID = -5005937475742482783L;
  private String mAccuracy;
  private String mCharacter;
  private String mCursor;
  private long mEndTime;
  /**
   * Because this flag is transient, Java serialization does not write it, so a deserialized copy
   * has it set to false.
   */
  private transient boolean mIsSupportQuery;
  private int mPageSize;
  @JSONField(name="sid")
  private String mServiceId;
  private long mStartTime;
  
  public String getAccuracy()
  {
    return this.mAccuracy;
  }
  
  public String getCharacter()
  {
    return this.mCharacter;
  }
  
  public String getCursor()
  {
    return this.mCursor;
  }
  
  public long getEndTime()
  {
    return this.mEndTime;
  }
  
  public int getPageSize()
  {
    return this.mPageSize;
  }
  
  @JSONField(name="sid")
  public String getServiceId()
  {
    return this.mServiceId;
  }
  
  public long getStartTime()
  {
    return this.mStartTime;
  }
  
  public boolean isSupportQuery()
  {
    return this.mIsSupportQuery;
  }
  
  public void setAccuracy(String accuracy)
  {
    this.mAccuracy = accuracy;
  }
  
  public void setCharacter(String character)
  {
    this.mCharacter = character;
  }
  
  public void setCursor(String cursor)
  {
    this.mCursor = cursor;
  }
  
  public void setEndTime(long endTime)
  {
    this.mEndTime = endTime;
  }
  
  public void setPageSize(int pageSize)
  {
    this.mPageSize = pageSize;
  }
  
  @JSONField(name="sid")
  public void setServiceId(String serviceId)
  {
    this.mServiceId = serviceId;
  }
  
  public void setStartTime(long startTime)
  {
    this.mStartTime = startTime;
  }
  
  public void setSupportQuery(boolean isSupportQuery)
  {
    this.mIsSupportQuery = isSupportQuery;
  }
  
  @Override
  public String toString()
  {
    // The support flag is printed here even though Java serialization does not carry it.
    return ToStringHelper.appendAndToString(new StringBuilder("GetDeviceStatisticsDataEntity{sid='").append(this.mServiceId).append("'character='").append(this.mCharacter).append("', startTime='").append(this.mStartTime).append("', endTime='").append(this.mEndTime).append("', accuracy='").append(this.mAccuracy).append("', cursor='").append(this.mCursor).append("', pageSize='").append(this.mPageSize).append("', isSupportQuery='"), this.mIsSupportQuery, "'}");
  }
}
