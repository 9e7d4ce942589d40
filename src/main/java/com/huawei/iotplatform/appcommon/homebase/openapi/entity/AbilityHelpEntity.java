/*
 * Describes an ability as fastjson maps it: a name, the service groups it belongs to, the devices
 * it supports, and a list of named entries that each carry service configs. The nesting runs from
 * AbilityHelpEntity to AbilityData to ServiceConfig. The top level and each ServiceConfig both
 * point to a SupportDevice, which holds lists of product ids and device-type ids. Every field is
 * public and also has accessors tagged with the same JSON key, so the mapping is the same
 * whichever one the serializer picks.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AbilityHelpEntity
{
  /**
   * The JSON key data maps to this list, so the wire name differs from the Java name.
   */
  @JSONField(name="data")
  public List<AbilityData> abilityData;
  @JSONField(name="abilityName")
  public String abilityName;
  @JSONField(name="serviceGroups")
  public List<String> serviceGroups;
  @JSONField(name="supportDevices")
  public SupportDevice supportDevices;

  @JSONField(name="data")
  public List<AbilityData> getAbilityData()
  {
    return this.abilityData;
  }

  @JSONField(name="abilityName")
  public String getAbilityName()
  {
    return this.abilityName;
  }

  @JSONField(name="serviceGroups")
  public List<String> getServiceGroups()
  {
    return this.serviceGroups;
  }

  @JSONField(name="supportDevices")
  public SupportDevice getSupportDevices()
  {
    return this.supportDevices;
  }

  @JSONField(name="data")
  public void setAbilityData(List<AbilityData> abilityData)
  {
    this.abilityData = abilityData;
  }

  @JSONField(name="abilityName")
  public void setAbilityName(String abilityName)
  {
    this.abilityName = abilityName;
  }

  @JSONField(name="serviceGroups")
  public void setServiceGroups(List<String> serviceGroups)
  {
    this.serviceGroups = serviceGroups;
  }

  @JSONField(name="supportDevices")
  public void setSupportDevices(SupportDevice supportDevices)
  {
    this.supportDevices = supportDevices;
  }

  /**
   * One named entry of the data list; its config key holds the service configs for that name.
   */
  public static class AbilityData
  {
    @JSONField(name="name")
    public String name;
    @JSONField(name="config")
    public List<AbilityHelpEntity.ServiceConfig> serviceConfigs;

    @JSONField(name="name")
    public String getName()
    {
      return this.name;
    }

    @JSONField(name="config")
    public List<AbilityHelpEntity.ServiceConfig> getServiceConfigs()
    {
      return this.serviceConfigs;
    }

    @JSONField(name="name")
    public void setName(String name)
    {
      this.name = name;
    }

    @JSONField(name="config")
    public void setServiceConfigs(List<AbilityHelpEntity.ServiceConfig> serviceConfigs)
    {
      this.serviceConfigs = serviceConfigs;
    }
  }

  /**
   * Ties a type and a rule string to the devices it applies to, which are read from the device
   * key. The rule is kept as an unparsed string here.
   */
  public static class ServiceConfig
  {
    @JSONField(name="device")
    public AbilityHelpEntity.SupportDevice supportDevice;
    @JSONField(name="type")
    public String type;
    @JSONField(name="rule")
    public String rule;

    @JSONField(name="rule")
    public String getRule()
    {
      return this.rule;
    }

    @JSONField(name="device")
    public AbilityHelpEntity.SupportDevice getSupportDevice()
    {
      return this.supportDevice;
    }

    @JSONField(name="type")
    public String getType()
    {
      return this.type;
    }

    @JSONField(name="rule")
    public void setRule(String rule)
    {
      this.rule = rule;
    }

    @JSONField(name="device")
    public void setSupportDevice(AbilityHelpEntity.SupportDevice supportDevice)
    {
      this.supportDevice = supportDevice;
    }

    @JSONField(name="type")
    public void setType(String type)
    {
      this.type = type;
    }
  }

  /**
   * Shared by the top level and by each ServiceConfig. The device-type accessors are spelled
   * getDeviceTypIds and setDeviceTypIds, but their annotations still bind them to the
   * deviceTypeIds key.
   */
  public static class SupportDevice
  {
    @JSONField(name="productIds")
    public List<String> productIds;
    @JSONField(name="deviceTypeIds")
    public List<String> deviceTypeIds;

    @JSONField(name="deviceTypeIds")
    public List<String> getDeviceTypIds()
    {
      return this.deviceTypeIds;
    }

    @JSONField(name="productIds")
    public List<String> getProductIds()
    {
      return this.productIds;
    }

    @JSONField(name="deviceTypeIds")
    public void setDeviceTypIds(List<String> deviceTypeIds)
    {
      this.deviceTypeIds = deviceTypeIds;
    }

    @JSONField(name="productIds")
    public void setProductIds(List<String> productIds)
    {
      this.productIds = productIds;
    }
  }
}
