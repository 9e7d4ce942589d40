package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 * Condition describing a Beacon message by namespace and type, optionally with a Beacon ID and type.
 */
public class BeaconMsgCondition implements Parcelable {
    /**
     * Creator constant. This {@code Creator} instance can be used to retrieve the containing type.
     */
    public static final Parcelable.Creator<BeaconMsgCondition> CREATOR = new BeaconMsgConditionCreator();

    /**
     * Namespace of the Beacon message.
     */
    private final String namespace;

    /**
     * Type of the Beacon message.
     */
    private final String type;

    /**
     * Beacon ID of the communicating device.
     */
    private String beaconId;

    /**
     * The record type of the Beacon containing the message. For details, see {@link BeaconPicker#BEACON_TYPE_IBEACON}.
     */
    private int beaconType;

    /**
     * Constructor of <code>BeaconMsgCondition</code>.
     *
     * @param namespace - Namespace field of the Beacon message
     * @param type - Type field of the Beacon message
     */
    public BeaconMsgCondition(String namespace, String type) {
        // beaconId stays null and beaconType stays 0, which is below BEACON_TYPE_IBEACON.
        // areMsgConditionsValid accepts this because it checks the ID only when one is present.
        this.namespace = namespace;
        this.type = type;
    }

    /**
     * Constructor of <code>BeaconMsgCondition</code>.
     *
     * @param namespace - Namespace field of the Beacon message
     * @param type - Type field of the Beacon message
     * @param beaconId - Beacon id of the Beacon message
     * @param beaconType - Beacon type of the Beacon message
     */
    public BeaconMsgCondition(String namespace, String type, String beaconId, int beaconType) {
        // No validation happens here. BeaconUtils.areMsgConditionsValid checks namespace, type and
        // any beaconId.
        this.namespace = namespace;
        this.type = type;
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
     * Namespace, type, beaconId and beaconType are compared.
     * @param other - the reference object with which to compare
     *
     * @return true - if this object is the same as the obj argument; false otherwise
     */
    @Override
    public boolean equals(Object other) {
        if (this == other){
            return true;
        }
        if (!(other instanceof BeaconMsgCondition)) {
            return false;
        }
        BeaconMsgCondition beaconMsgCondition = (BeaconMsgCondition) other;
        // TextUtils.equals treats two nulls as equal, so conditions built without a beaconId
        // compare equal when namespace, type and type code match.
        return !(!TextUtils.equals(this.namespace, beaconMsgCondition.namespace)
                || !TextUtils.equals(this.type, beaconMsgCondition.type)
                || !TextUtils.equals(this.beaconId, beaconMsgCondition.beaconId)
                || this.beaconType != beaconMsgCondition.beaconType);
    }

    /**
     * Return beaconId
     *
     * @return beaconId
     */
    public String getBeaconId() {
        return beaconId;
    }

    /**
     * Return beaconType
     *
     * @return beaconType
     */
    public int getBeaconType() {
        return beaconType;
    }

    /**
     * Get the namespace
     *
     * @return namespace
     */
    public String getNamespace() {
        return namespace;
    }

    /**
     * Get the type
     *
     * @return type
     */
    public String getType() {
        return type;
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
        // Hashes only namespace and type, which stays consistent with equals because equal objects
        // share both. Conditions that differ only by beaconId land in the same bucket but remain
        // distinct in a HashSet.
        return Objects.hash(namespace, type);
    }

    /**
     * Returns a string representation of the object
     */
    @Override
    public String toString() {
        // beaconId and beaconType are left out, so two unequal conditions can print identically.
        return "namespace=" + this.namespace + ", type=" + this.type;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param destination The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public final void writeToParcel(Parcel destination, int flags){
        // Field order must stay namespace, type, beaconId, beaconType to match createFromParcel.
        destination.writeString(this.namespace);
        destination.writeString(this.type);
        destination.writeString(this.beaconId);
        destination.writeInt(this.beaconType);
    }

    /**
     * Implementation class that return instances of {@link BeaconMsgCondition}.
     * you can use the {@link #CREATOR} to retrieve the class.
     */
    public static class BeaconMsgConditionCreator implements Parcelable.Creator<BeaconMsgCondition>{
        @Override
        public BeaconMsgCondition createFromParcel(Parcel parcel){
            String namespace = parcel.readString();
            String type = parcel.readString();
            String beaconId = parcel.readString();
            int beaconType = parcel.readInt();
            return new BeaconMsgCondition(namespace, type, beaconId, beaconType);
        }

        @Override
        public BeaconMsgCondition[] newArray(int size) {
            return new BeaconMsgCondition[size];
        }
    }
}
