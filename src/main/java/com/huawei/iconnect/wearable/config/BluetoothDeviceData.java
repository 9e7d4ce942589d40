/*
 * Parcelable carrier of a device address and its manufacturer data. writeToParcel writes the
 * address, then an entry count, then each key followed by its byte array. CREATOR reads these back
 * in the same order into a new HashMap. A null map is written as count 0, so it is rebuilt as an
 * empty map, never null.
 */
package com.huawei.iconnect.wearable.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A scanned Bluetooth device as sent to the iConnect service: its address and the manufacturer
 * specific data of its advertisement, keyed by manufacturer id.
 */
public class BluetoothDeviceData implements Parcelable {
    public static final Creator<BluetoothDeviceData> CREATOR = new Creator<BluetoothDeviceData>() {
        @Override
        public BluetoothDeviceData createFromParcel(Parcel source) {
            String address = source.readString();
            int size = source.readInt();
            Map<Integer, byte[]> data = new HashMap<>();
            // Reads exactly size key and array pairs. A size of 0, from a null or empty map,
            // yields an empty map.
            for (int i = 0; i < size; i++) {
                int key = source.readInt();
                // createByteArray reads the length prefix that writeByteArray writes, so a null
                // array sent comes back as null.
                data.put(key, source.createByteArray());
            }
            return new BluetoothDeviceData(address, data);
        }

        @Override
        public BluetoothDeviceData[] newArray(int size) {
            return new BluetoothDeviceData[size];
        }
    };

    private final String address;

    /**
     * The map passed in is stored as is. The getter hands out that same map, so changes to it show
     * in later parcels.
     */
    private final Map<Integer, byte[]> manufacturerSpecificData;

    public BluetoothDeviceData(String address, Map<Integer, byte[]> manufacturerSpecificData) {
        this.address = address;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    public String getAddress() {
        return address;
    }

    public Map<Integer, byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        if (manufacturerSpecificData == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(manufacturerSpecificData.size());
        // HashMap iteration order is unspecified, which is harmless because the reader keys each
        // array by its id rather than by position.
        for (Map.Entry<Integer, byte[]> entry : manufacturerSpecificData.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeByteArray(entry.getValue());
        }
    }
}
