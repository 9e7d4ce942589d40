package com.huawei.hms.nearby.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import androidx.annotation.NonNull;
import androidx.annotation.IntRange;

/**
 * This is a utility class that helps build a beacon message filter.
 *
 * The filter consists of {@link RawBeaconCondition} and {@link BeaconMsgCondition} conditions.
 */
public class BeaconPicker implements Parcelable{

    /**
     * Creator constant. This {@code Creator} instance can be used to retrieve the containing type.
     */
    public static final Parcelable.Creator<BeaconPicker> CREATOR = new Parcelable.Creator<BeaconPicker>() {
        // Reads the message conditions before the raw ones, mirroring writeToParcel. Swapping
        // either side corrupts both lists.
        @Override
        public BeaconPicker createFromParcel(Parcel source) {
            List<BeaconMsgCondition> beaconMsgConditionList = new ArrayList();
            source.readTypedList(beaconMsgConditionList, BeaconMsgCondition.CREATOR);
            List<RawBeaconCondition> rawBeaconConditionList = new ArrayList();
            // RawBeaconCondition.CREATOR returns null for a type below BEACON_TYPE_DEFAULT, so
            // this list can hold null elements after unparceling.
            source.readTypedList(rawBeaconConditionList, RawBeaconCondition.CREATOR);
            return new BeaconPicker(beaconMsgConditionList, rawBeaconConditionList);
        }

        @Override
        public BeaconPicker[] newArray(int size) {
            return new BeaconPicker[size];
        }
    };

    /**
     * List of {@link RawBeaconCondition} of the BeaconPicker
     */
    private final List<RawBeaconCondition> rawBeaconConditions;

    /**
     * List of {@link BeaconMsgCondition} of the BeaconPicker
     */
    private final List<BeaconMsgCondition> beaconMsgConditions;

    /**
     * Define beaconCodes as 0x01.
     */
    public static final int BEACON_TYPE_IBEACON = 0x01;

    /**
     * Define beaconCodes as 0x02.
     */
    public static final int BEACON_TYPE_EDDYSTONE_UID = 0x02;

    /**
     * Define beaconCodes as BEACON_TYPE_IBEACON.
     */
    public static final int BEACON_TYPE_DEFAULT = BEACON_TYPE_IBEACON;

    /**
     * The lists are stored as given, and the getters return them directly, so changes made through
     * a getter alter this picker.
     */
    private BeaconPicker(List<BeaconMsgCondition> beaconMsgConditionList, List<RawBeaconCondition> rawBeaconConditionList) {
        this.beaconMsgConditions = beaconMsgConditionList;
        this.rawBeaconConditions = rawBeaconConditionList;
    }

    /**
     * Get beacon conditions of RawBeacon type.
     *
     * @return List<RawBeaconCondition> — beacon conditions of RawBeacon type.
     */
    public List<RawBeaconCondition> getRawBeaconConditions(){
        return this.rawBeaconConditions;
    }

