/*
 * Describes one client app for fastjson: its package name, alias names, digests, scopes and two
 * int settings, needAuth and supportAttach. It is a plain holder with no logic. Each field is
 * public and is also exposed through annotated accessors under the same key.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ClientAppEntity
{
  @JSONField(name="aliasName")
  public List<String> aliasName;
  /**
   * One package can list several digest strings.
   */
  @JSONField(name="digest")
  public List<String> digest;
  /**
   * Kept as an int rather than a boolean, so it stays 0 when the key is absent from the JSON; the
   * same holds for supportAttach.
   */
  @JSONField(name="needAuth")
  public int needAuth;
  @JSONField(name="packageName")
  public String packageName;
  @JSONField(name="scope")
  public List<String> scope;
  @JSONField(name="supportAttach")
  public int supportAttach;

  @JSONField(name="aliasName")
  public List<String> getAliasName()
  {
    return this.aliasName;
  }

  @JSONField(name="digest")
  public List<String> getDigest()
  {
    return this.digest;
  }

  @JSONField(name="needAuth")
  public int getNeedAuth()
  {
    return this.needAuth;
  }

  @JSONField(name="packageName")
  public String getPackageName()
  {
    return this.packageName;
  }

  @JSONField(name="scope")
  public List<String> getScope()
  {
    return this.scope;
  }

  @JSONField(name="supportAttach")
  public int getSupportAttach()
  {
    return this.supportAttach;
  }

  @JSONField(name="aliasName")
  public void setAliasName(List<String> aliasName)
  {
    this.aliasName = aliasName;
  }

  @JSONField(name="digest")
  public void setDigest(List<String> digest)
  {
    this.digest = digest;
  }

  @JSONField(name="needAuth")
  public void setNeedAuth(int needAuth)
  {
    this.needAuth = needAuth;
  }

  @JSONField(name="packageName")
  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  @JSONField(name="scope")
  public void setScope(List<String> scope)
  {
    this.scope = scope;
  }

  @JSONField(name="supportAttach")
  public void setSupportAttach(int supportAttach)
  {
    this.supportAttach = supportAttach;
  }
}
