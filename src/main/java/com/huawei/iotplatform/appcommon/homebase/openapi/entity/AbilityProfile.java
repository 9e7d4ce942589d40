/*
 * Models an ability profile for fastjson: a name, a list of configs and a list of supported-device
 * entries. Each Config has a name, a type and a list of Rule objects, and each Rule holds only a
 * path string. Unlike AbilityHelpEntity, supportDevices here is a list rather than a single
 * object, and rules are structured objects rather than one string.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AbilityProfile
{
  @JSONField(name="config")
  public List<Config> config;
  @JSONField(name="name")
  public String name;
  @JSONField(name="supportDevices")
  public List<SupportDevice> supportDevices;

  @JSONField(name="config")
  public List<Config> getConfig()
  {
    return this.config;
  }

  @JSONField(name="name")
  public String getName()
  {
    return this.name;
  }

  /**
   * The accessor name is singular although the field is a list; the annotation keeps it bound to
   * the supportDevices key.
   */
  @JSONField(name="supportDevices")
  public List<SupportDevice> getSupportDevice()
  {
    return this.supportDevices;
  }

  @JSONField(name="config")
  public void setConfig(List<Config> config)
  {
    this.config = config;
  }

  @JSONField(name="name")
  public void setName(String name)
  {
    this.name = name;
  }

  @JSONField(name="supportDevices")
  public void setSupportDevice(List<SupportDevice> supportDevices)
  {
    this.supportDevices = supportDevices;
  }

  public static class Config
  {
    @JSONField(name="name")
    public String name;
    /**
     * The JSON key is rule, singular, while the Java field is the list rules.
     */
    @JSONField(name="rule")
    public List<AbilityProfile.Rule> rules;
    @JSONField(name="type")
    public String type;

    @JSONField(name="name")
    public String getName()
    {
      return this.name;
    }

    @JSONField(name="rule")
    public List<AbilityProfile.Rule> getRules()
    {
      return this.rules;
    }

    @JSONField(name="type")
    public String getType()
    {
      return this.type;
    }

    @JSONField(name="name")
    public void setName(String name)
    {
      this.name = name;
    }

    @JSONField(name="rule")
    public void setRules(List<AbilityProfile.Rule> rules)
    {
      this.rules = rules;
    }

    @JSONField(name="type")
    public void setType(String type)
    {
      this.type = type;
    }
  }

  /**
   * Wraps one path value, so a config's rule key can carry several of them.
   */
  public static class Rule
  {
    @JSONField(name="path")
    public String path;

    @JSONField(name="path")
    public String getPath()
    {
      return this.path;
    }

    @JSONField(name="path")
    public void setPath(String path)
    {
      this.path = path;
    }
  }

  /**
   * Has the same shape as AbilityHelpEntity.SupportDevice but is a separate type, so one cannot be
   * passed where the other is expected.
   */
  public static class SupportDevice
  {
    @JSONField(name="deviceTypeIds")
    public List<String> deviceTypeIds;
    @JSONField(name="productIds")
    public List<String> productIds;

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
