/*
 * Describes which devices to select within a domain through a list of Filter entries, each listing
 * device types, manufacturer ids and product ids. There are no JSONField annotations, so any JSON
 * mapping follows the bean property names.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import java.util.List;

public class DeviceFilterEntity
{
  public String domain;
  public List<Filter> filter;


  public String getDomain()
  {
    return this.domain;
  }

  public List<Filter> getFilter()
  {
    return this.filter;
  }

  public void setDomain(String domain)
  {
    this.domain = domain;
  }

  public void setFilter(List<Filter> filter)
  {
    this.filter = filter;
  }

  /**
   * Each criterion is a list, so one Filter can name several values of each kind.
   */
  public static class Filter
  {
    public List<String> deviceType;
    public List<String> manufacturerId;
    public List<String> productId;

    public List<String> getDeviceType()
    {
      return this.deviceType;
    }

    public List<String> getManufacturerId()
    {
      return this.manufacturerId;
    }

    public List<String> getProductId()
    {
      return this.productId;
    }

    public void setDeviceType(List<String> deviceType)
    {
      this.deviceType = deviceType;
    }

    public void setManufacturerId(List<String> manufacturerId)
    {
      this.manufacturerId = manufacturerId;
    }

    public void setProductId(List<String> productId)
    {
      this.productId = productId;
    }
  }
}
