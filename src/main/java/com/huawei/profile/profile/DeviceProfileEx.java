/*
 * Extends DeviceProfile with a list of ServiceProfileEx entries that is parceled after everything
 * the parent writes. The Parcel constructor reads the parent part through super(in) and then the
 * typed service list, matching the order in writeToParcel.
 */
package com.huawei.profile.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceProfileEx extends DeviceProfile {
    public static final Creator<DeviceProfileEx> CREATOR = new Creator<DeviceProfileEx>() {
        public DeviceProfileEx createFromParcel(Parcel in) {
            return new DeviceProfileEx(in);
        }

        public DeviceProfileEx[] newArray(int size) {
            return new DeviceProfileEx[size];
        }
    };
    /**
     * Starts as an empty modifiable list, so a default-constructed profile parcels zero services;
     * setServices may still replace it with null.
     */
    public List<ServiceProfileEx> services = new ArrayList();

    public DeviceProfileEx(Parcel in) {
        super(in);
        // With a null parcel, services stays the initial empty list.
        if (in != null) {
            in.readTypedList(this.services, ServiceProfileEx.CREATOR);
        }
    }

    public DeviceProfileEx() {
    }

    public void setServices(List<ServiceProfileEx> list) {
        this.services = list;
    }

    public List<ServiceProfileEx> getServices() {
        return this.services;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(", services: ");
        // Appends the service list after the parent's text, then closes with a bracket.
        builder.append(this.services);
        builder.append(']');
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        List<ServiceProfileEx> list = this.services;
        // A null list is written as an empty one, so the reader always finds a count to read.
        if (list == null) {
            list = Collections.emptyList();
        }
        parcel.writeTypedList(list);
    }
}
