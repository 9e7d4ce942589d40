package com.huawei.profile.profile;

import android.os.Parcel;

/**
 * A profile entry of the device profile service: an id, a type, cloud and near-field flags and free
 * attributes, sent across the service in this field order.
 */
public class ServiceCharacteristicProfile extends AbstractProfileValue {
    public static final Creator<ServiceCharacteristicProfile> CREATOR = new Creator<ServiceCharacteristicProfile>() {
        public ServiceCharacteristicProfile createFromParcel(Parcel in) {
            return new ServiceCharacteristicProfile(in);
        }

        public ServiceCharacteristicProfile[] newArray(int size) {
            return new ServiceCharacteristicProfile[size];
        }
    };

    public ServiceCharacteristicProfile() {
    }

    public ServiceCharacteristicProfile(Parcel in) {
        readFields(in);
    }

    @Override
    public String toString() {
        return "ServiceCharacteristicProfile[id: " + id + ", type: " + type + ", attributes: " + attributes;
    }
}
