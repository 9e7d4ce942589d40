/*
 * Holds one statistics record whose string values and integer count are bound to the JSON keys
 * accuracy, avg, count, max, min and time through fastjson annotations on both fields and
 * accessors. Equality, hashing and ordering all look only at time, so two records with the same
 * time but different values count as equal, and sorting a list arranges records by their time
 * strings.
 */
package com.huawei.iotplatform.appcommon.devicemanager.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import unnamed.ToStringHelper;
import androidx.annotation.NonNull;

public class DeviceStatisticsDataEntity
  implements Serializable, Comparable<DeviceStatisticsDataEntity>
{
  private static final int ZERO = 0;
  private static final long serialVersionUID = -7254600989423140020L;
  @JSONField(name="accuracy")
  private String mAccuracy;
  @JSONField(name="avg")
  private String mAvg;
  @JSONField(name="count")
  private int mCount;
  @JSONField(name="max")
  private String mMax;
  @JSONField(name="min")
  private String mMin;
  @JSONField(name="time")
  private String mTime;
  
  @Override
  public int compareTo(@NonNull DeviceStatisticsDataEntity entity)
  {
    // A null argument is ranked below this record, so it sorts first.
    if (entity == null) {
      return 1;
    }
    // Lexicographic string order, not numeric: "10" sorts before "9", so times sort
    // chronologically only if their strings share one fixed-width format.
    return this.mTime.compareTo(entity.getTime());
  }
  
  @Override
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (object == null) {
      return false;
    }
    if ((object instanceof DeviceStatisticsDataEntity))
    {
      DeviceStatisticsDataEntity entity = (DeviceStatisticsDataEntity)object;
      // TextUtils.equals also treats two null times as equal, in step with hashCode giving 0 for
      // null.
      return TextUtils.equals(this.mTime, entity.getTime());
    }
    return false;
  }
  
  @JSONField(name="accuracy")
  public String getAccuracy()
  {
    return this.mAccuracy;
  }
  
  @JSONField(name="avg")
  public String getAvg()
  {
    return this.mAvg;
  }
  
  @JSONField(name="count")
  public int getCount()
  {
    return this.mCount;
  }
  
  @JSONField(name="max")
  public String getMax()
  {
    return this.mMax;
  }
  
  @JSONField(name="min")
  public String getMin()
  {
    return this.mMin;
  }
  
  @JSONField(name="time")
  public String getTime()
  {
    return this.mTime;
  }
  
  @Override
  public int hashCode()
  {
    // Derived only from time, matching equals. A null time contributes 0.
    return this.mTime != null ? this.mTime.hashCode() : 0;
  }
  
  /**
   * Setters carry the same keys so fastjson can fill each field when parsing.
   */
  @JSONField(name="accuracy")
  public void setAccuracy(String accuracy)
  {
    this.mAccuracy = accuracy;
  }
  
  @JSONField(name="avg")
  public void setAvg(String avg)
  {
    this.mAvg = avg;
  }
  
  @JSONField(name="count")
  public void setCount(int count)
  {
    this.mCount = count;
  }
  
  @JSONField(name="max")
  public void setMax(String max)
  {
    this.mMax = max;
  }
  
  @JSONField(name="min")
  public void setMin(String min)
  {
    this.mMin = min;
  }
  
  @JSONField(name="time")
  public void setTime(String time)
  {
    this.mTime = time;
  }
  
  @Override
  public String toString()
  {
    // The text lists time, max, min, avg and count; accuracy is left out.
    return ToStringHelper.appendAndToString(new StringBuilder("DeviceStatisticsDataEntity{time='").append(this.mTime).append("'max='").append(this.mMax).append("', min='").append(this.mMin).append("', avg='").append(this.mAvg).append("', count='"), this.mCount, "'}");
  }
}
