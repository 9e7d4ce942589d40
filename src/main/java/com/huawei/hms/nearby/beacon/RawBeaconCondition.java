package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Condition describing a Beacon by its ID and type.
 */
public class RawBeaconCondition implements Parcelable {

    /**
     * Creator constant. This {@code Creator} instance can be used to retrieve the containing type.
     */
    public static final Creator<RawBeaconCondition> CREATOR = new Creator<RawBeaconCondition>() {
        @Override
        public RawBeaconCondition createFromParcel(Parcel in) {
            // Read order, ID then type, mirrors writeToParcel.
            String beaconId = in.readString();
            int beaconType = in.readInt();
            // Only types below BEACON_TYPE_DEFAULT are rejected, and a null is returned instead of
            // an object. Type 0 gives null, but type 3 still produces a condition.
            if(beaconType < BeaconPicker.BEACON_TYPE_DEFAULT){
                return null;
            }
            return new RawBeaconCondition(beaconId, beaconType);
        }

        @Override
        public RawBeaconCondition[] newArray(int size) {
            return new RawBeaconCondition[size];
        }
    };

    /**
     * Beacon ID of the communication device.
     * For details about the beacon types, see {@link BeaconPicker#BEACON_TYPE_IBEACON}
     */
    private String beaconId;

    /**
     * The record type of the Beacon.
     */
    private int beaconType;

    /**
     * Constructor of <code>RawBeaconCondition</code>.
     *
     * @param beaconId - Beacon id of the Beacon raw data
     * @param beaconType - Beacon type of the Beacon raw data
     */
    public RawBeaconCondition(String beaconId, int beaconType) {
        // Stores both values without validation, so invalid IDs or types are caught only by
        // BeaconUtils.
        this.beaconId = beaconId;
        this.beaconType = beaconType;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types
     *         marshaled by the Parcelable.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * beaconId and beaconType are compared.
     * @param beaconConditionObj - the reference object with which to compare.
     *
     * @return true - if this object is the same as the obj argument; false otherwise
     */
    @Override
    public boolean equals(Object beaconConditionObj) {
        if (this == beaconConditionObj){
            return true;
        }
        if (!(beaconConditionObj instanceof RawBeaconCondition)) {
            return false;
        }
        RawBeaconCondition rawBeaconCondition = (RawBeaconCondition) beaconConditionObj;
        // IDs compare with TextUtils.equals, where two nulls are equal. Types must match exactly.
        return !(!TextUtils.equals(this.beaconId, rawBeaconCondition.beaconId)
                || this.beaconType != rawBeaconCondition.beaconType);
    }

    /**
     * Return beaconId.
     * The beaconId was initialized when <code>RawBeaconCondition</code> was created.
     *
     * @return The Beacon ID of the communication device.
     */
    public String getBeaconId() {
        return beaconId;
    }

    /**
     * Return beaconType.
     * The beaconType was initialized when <code>RawBeaconCondition</code> was created.
     *
     * @return The Beacon record type of the communication device.
     */
    public int getBeaconType() {
        return beaconType;
    }

    /**
     * Returns a hash code value for the object. This method is
     * supported for the benefit of hash tables such as those provided by
     * {@link java.util.HashMap}.
     *
     * @return a hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, keeping HashSet de-duplication in the
        // Builder correct.
        return Objects.hash(beaconId, beaconType);
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "RawBeaconCondition{" + "beaconId='" + beaconId + '\'' + ", beaconType=" + beaconType + '}';
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param destination The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(Parcel destination, int flags) {
        // Write order, ID then type, must match CREATOR.createFromParcel.
        destination.writeString(this.beaconId);
        destination.writeInt(this.beaconType);
    }
}
