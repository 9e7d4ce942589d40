package com.huawei.profile.profile;

import android.os.Parcel;

import java.util.Map;

/**
 * A profile entry of the device profile service: an id, a type, cloud and near-field flags and free
 * attributes, sent across the service in this field order.
 */
public class DeviceProfile extends AbstractProfileValue {
    public static final Creator<DeviceProfile> CREATOR = new Creator<DeviceProfile>() {
        public DeviceProfile createFromParcel(Parcel in) {
            return new DeviceProfile(in);
        }

        public DeviceProfile[] newArray(int size) {
            return new DeviceProfile[size];
        }
    };

    public DeviceProfile() {
    }

    public DeviceProfile(Parcel in) {
        readFields(in);
    }

    public void setProperties(Map<String, Object> properties) {
        attributes = properties;
    }

    @Override
    public String toString() {
        return "DeviceProfile[id: " + id + ", type: " + type + ", attributes: " + attributes;
    }
}
