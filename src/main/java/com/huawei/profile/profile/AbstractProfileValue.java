/*
 * Holds a profile value: its id, type, cloud and near-field flags, device id and a string-keyed
 * attribute map, and moves it through an Android Parcel. writeToParcel and readFields must keep
 * the same order: two strings, two ints used as booleans, then the map. getAttributes and
 * getProperties return the same live map, so addAttribute and getCount work on it directly. The
 * static helper takes a Boolean flag out of an attribute map and consumes its key.
 */
package com.huawei.profile.profile;

import android.os.Parcel;
import android.text.TextUtils;

import com.huawei.profile.kv.ProfileValue;

import java.util.HashMap;
import java.util.Map;

import unnamed.ParamName;

public abstract class AbstractProfileValue implements ProfileValue {
    /**
     * remove boolean from attrs
     */
    public static Boolean removeBoolean(Map<String, Object> attr, String key) {
        // Returns null for a missing key and for a non-Boolean value, and a non-Boolean entry
        // stays in the map.
        if ((attr != null) && (attr.containsKey(key))) {
            Object value = attr.get(key);
            if (value instanceof Boolean) {
                attr.remove(key);
                return (Boolean) value;
            }
            return null;
        }
        return null;
    }

    public boolean copyNonEmpty(Map<String, Object> src, Map<String, Object> dest) {
        if ((src == null) || (src.isEmpty())) {
            return false;
        }
        // Entries are staged first so dest stays untouched when no key qualifies; for example
        // {"":1,"a":2} copies only a=2 and returns true.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : src.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            map.put(entry.getKey(), entry.getValue());
        }
        if (map.isEmpty()) {
            return false;
        }
        // dest must be non-null here, since it is only reached when at least one entry qualifies.
        dest.putAll(map);
        return true;
    }

    /**
     * Takes the near-field flag out of the attributes, falling back to the host flag.
     */
    public boolean isNearFieldOrHost(Map<String, Object> attr) {
        Boolean isNearField = AbstractProfileValue.removeBoolean(attr, "__isNearField");
        if (isNearField == null) {
            // The host key is read only when the near-field key is absent or not Boolean, so when
            // both are Boolean the host key stays in the map.
            isNearField = AbstractProfileValue.removeBoolean(attr, "__isHost");
        }

        if (isNearField == null) {
            return false;
        }
        return isNearField;
    }

    public boolean setType(String typeStr) {
        // A null or empty type is rejected and the previous type is kept.
        if (TextUtils.isEmpty(typeStr)) {
            return false;
        }

        type = typeStr;
        return true;
    }

    public void setNeedCloud(boolean cloud) {
        needCloud = cloud;
    }

    public void setNeedNearField(boolean nearField) {
        needNearField = nearField;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    /**
     * Adds one attribute; the value replaces any earlier one of the same key.
     */
    public void addAttribute(String key, Object value) {
        getAttributes().put(key, value);
    }

    public String type = "";
    public boolean needCloud = false;
    /**
     * Starts as false by default, like needCloud.
     */
    public boolean needNearField;
    public String deviceId = "";

    @ParamName("isNeedNearField")
    @Override
    public boolean isNeedNearField() {
        return needNearField;
    }

    @ParamName("isNeedCloud")
    @Override
    public boolean isNeedCloud() {
        return needCloud;
    }

    public String getTypeName() {
        return type;
    }

    public String id = "";

    public Map<String, Object> attributes = new HashMap<>();

    /**
     * Reads the fields in the order writeToParcel writes them: id, type, cloud and near-field flags,
     * attributes.
     */
    @SuppressWarnings("unchecked")
    protected void readFields(Parcel in) {
        if (in == null) {
            return;
        }
        id = in.readString();
        type = in.readString();
        // The flags travel as 1 or 0, and any nonzero int reads as true.
        needCloud = in.readInt() != 0;
        needNearField = in.readInt() != 0;
        Map<String, Object> map = in.readHashMap(getClass().getClassLoader());
        // A null map from the parcel keeps the current attributes, so getCount never sees a null
        // map.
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
        // deviceId is not part of the parcel, so a reader does not receive it.
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeInt(needCloud ? 1 : 0);
        parcel.writeInt(needNearField ? 1 : 0);
        // Every attribute value must be a type Parcel can write, or writeMap fails at runtime.
        parcel.writeMap(attributes);
    }
}
