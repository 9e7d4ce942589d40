package com.huawei.hms.nearby.beacon;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * The utils class of Beacon
 *
 */
public class BeaconUtils {

    /**
     * Check whether the entered beaconId is valid.
     * @param beaconId - id of the Beacon
     * @param beaconType - type of the Beacon
     *
     * @return true - if current beaconId is valid; false otherwise
     */
    public static boolean isValidBeaconId(String beaconId, int beaconType){
        // A null or empty ID is invalid for every type.
        if(TextUtils.isEmpty(beaconId)){
            return false;
        }
        switch (beaconType){
            case BeaconPicker.BEACON_TYPE_IBEACON:
                // Only length is checked, inclusive at both ends. A 32-character ID passes for
                // either type, while a 36-character ID passes for IBEACON only.
                if(beaconId.length() < 16 || beaconId.length() > 40){
                    return false;
                }
                break;
            case BeaconPicker.BEACON_TYPE_EDDYSTONE_UID:
                if(beaconId.length() < 16 || beaconId.length() > 32){
                    return false;
                }
                break;
            default:
                // Any other type, including the default 0 of a two-argument BeaconMsgCondition,
                // makes the ID invalid.
                return false;
        }
        return true;
    }

    /**
     * Check whether Collection is empty.
     * @param collection - Object of Collection
     *
     * @return true - if current collection is empty; false otherwise
     */
    public static boolean isCollectionEmpty(Collection<?> collection){
        return collection == null || collection.isEmpty();
    }

    /**
     * Check whether BeaconMsgCondition is valid.
     * @param beaconMsgConditions - List of BeaconMsgCondition
     *
     * @return true - if the BeaconMsgCondition list is valid; false otherwise
     */
    public static boolean areMsgConditionsValid(@NonNull List<BeaconMsgCondition> beaconMsgConditions){
        String namespace, type, beaconId;
        int beaconType;

        // A null list throws NullPointerException. An empty list is valid and returns true.
        for(BeaconMsgCondition beaconMsgCondition : beaconMsgConditions){
            namespace = beaconMsgCondition.getNamespace();
            type = beaconMsgCondition.getType();
            if(TextUtils.isEmpty(namespace) || TextUtils.isEmpty(type)){
                return false;
            }
            beaconId = beaconMsgCondition.getBeaconId();
            beaconType = beaconMsgCondition.getBeaconType();
            // beaconId is optional here, but when present its type must be IBEACON or
            // EDDYSTONE_UID, so an ID paired with type 0 fails.
            if(!TextUtils.isEmpty(beaconId) && !BeaconUtils.isValidBeaconId(beaconId, beaconType)){
                return false;
            }
        }
        return true;
    }

    /**
     * Check whether RawBeaconCondition is valid.
     * @param rawBeaconConditions - List of RawBeaconCondition
     *
     * @return true - if the RawBeaconCondition list is valid; false otherwise
     */
    public static boolean areRawConditionsValid(@NonNull List<RawBeaconCondition> rawBeaconConditions){
        String beaconId;
        int beaconType;

        for(RawBeaconCondition rawBeaconCondition : rawBeaconConditions){
            beaconId = rawBeaconCondition.getBeaconId();
            beaconType = rawBeaconCondition.getBeaconType();
            // Unlike message conditions, a raw condition always needs a non-empty ID that passes
            // isValidBeaconId.
            if(TextUtils.isEmpty(beaconId) || !BeaconUtils.isValidBeaconId(beaconId, beaconType)){
                return false;
            }
        }
        return true;
    }
}