    /**
     * Get beacon conditions of a specified type.
     *
     * @param beaconType - Beacon type, for details, see {@link #BEACON_TYPE_IBEACON} and {@link #BEACON_TYPE_EDDYSTONE_UID}.
     * @return List<RawBeaconCondition> — beacon conditions of a specified type.
     */
    public List<RawBeaconCondition>  getRawBeaconConditions(int beaconType){
        //Initializes the RawBeaconCondition list
        List<RawBeaconCondition> matchedList = new ArrayList<>();
        //Determine beaconType
        if(!BeaconUtils.isCollectionEmpty(rawBeaconConditions) && (beaconType == BEACON_TYPE_IBEACON || beaconType == BEACON_TYPE_EDDYSTONE_UID)){
            for (RawBeaconCondition rawBeaconCondition:rawBeaconConditions){
                if(rawBeaconCondition != null && rawBeaconCondition.getBeaconType() == beaconType){
                    matchedList.add(rawBeaconCondition);
                }
            }
        }
        return matchedList;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return a bitmask indicating the set of special object types
     *         marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * Both condition lists are compared.
     * @param other - the reference object with which to compare
     *
     * @return true - if this object is the same as the obj argument; false otherwise
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof BeaconPicker)) {
            return false;
        }

        BeaconPicker beaconPicker = (BeaconPicker) other;
        // List equality depends on order. Builder-made lists follow HashSet iteration order, not
        // the order conditions were added.
        return (this.beaconMsgConditions.equals(beaconPicker.beaconMsgConditions)
                && this.rawBeaconConditions.equals(beaconPicker.rawBeaconConditions));
    }

    /**
     * Get beacon conditions of BeaconMsg type.
     *
     * @return List<BeaconMsgCondition> — beacon conditions of BeaconMsg type.
     */
    public List<BeaconMsgCondition> getBeaconMsgConditions() {
        return this.beaconMsgConditions;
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
        // Uses the same two lists as equals, so the hash stays consistent with equality.
        return Objects.hash(beaconMsgConditions, rawBeaconConditions);
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param destination The Parcel in which the object should be written.
     * @param flags       Additional flags about how the object should be written.
     *                    May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // Order must match CREATOR: message conditions first, then raw conditions.
        destination.writeTypedList(this.beaconMsgConditions);
        destination.writeTypedList(this.rawBeaconConditions);
    }

    /**
     * The Builder for <code>BeaconPicker</code>.
     * The <code>Builder</code> class includes itself in instances of <code>Builder</code>,
     * allowing you to use the return object for subsequent method calls.
     */
    public static final class Builder {
        /**
         * Sets drop repeated conditions using each condition's equals and hashCode. Adding the
         * same ID and type twice yields one entry.
         */
        private final Set<RawBeaconCondition> rawBeaconSet;
        private final Set<BeaconMsgCondition> beaconMsgSet;

        /**
         * Constructor of <code>Builder</code>.
         */
        public Builder(){
            this.beaconMsgSet = new HashSet<>();
            this.rawBeaconSet = new HashSet<>();
        }

        /**
         * Execute the build method to generate a {@code BeaconPicker} object.
         *
         * @return a {@code BeaconPicker} object
         */
        public BeaconPicker build(){
            // Copies the sets into new lists, so later builder calls do not change pickers already
            // built.
            return new BeaconPicker(new ArrayList<>(beaconMsgSet), new ArrayList<>(rawBeaconSet));
        }

        /**
         * Add rawBeaconCondition into list and return instances of <code>Builder</code>.
         * Call this method to add a specified Beacon ID and Beacon type to the BeaconPicker object.
         *
         * @return this {@code Builder}
         */
        public Builder includeBeaconId(@NonNull String beaconId, @IntRange(from = BEACON_TYPE_IBEACON, to = BEACON_TYPE_EDDYSTONE_UID) int beaconType){
            // Neither the ID nor the type is checked here. BeaconUtils.areRawConditionsValid
            // applies the length and type rules.
            rawBeaconSet.add(new RawBeaconCondition(beaconId, beaconType));
            return this;
        }

        /**
         * Add beaconMsgCondition into list and return instances of <code>Builder</code>.
         * Call this method to add a namespace and type to the BeaconPicker object.
         *
         * @return this {@code Builder}
         */
        public Builder includeNamespaceType(@NonNull String namespace, @NonNull String type){
            beaconMsgSet.add(new BeaconMsgCondition(namespace, type));
            return this;
        }

        /**
         * Add beaconMsgCondition into list and return instances of <code>Builder</code>.
         *
         * @return this {@code Builder}
         */
        public Builder includeNamespaceType(@NonNull String namespace, @NonNull String type, @NonNull String beaconId, @IntRange(from = BEACON_TYPE_IBEACON, to = BEACON_TYPE_EDDYSTONE_UID) int beaconType){
            beaconMsgSet.add(new BeaconMsgCondition(namespace, type, beaconId, beaconType));
            return this;
        }

        /**
         * Add beaconMsgCondition and rawBeaconCondition into list and return instances of <code>Builder</code>.
         * Call this method to add the conditions of a specified BeaconPicker to a new BeaconPicker object.
         *
         * @return this {@code Builder}
         */
        public Builder includePicker(@NonNull BeaconPicker beaconPicker){
            // Merges another picker's conditions. Entries equal to ones already present are not
            // duplicated.
            rawBeaconSet.addAll(beaconPicker.rawBeaconConditions);
            beaconMsgSet.addAll(beaconPicker.beaconMsgConditions);
            return this;
        }
    }
}
