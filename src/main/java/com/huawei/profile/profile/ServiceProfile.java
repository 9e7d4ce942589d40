package com.huawei.profile.profile;

import android.os.Parcel;

/**
 * A profile entry of the device profile service: an id, a type, cloud and near-field flags and free
 * attributes, sent across the service in this field order.
 */
public class ServiceProfile extends AbstractProfileValue {
    public static final Creator<ServiceProfile> CREATOR = new Creator<ServiceProfile>() {
        public ServiceProfile createFromParcel(Parcel in) {
            return new ServiceProfile(in);
        }

        public ServiceProfile[] newArray(int size) {
            return new ServiceProfile[size];
        }
    };

    public ServiceProfile() {
    }

    public ServiceProfile(Parcel in) {
        readFields(in);
    }

    @Override
    public String toString() {
        return "ServiceProfile[id: " + id + ", type: " + type + ", attributes: " + attributes;
    }
}
