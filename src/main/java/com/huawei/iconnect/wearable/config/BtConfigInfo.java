package com.huawei.iconnect.wearable.config;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The configuration that the iConnect service detects for a device and is handed back to start
 * the device's guide. Its values are kept as a Bundle.
 */
public class BtConfigInfo implements Parcelable {
    public static final Creator<BtConfigInfo> CREATOR = new Creator<BtConfigInfo>() {
        @Override
        public BtConfigInfo createFromParcel(Parcel source) {
            return new BtConfigInfo(source.readBundle(BtConfigInfo.class.getClassLoader()));
        }

        @Override
        public BtConfigInfo[] newArray(int size) {
            return new BtConfigInfo[size];
        }
    };

    private final Bundle configs;

    public BtConfigInfo(Bundle configs) {
        this.configs = configs == null ? new Bundle() : configs;
    }

    public Bundle getConfigs() {
        return configs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(configs);
    }
}
