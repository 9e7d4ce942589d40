package com.huawei.profile.profile;

import android.os.Parcel;

/**
 * A service profile as a device profile lists it.
 */
public class ServiceProfileEx extends ServiceProfile {
    public static final Creator<ServiceProfileEx> CREATOR = new Creator<ServiceProfileEx>() {
        public ServiceProfileEx createFromParcel(Parcel in) {
            return new ServiceProfileEx(in);
        }

        public ServiceProfileEx[] newArray(int size) {
            return new ServiceProfileEx[size];
        }
    };

    public ServiceProfileEx() {
    }

    public ServiceProfileEx(Parcel in) {
        super(in);
    }
}
