/*
 * Keeps two timestamps in one persisted InternalInfo record and reports whether each is more than
 * a day old. The queries read the record through get() and treat a missing record as overdue. Each
 * setter reads the record, changes one timestamp and writes the whole record back with set(), so
 * the other timestamp is kept. getDataClass and getSaveName tell the base cache which type to
 * store and under which name.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import com.huawei.iotplatform.appcommon.homebase.datacache.SpDataCache;

import java.io.Serializable;

public class InternalManager
    extends SpDataCache<InternalManager.InternalInfo>
{
  private static final String SAVE_KEY = "internal_values";
  
  private static final String TAG = "InternalManager";
  
  /**
   * 86400000 ms is 24 hours; both checks below use the same value written as a literal.
   */
  private static final long UPDATE_PROFILE_INTERVAL = 86400000L;
  
  private static InternalManager sInstance = new InternalManager();
  
  private InternalManager() {}
  
  public static InternalManager getInstance()
  {
    return sInstance;
  }
  
  @Override
  public Class<InternalInfo> getDataClass()
  {
    return InternalInfo.class;
  }
  
  @Override
  public String getSaveName()
  {
    return "internal_values";
  }
  
  public boolean isNeedUpdateProfile()
  {
    InternalInfo info = get();
    // True when nothing is stored, or when the stored time plus a day is strictly before now; with
    // a last update at 1000 ms the check turns true only from 86401001 ms on.
    return info == null || info.getLastUpdateProfileTime() + 86400000L < System.currentTimeMillis();
  }
  
  public boolean isNeetUpdateSubsystemProfile()
  {
    InternalInfo info = get();
    return info == null || info.getLastUpdateSubsystemProfileTime() + 86400000L < System.currentTimeMillis();
  }
  
  public void setLastUpdateProfileTime(long time)
  {
    InternalInfo info = get();
    if (info == null) {
      // A new record starts both times at 0, so after setting one of them the check for the other
      // still reports that an update is needed.
      info = new InternalInfo();
    }
    info.setLastUpdateProfileTime(time);
    set(info);
  }
  
  public void setLastUpdateSubsystemProfileTime(long time)
  {
    InternalInfo info = get();
    if (info == null) {
      info = new InternalInfo();
    }
    info.setLastUpdateSubsystemProfileTime(time);
    set(info);
  }
  
  public static class InternalInfo
    implements Serializable
  {
    private static final long serialVersionUID = -285488597701289119L;
    private long mLastUpdateProfileTime = 0L;
    private long mLastUpdateSubsystemProfileTime = 0L;
    
    public long getLastUpdateProfileTime()
    {
      return this.mLastUpdateProfileTime;
    }
    
    public long getLastUpdateSubsystemProfileTime()
    {
      return this.mLastUpdateSubsystemProfileTime;
    }
    
    public void setLastUpdateProfileTime(long lastUpdateProfileTime)
    {
      this.mLastUpdateProfileTime = lastUpdateProfileTime;
    }
    
    public void setLastUpdateSubsystemProfileTime(long lastUpdateSubsystemProfileTime)
    {
      this.mLastUpdateSubsystemProfileTime = lastUpdateSubsystemProfileTime;
    }
  }
}
