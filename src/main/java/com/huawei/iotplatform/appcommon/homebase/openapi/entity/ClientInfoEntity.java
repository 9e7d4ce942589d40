/*
 * Holds a client's identity (uid, pid, package name) together with its binder, kit versions, flag
 * and package list, using -1 for any unset int. Equality and hashing use only the three identity
 * fields. match compares two entries loosely, treating unset values as wildcards, and update
 * copies versions and flag from a ClientRequest.
 */
package com.huawei.iotplatform.appcommon.homebase.openapi.entity;

import android.os.IInterface;
import android.text.TextUtils;

import java.util.List;

import androidx.annotation.Nullable;

public class ClientInfoEntity
{
  public int coreKitVersion = -1;
  public IInterface clientBinder = null;
  public int flag = -1;
  public String packageName = "";
  public List<String> packageList = null;
  public int openKitVersion = -1;
  public int pid = -1;
  public int uid = -1;

  @Override
  public boolean equals(@Nullable Object object)
  {
    if (object == this)
    {
      return true;
    }
    if (!(object instanceof ClientInfoEntity))
    {
      return false;
    }
    ClientInfoEntity entity = (ClientInfoEntity)object;
    // Only uid, pid and package name count, so two entries with different binders, versions or
    // flags are still equal.
    return (entity.getUid() == getUid()) && (entity.getPid() == getPid()) && (TextUtils.equals(entity.getPackageName(), getPackageName()));
  }

  public IInterface getClientBinder()
  {
    return this.clientBinder;
  }

  public int getCoreKitVersion()
  {
    return this.coreKitVersion;
  }

  public int getFlag()
  {
    return this.flag;
  }

  public int getOpenKitVersion()
  {
    return this.openKitVersion;
  }

  public List<String> getPackageList()
  {
    return this.packageList;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public int getPid()
  {
    return this.pid;
  }

  public int getUid()
  {
    return this.uid;
  }

  @Override
  public int hashCode()
  {
    // Sums the same three fields that equals uses, so equal entries share a hash; for example, a
    // null name with uid 1000 and pid 200 gives 1200.
    return (getPackageName() == null ? 0 : getPackageName().hashCode()) + getUid() + getPid();
  }

  public boolean isInvalid()
  {
    // An entry is invalid only when all three identity fields are unset, so setting any one of
    // them makes it valid.
    return (getUid() == -1) && (getPid() == -1) && (TextUtils.isEmpty(getPackageName()));
  }

  // -1 and an empty package name act as wildcards
  public boolean match(ClientInfoEntity entity)
  {
    if (entity == this)
      return true;
    if (entity == null)
      return false;
    // A uid mismatch fails only when both sides are set: 1000 against -1 passes, but 1000 against
    // 1001 returns false.
    if ((entity.getUid() != -1) && (getUid() != -1) && (entity.getUid() != getUid()))
      return false;
    if ((entity.getPid() != -1) && (getPid() != -1) && (entity.getPid() != getPid()))
      return false;
    // TextUtils.isEmpty treats null as empty, so a null package name on either side also matches
    // any name.
    return (TextUtils.isEmpty(entity.getPackageName())) || (TextUtils.isEmpty(getPackageName())) || (TextUtils.equals(entity.getPackageName(), getPackageName()));
  }

  public void setClientBinder(IInterface clientBinder)
  {
    this.clientBinder = clientBinder;
  }

  public void setCoreKitVersion(int coreKitVersion)
  {
    this.coreKitVersion = coreKitVersion;
  }

  public void setFlag(int flag)
  {
    this.flag = flag;
  }

  public void setOpenKitVersion(int openKitVersion)
  {
    this.openKitVersion = openKitVersion;
  }

  public void setPackageList(List<String> packageList)
  {
    this.packageList = packageList;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public void setPid(int pid)
  {
    this.pid = pid;
  }

  public void setUid(int uid)
  {
    this.uid = uid;
  }

  // Returns whether any value from the request changed this entity
  public boolean update(ClientRequest request)
  {
    boolean bool = false;
    if (request == null)
      return false;
    // The request's plain version is stored as the core kit version.
    int i = request.getVersion();
    if ((i != -1) && (i != getCoreKitVersion()))
    {
      setCoreKitVersion(i);
      bool = true;
    }
    i = request.getOpenKitVersion();
    if ((i != -1) && (i != getOpenKitVersion()))
    {
      setOpenKitVersion(i);
      bool = true;
    }
    i = request.getFlag();
    if ((i != -1) && (i != getFlag()))
    {
      setFlag(i);
      // Returning here gives the same result as setting bool, because the flag is the last value
      // checked.
      return true;
    }
    return bool;
  }
}
