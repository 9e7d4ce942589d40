/*
 * Describes a device message as a device id plus a list of services. Each service pairs a service
 * id with an untyped data payload. fastjson maps these to the keys devId, services, sid and data.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class D2dMessageEntity
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * The field is named mDeviceId, but its JSON key and accessors use devId.
   */
  @JSONField(name="devId")
  private String mDeviceId;
  @JSONField(name="services")
  private List<ServiceData> mServices;
  
  @JSONField(name="devId")
  public String getDevId()
  {
    return this.mDeviceId;
  }
  
  @JSONField(name="services")
  public List<ServiceData> getServices()
  {
    return this.mServices;
  }
  
  @JSONField(name="devId")
  public void setDevId(String deviceId)
  {
    this.mDeviceId = deviceId;
  }
  
  @JSONField(name="services")
  public void setServices(List<ServiceData> services)
  {
    this.mServices = services;
  }
  
  public static class ServiceData
  {
    /**
     * ServiceData exposes its fields publicly as well as through getters and setters, and both
     * carry the same JSON names.
     */
    @JSONField(name="sid")
    public String serviceId;
    @JSONField(name="data")
    public Object data;
    
    @JSONField(name="data")
    public Object getData()
    {
      return this.data;
    }
    
    @JSONField(name="sid")
    public String getServiceId()
    {
      return this.serviceId;
    }
    
    @JSONField(name="data")
    public void setData(Object data)
    {
      this.data = data;
    }
    
    @JSONField(name="sid")
    public void setServiceId(String serviceId)
    {
      this.serviceId = serviceId;
    }
  }
}
