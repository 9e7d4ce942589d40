/*
 * Immutable movement event holding a label, type, timestamp, category and an HwMSDPOtherParameters
 * payload, all set once in the constructor. writeToParcel and CREATOR move the five fields in the
 * same order. Any added field must go into both at the same position.
 */
package com.huawei.msdp.movement;

import android.os.Parcel;
import android.os.Parcelable;

public class HwMSDPMovementEvent implements Parcelable {
    public static final Creator<HwMSDPMovementEvent> CREATOR = new Creator<HwMSDPMovementEvent>() {
        public HwMSDPMovementEvent createFromParcel(Parcel p) {
            // Java evaluates these arguments left to right, which keeps the reads in write order:
            // string, int, long, int, then the nested parcelable resolved with its own class
            // loader.
            return new HwMSDPMovementEvent(p.readString(), p.readInt(), p.readLong(), p.readInt(), (HwMSDPOtherParameters) p.readParcelable(HwMSDPOtherParameters.class.getClassLoader()));
        }

        public HwMSDPMovementEvent[] newArray(int size) {
            return new HwMSDPMovementEvent[size];
        }
    };
    public final int category;
    public final String label;
    public final HwMSDPOtherParameters otherParameters;
    public final long timestamp;
    public final int type;

    public HwMSDPMovementEvent(String label, int type, long timestamp, int category, HwMSDPOtherParameters otherParameters) {
        this.label = label;
        this.type = type;
        this.timestamp = timestamp;
        this.category = category;
        this.otherParameters = otherParameters;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.category);
        // A null otherParameters is written as a null parcelable and comes back as null.
        dest.writeParcelable(this.otherParameters, flags);
    }

    public String toString() {
        return "";
    }

    public int getCategory() {
        return this.category;
    }

    public HwMSDPOtherParameters getOtherParameters() {
        return this.otherParameters;
    }

    public int getType() {
        return this.type;
    }

    public String getLabel() {
        return this.label;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
