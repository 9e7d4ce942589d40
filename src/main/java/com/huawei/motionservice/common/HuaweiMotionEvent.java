/*
 * Holds one motion-recognition record: motion type, recognition result, direction, an extras
 * bundle, and activity state with total, walk and run step counts, each set and read through plain
 * accessors. Instances cross process boundaries through the Parcelable contract. CREATOR rebuilds
 * an event through the Parcel constructor, which must read ints in the same order writeToParcel
 * writes them. On the receiving side, the bundle and the four activity fields keep their defaults
 * of null and 0.
 */
package com.huawei.motionservice.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class HuaweiMotionEvent
  implements Parcelable
{
  /**
   * Rebuilds an event by delegating to the Parcel constructor; newArray only sizes an empty array
   * for the framework.
   */
  public static final Parcelable.Creator<HuaweiMotionEvent> CREATOR = new Parcelable.Creator()
  {
    public HuaweiMotionEvent createFromParcel(Parcel paramAnonymousParcel)
    {
      return new HuaweiMotionEvent(paramAnonymousParcel);
    }
    
    public HuaweiMotionEvent[] newArray(int paramAnonymousInt)
    {
      return new HuaweiMotionEvent[paramAnonymousInt];
    }
  };
  /**
   * These field defaults are what an unparceled copy holds for every member that writeToParcel
   * skips.
   */
  public int activityRunSteps = 0;
  public int activityState = 0;
  public int activityTotalSteps = 0;
  public int activityWalkSteps = 0;
  public Bundle motionExtras = null;
  public int motionDirection = 0;
  public int motionRecoResult = 0;
  public int motionType = 0;
  
  /**
   * Leaves every field at its default, to be filled through the setters.
   */
  public HuaweiMotionEvent() {}
  
  // Only the motion type, recognition result and direction are parceled.
  public HuaweiMotionEvent(Parcel paramParcel)
  {
    // Read order must match writeToParcel exactly: type, then result, then direction. The parcel
    // carries no field tags, so swapping the order on either side silently mixes the three ints.
    this.motionType = paramParcel.readInt();
    this.motionRecoResult = paramParcel.readInt();
    this.motionDirection = paramParcel.readInt();
  }
  
  /**
   * No file descriptors are written, so the content flags are 0.
   */
  public int describeContents()
  {
    return 0;
  }
  
  public Bundle getMotionExtras()
  {
    return this.motionExtras;
  }
  
  public int getMotionRecoResult()
  {
    return this.motionRecoResult;
  }
  
  public int getMotionType()
  {
    return this.motionType;
  }
  
  public void setActivityState(int paramInt)
  {
    this.activityState = paramInt;
  }
  
  public void setActivityTotalSteps(int paramInt)
  {
    this.activityTotalSteps = paramInt;
  }
  
  public void setActivityWalkSteps(int paramInt)
  {
    this.activityWalkSteps = paramInt;
  }
  
  public void setActivityRunSteps(int runStep)
  {
    this.activityRunSteps = runStep;
  }

  public void setMotionDirection(int paramInt)
  {
    this.motionDirection = paramInt;
  }
  
  public void setMotionExtras(Bundle paramBundle)
  {
    this.motionExtras = paramBundle;
  }
  
  public void setMotionRecoResult(int paramInt)
  {
    this.motionRecoResult = paramInt;
  }
  
  public void setMotionType(int paramInt)
  {
    this.motionType = paramInt;
  }
  
  /**
   * Renders every field, including those not parceled, under m-prefixed labels; the bundle appears
   * through its own toString, or as null.
   */
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("HuaweiMotionEvent{");
    localStringBuilder.append("mMotionExtras=");
    localStringBuilder.append(this.motionExtras);
    localStringBuilder.append(", mMotionType=");
    localStringBuilder.append(this.motionType);
    localStringBuilder.append(", mMotionRecoResult=");
    localStringBuilder.append(this.motionRecoResult);
    localStringBuilder.append(", mMotionDirection=");
    localStringBuilder.append(this.motionDirection);
    localStringBuilder.append(", mActivityState=");
    localStringBuilder.append(this.activityState);
    localStringBuilder.append(", mActivityTotalSteps=");
    localStringBuilder.append(this.activityTotalSteps);
    localStringBuilder.append(", mActivityWalkSteps=");
    localStringBuilder.append(this.activityWalkSteps);
    localStringBuilder.append(", mActivityRunSteps=");
    localStringBuilder.append(this.activityRunSteps);
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  /**
   * Writes three ints in the order the Parcel constructor reads them; flags are ignored. Adding a
   * field means appending a write here and a matching read there at the same position.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.motionType);
    paramParcel.writeInt(this.motionRecoResult);
    paramParcel.writeInt(this.motionDirection);
  }
  
  public int getMotionDirection() {
    return this.motionDirection;
  }
  
  public int getActivityState() {
    return this.activityState;
  }
  
  public int getActivityTotalSteps() {
    return this.activityTotalSteps;
  }
  
  public int getActivityWalkSteps() {
    return this.activityWalkSteps;
  }
  
  public int getActivityRunSteps() {
    return this.activityRunSteps;
  }
}
