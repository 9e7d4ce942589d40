package com.huawei.profile.profile;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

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

    public String id = "";

    public Map<String, Object> attributes = new HashMap<>();

    public ServiceCharacteristicProfile() {
    }

    @SuppressWarnings("unchecked")
    public ServiceCharacteristicProfile(Parcel in) {
        if (in == null) {
            return;
        }
        id = in.readString();
        type = in.readString();
        needCloud = in.readInt() != 0;
        needNearField = in.readInt() != 0;
        Map<String, Object> map = in.readHashMap(getClass().getClassLoader());
        if (map != null) {
            attributes = map;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Object> getProperties() {
        return attributes;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeInt(needCloud ? 1 : 0);
        parcel.writeInt(needNearField ? 1 : 0);
        parcel.writeMap(attributes);
    }

    @Override
    public String toString() {
        return "ServiceCharacteristicProfile[id: " + id + ", type: " + type + ", attributes: " + attributes;
    }
}
