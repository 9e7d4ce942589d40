/*
 * Carries a map from device property names to values across processes, written with writeMap and
 * read back as a HashMap. Every value must be a type Parcel can write for writeToParcel to
 * succeed.
 */
package com.huawei.profile.devicelist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ChangeDeviceInfo implements Parcelable {
    public static final Creator<ChangeDeviceInfo> CREATOR = new Creator<ChangeDeviceInfo>() {

        public ChangeDeviceInfo createFromParcel(Parcel in) {
            return new ChangeDeviceInfo(in);
        }

        public ChangeDeviceInfo[] newArray(int size) {
            return new ChangeDeviceInfo[size];
        }
    };
    public Map<String, Object> properties;

    public ChangeDeviceInfo(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        // On a null map, returns a new empty HashMap without storing it, so entries put into that
        // map are lost and the field stays null.
        return this.properties != null ? this.properties : new HashMap();
    }

    public ChangeDeviceInfo(Parcel in) {
        this.properties = in.readHashMap(HashMap.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.properties);
    }
}
