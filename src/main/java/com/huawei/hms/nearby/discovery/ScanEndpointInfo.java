/*
 * Immutable Parcelable describing an endpoint found by a scan: its service ID and its name, sent
 * as two strings and rebuilt by CREATOR.
 */
package com.huawei.hms.nearby.discovery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a scan learned of a found endpoint: its service and name.
 */
public final class ScanEndpointInfo implements Parcelable {
    public static final Creator<ScanEndpointInfo> CREATOR = new Creator<ScanEndpointInfo>() {
        @Override
        public ScanEndpointInfo createFromParcel(Parcel source) {
            return new ScanEndpointInfo(source);
        }

        @Override
        public ScanEndpointInfo[] newArray(int size) {
            return new ScanEndpointInfo[size];
        }
    };

    private final String serviceId;

    private final String name;

    public ScanEndpointInfo(String serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    /**
     * The field order, service ID and then name, must stay the same as in writeToParcel, since the
     * parcel carries no field tags.
     */
    private ScanEndpointInfo(Parcel source) {
        serviceId = source.readString();
        name = source.readString();
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both strings may be null; writeString records null and readString restores it.
        dest.writeString(serviceId);
        dest.writeString(name);
    }
}
