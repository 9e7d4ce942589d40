/*
 * Wraps a HashMap from Integer keys to byte arrays so it can cross a Parcel, as in
 * startDeviceGuide. writeToParcel nests the map in a Bundle under KEY_HASHMAP with
 * putSerializable, and CREATOR reads that Bundle back and takes the map out with getSerializable,
 * so both sides depend on the same key.
 */
package com.huawei.iconnect.wearable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * ParcelableHashMap
 */
public class ParcelableHashMap implements Parcelable {
    /**
     * 键值名称
     */
    private static final String KEY_HASHMAP = "hashmap";

    /**
     * creator
     */
    public static final Creator<ParcelableHashMap> CREATOR = new Creator<ParcelableHashMap>() {
        @Override
        public ParcelableHashMap createFromParcel(Parcel source) {
            if (source == null) {
                return null;
            }
            Bundle bundle = source.readBundle(HashMap.class.getClassLoader());

            // 写入时使用putSerializable，读取时需对应使用getSerializable
            HashMap<Integer, byte[]> map = bundle != null
                    ? (HashMap<Integer, byte[]>) bundle.getSerializable(KEY_HASHMAP) : null;

            // A missing Bundle or key still yields an instance, whose getMap then returns null.
            return new ParcelableHashMap(map);
        }

        @Override
        public ParcelableHashMap[] newArray(int size) {
            return new ParcelableHashMap[size];
        }
    };
    /**
     * Map结构数据
     */
    private HashMap<Integer, byte[]> mMap;

    /**
     * ParcelableHashMap
     *
     * @param parcelMap Map
     */
    public ParcelableHashMap(HashMap<Integer, byte[]> parcelMap) {
        mMap = parcelMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getMap
     *
     * @return Map
     */
    public HashMap<Integer, byte[]> getMap() {
        // Returns the held map itself, so changes made through it show up in the next
        // writeToParcel.
        return mMap;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        // A null map is stored as a null value and read back as a null map.
        bundle.putSerializable(KEY_HASHMAP, mMap);
        dest.writeBundle(bundle);
    }
}
