/*
 * Adds one optional characteristic to a parceled service profile. The Parcel constructor reads the
 * base profile fields first and then a typed characteristic, and writeToParcel writes them in the
 * same order, so any change to one side must be made on the other as well.
 */
package com.huawei.profile.profile;

import android.os.Parcel;

/**
 * A service profile as a device profile lists it.
 */
public class ServiceProfileEx extends ServiceProfile {
    public static final Creator<ServiceProfileEx> CREATOR = new Creator<ServiceProfileEx>() {
        public ServiceProfileEx createFromParcel(Parcel in) {
            return new ServiceProfileEx(in);
        }

        public ServiceProfileEx[] newArray(int size) {
            return new ServiceProfileEx[size];
        }
    };

    /**
     * The service's characteristic, parceled after the base profile fields; null when it has none.
     */
    public ServiceCharacteristicProfile characteristicProfile;

    public ServiceProfileEx() {
    }

    public ServiceProfileEx(Parcel in) {
        super(in);
        // A null parcel leaves characteristicProfile null instead of reading from it.
        if (in != null) {
            characteristicProfile = in.readTypedObject(ServiceCharacteristicProfile.CREATOR);
        }
    }

    public ServiceCharacteristicProfile getCharacteristicProfile() {
        return characteristicProfile;
    }

    public void setCharacteristicProfile(ServiceCharacteristicProfile characteristicProfile) {
        this.characteristicProfile = characteristicProfile;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeTypedObject writes a null marker when there is no characteristic, and
        // readTypedObject in the constructor turns that marker back into null.
        parcel.writeTypedObject(characteristicProfile, flags);
    }
}
