/*
 * Registers RuleInfoEntity objects with the base cache under the table name ScenesTable, keyed by
 * each entity's rule id, and supplies the tag the base cache uses.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.rule.RuleInfoEntity;

public class ScenesManager
  extends DeviceMgrBaseCache<RuleInfoEntity>
{
  private static final String TABLE_NAME = "ScenesTable";
  private static final String TAG_INFO = "ScenesManager";
  private static ScenesManager sInstance = new ScenesManager();
  
  private ScenesManager() {}
  
  public static ScenesManager getInstance()
  {
    return sInstance;
  }
  
  @Override
  public Class<RuleInfoEntity> getDataClass()
  {
    return RuleInfoEntity.class;
  }
  
  @Override
  public String getKeyField(RuleInfoEntity entity)
  {
    // A null entity gets an empty key instead of failing on getRuleId.
    if (entity == null) {
      return "";
    }
    return entity.getRuleId();
  }
  
  @Override
  public String getTableName()
  {
    return "ScenesTable";
  }
  
  @Override
  public String getTag()
  {
    return TAG_INFO;
  }
}
