/*
 * Android Parcelable creator used as WifiApInfo.CREATOR: it rebuilds a WifiApInfo from a parcel
 * through the public two-argument constructor and allocates typed arrays of the requested size,
 * whose slots start null.
 */
package com.huawei.iotplatform.appcommon.deviceadd.device;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiApInfoCreator implements Parcelable.Creator<WifiApInfo> {
    @Override
    public WifiApInfo createFromParcel(Parcel source) {
        return newWifiApInfo(source);
    }

    public WifiApInfo newWifiApInfo(Parcel source) {
        return new WifiApInfo(source, null);
    }

    @Override
    public WifiApInfo[] newArray(int size) {
        return newWifiApInfoArray(size);
    }

    public WifiApInfo[] newWifiApInfoArray(int size) {
        return new WifiApInfo[size];
    }
}
