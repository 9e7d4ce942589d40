/*
 * Holds a ResultType and a map from string keys to ResultType, parceled as enum names: one string
 * for the type, then a string-to-string map. The Parcel constructor turns each name back with
 * ResultType.valueOf, so both sides must share the same enum constants.
 */
package com.huawei.profile.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Result implements Parcelable {
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
    public ResultType type;
    public Map<String, ResultType> typeMap;

    public int describeContents() {
        return 0;
    }

    public Result() {
    }

    public Result(Parcel in) {
        // valueOf throws IllegalArgumentException for a name with no matching constant and
        // NullPointerException for a null name.
        this.type = ResultType.valueOf(in.readString());
        this.typeMap = new HashMap();
        // The entries are copied into a fresh HashMap. writeToParcel never sends a null map, so an
        // empty parceled map arrives as an empty typeMap, not null.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) in.readHashMap(Result.class.getClassLoader()).entrySet()) {
            this.typeMap.put(entry.getKey(), ResultType.valueOf((String) entry.getValue()));
        }
    }

    public ResultType getType() {
        return this.type;
    }

    public void setType(ResultType type) {
        this.type = type;
    }

    public void setTypeMap(Map<String, ResultType> resultType) {
        this.typeMap = resultType;
    }

    public Map<String, ResultType> getTypeMap() {
        return this.typeMap;
    }

    public void writeToParcel(Parcel dest, int flags) {
        String str;
        ResultType currentType = this.type;
        // A missing type is parceled as ERROR.
        if (currentType == null) {
            str = "ERROR";
        } else {
            str = currentType.name();
        }
        dest.writeString(str);
        // Enum values are flattened to their names before writeMap, and a null typeMap is sent as
        // an empty map. For example, a typeMap of {"k": ERROR} is written as {"k": "ERROR"}.
        Map<String, String> map = new HashMap();
        Map<String, ResultType> map2 = this.typeMap;
        if (map2 == null) {
            map = Collections.emptyMap();
        } else {
            for (Map.Entry<String, ResultType> entry : map2.entrySet()) {
                // A null value in typeMap makes name() throw NullPointerException here.
                map.put(entry.getKey(), ((ResultType) entry.getValue()).name());
            }
        }
        dest.writeMap(map);
    }
}
