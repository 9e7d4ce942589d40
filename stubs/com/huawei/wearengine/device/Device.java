// Stand-in for the wear engine SDK's device (outside code): a paired wearable as the host's wear
// service describes it, by name, id and connection state. No wear service runs here, so nothing
// hands one out; it only carries the values it is given or read from a parcel.
package com.huawei.wearengine.device;

import android.os.Parcel;
import android.os.Parcelable;

public class Device implements Parcelable {
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    private String name;

    private String uuid;

    private boolean connected;

    public Device() {
    }

    private Device(Parcel in) {
        name = in.readString();
        uuid = in.readString();
        connected = in.readInt() != 0;
    }

    /**
     * Refills this device from a parcel, as a binder call hands an inout parameter back.
     */
    public void readFromParcel(Parcel in) {
        name = in.readString();
        uuid = in.readString();
        connected = in.readInt() != 0;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(uuid);
        parcel.writeInt(connected ? 1 : 0);
    }
}
