// Stand-in for the nearby device SDK's node record (outside code): a discovered peer node with its
// id, name and type, as the host's device monitor service hands it across binder calls in a parcel.
package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeBasicInfo implements Parcelable {
    public static final Creator<NodeBasicInfo> CREATOR = new Creator<NodeBasicInfo>() {
        @Override
        public NodeBasicInfo createFromParcel(Parcel in) {
            return new NodeBasicInfo(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public NodeBasicInfo[] newArray(int size) {
            return new NodeBasicInfo[size];
        }
    };

    private final String nodeId;

    private final String deviceName;

    private final int deviceType;

    public NodeBasicInfo(String nodeId, String deviceName, int deviceType) {
        this.nodeId = nodeId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(nodeId);
        parcel.writeString(deviceName);
        parcel.writeInt(deviceType);
    }
}
