// Stand-in for the device profile SDK's subscription request (outside code): which device types,
// services and characteristics a subscriber follows, and how. It only carries the values; no
// profile service runs here to act on them.
package com.huawei.profile.subscription.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscribeInfo implements Parcelable {
    public static final Creator<SubscribeInfo> CREATOR = new Creator<SubscribeInfo>() {
        @Override
        public SubscribeInfo createFromParcel(Parcel in) {
            return new SubscribeInfo(in);
        }

        @Override
        public SubscribeInfo[] newArray(int size) {
            return new SubscribeInfo[size];
        }
    };

    private int deviceSubscribeType;

    private int characteristicSubscribeType;

    private final List<String> deviceTypes = new ArrayList<>();

    private final List<String> serviceIds = new ArrayList<>();

    private final List<String> characteristicIds = new ArrayList<>();

    private SubscribeInfo() {
    }

    private SubscribeInfo(Parcel in) {
        deviceSubscribeType = in.readInt();
        characteristicSubscribeType = in.readInt();
        in.readStringList(deviceTypes);
        in.readStringList(serviceIds);
        in.readStringList(characteristicIds);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(deviceSubscribeType);
        parcel.writeInt(characteristicSubscribeType);
        parcel.writeStringList(deviceTypes);
        parcel.writeStringList(serviceIds);
        parcel.writeStringList(characteristicIds);
    }

    /**
     * Collects one subscription; build() hands it over as a one-element list.
     */
    public static class Builder {
        private final SubscribeInfo info = new SubscribeInfo();

        public Builder setDeviceSubscribeType(int type) {
            info.deviceSubscribeType = type;
            return this;
        }

        public Builder addDeviceType(String deviceType) {
            info.deviceTypes.add(deviceType);
            return this;
        }

        public Builder setCharacteristicSubscribeType(int type) {
            info.characteristicSubscribeType = type;
            return this;
        }

        public Builder addServiceId(String serviceId) {
            info.serviceIds.add(serviceId);
            return this;
        }

        public Builder addCharacteristicId(String characteristicId) {
            info.characteristicIds.add(characteristicId);
            return this;
        }

        public List<SubscribeInfo> build() {
            return Collections.singletonList(info);
        }
    }
}
