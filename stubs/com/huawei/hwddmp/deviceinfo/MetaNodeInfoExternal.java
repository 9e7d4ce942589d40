// Stand-in for the nearby device SDK's meta node record (outside code): a peripheral activated on
// behalf of an app, with its node id and the app's package name, as the host's device monitor
// service lists it in a parcel. No such service runs here, so no list holds one.
package com.huawei.hwddmp.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class MetaNodeInfoExternal implements Parcelable {
    public static final Creator<MetaNodeInfoExternal> CREATOR = new Creator<MetaNodeInfoExternal>() {
        @Override
        public MetaNodeInfoExternal createFromParcel(Parcel in) {
            return new MetaNodeInfoExternal(in.readString(), in.readString());
        }

        @Override
        public MetaNodeInfoExternal[] newArray(int size) {
            return new MetaNodeInfoExternal[size];
        }
    };

    private final String metaNodeId;

    private final String pkgName;

    public MetaNodeInfoExternal(String metaNodeId, String pkgName) {
        this.metaNodeId = metaNodeId;
        this.pkgName = pkgName;
    }

    public String getMetaNodeId() {
        return metaNodeId;
    }

    public String getPkgName() {
        return pkgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(metaNodeId);
        parcel.writeString(pkgName);
    }
}
