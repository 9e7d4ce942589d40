// Stand-in for the nearby device SDK's peer address (outside code): how a peer is reached (connect
// type, address, port), handed to the host's networking services in a parcel. No such service runs
// here; the address only carries its values.
package com.huawei.hwddmp.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectAddr implements Parcelable {
    public static final Creator<ConnectAddr> CREATOR = new Creator<ConnectAddr>() {
        @Override
        public ConnectAddr createFromParcel(Parcel in) {
            return new ConnectAddr(ConnectType.fromString(in.readString()), in.readString(), in.readInt());
        }

        @Override
        public ConnectAddr[] newArray(int size) {
            return new ConnectAddr[size];
        }
    };

    private final ConnectType connectType;

    private final String address;

    private final int port;

    public ConnectAddr(ConnectType connectType, String address, int port) {
        this.connectType = connectType;
        this.address = address;
        this.port = port;
    }

    public ConnectType getConnectType() {
        return connectType;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(connectType == null ? null : connectType.toString());
        parcel.writeString(address);
        parcel.writeInt(port);
    }
}
