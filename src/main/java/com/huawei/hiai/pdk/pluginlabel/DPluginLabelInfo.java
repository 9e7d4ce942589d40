/*
 * Describes one plugin label through five strings (plugin name, label name, type, code and
 * version) and sends them through an Android Parcel. With the no-argument constructor each string
 * starts as "UNKNOWN". The Parcel constructor reads the five strings in the same order
 * writeToParcel writes them.
 */
package com.huawei.hiai.pdk.pluginlabel;

import android.os.Parcel;
import android.os.Parcelable;

public class DPluginLabelInfo implements Parcelable {
    public String pluginName = "UNKNOWN";

    public String labelName = "UNKNOWN";

    public String labelType = "UNKNOWN";

    public String labelCode = "UNKNOWN";

    public String labelVersion = "UNKNOWN";

    public DPluginLabelInfo() {
    }

    /**
     * Overwrites the "UNKNOWN" defaults with whatever the parcel holds, so a null written by the
     * sender comes back as null rather than "UNKNOWN".
     */
    public DPluginLabelInfo(Parcel source) {
        pluginName = source.readString();
        labelName = source.readString();
        labelType = source.readString();
        labelCode = source.readString();
        labelVersion = source.readString();
    }

    /**
     * Android's factory for unparceling. It delegates to the Parcel constructor, and newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<DPluginLabelInfo> CREATOR = new Parcelable.Creator<DPluginLabelInfo>() {
        @Override
        public DPluginLabelInfo createFromParcel(Parcel source) {
            return new DPluginLabelInfo(source);
        }

        @Override
        public DPluginLabelInfo[] newArray(int size) {
            return new DPluginLabelInfo[size];
        }
    };

    public String getLabelVersion() {
        return labelVersion;
    }

    public void setLabelVersion(String labelVersion) {
        this.labelVersion = labelVersion;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: pluginName, labelName, labelType,
        // labelCode, labelVersion. All five are strings, so a mismatch would silently shift values
        // between fields instead of failing.
        dest.writeString(pluginName);
        dest.writeString(labelName);
        dest.writeString(labelType);
        dest.writeString(labelCode);
        dest.writeString(labelVersion);
    }
}
