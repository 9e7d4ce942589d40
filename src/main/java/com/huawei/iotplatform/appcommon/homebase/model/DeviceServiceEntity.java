/*
 * Holds one service's state as it is read from or written to JSON: the payload map under the key
 * data, the service id under sid and a timestamp under ts, kept as a string. Both the fields and
 * the accessors carry the same key, so fastjson uses the short names whichever of the two it
 * binds.
 */
package com.huawei.iotplatform.appcommon.homebase.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class DeviceServiceEntity
{
  private static final String TAG = "DeviceServiceEntity";
  @JSONField(name="data")
  private Map<String, Object> mData;
  @JSONField(name="sid")
  private String mServiceId;
  @JSONField(name="ts")
  private String mTimeStamp;

  @JSONField(name="data")
  public Map<String, Object> getData()
  {
    return this.mData;
  }
  @JSONField(name="sid")
  public String getServiceId()
  {
    return this.mServiceId;
  }
  @JSONField(name="ts")
  public String getTimeStamp()
  {
    return this.mTimeStamp;
  }
  @JSONField(name="data")
  public void setData(Map<String, Object> data)
  {
    this.mData = data;
  }
  @JSONField(name="sid")
  public void setServiceId(String serviceId)
  {
    this.mServiceId = serviceId;
  }
  @JSONField(name="ts")
  public void setTimeStamp(String timeStamp)
  {
    this.mTimeStamp = timeStamp;
  }
  @Override
  public String toString()
  {
    // Prints only the service id and the timestamp, and leaves the data map out.
    return "DeviceServiceEntity{sid='" + this.mServiceId + '\'' + ", ts='" + this.mTimeStamp + '\'' + '}';
  }
}
