/*
 * Holder of one get result whose getters return the stored fields unchanged. Which fields matter
 * depends on getType, so a caller checks the type before reading the lists, the beacon info or the
 * flags.
 */
package com.huawei.hms.nearby.message;

import java.util.List;

/**
 * One get result pushed by the service. The type says what it carries: 1 app messages of a sharing
 * code, 2 beacon messages, 4 a raw iBeacon, 5 a raw Eddystone beacon.
 */
public class GetMessageResponse {
    private int type;

    /**
     * Names the sharing code that appMsgList belongs to. It goes with bitmap, the value that
     * SharingCodeCache keeps per code.
     */
    private String code;

    private String bitmap;

    /**
     * Neither list has an initializer, so each stays null unless filled. Check for null before
     * iterating.
     */
    private List<CloudAppMsgResponseInfo> appMsgList;

    private List<CloudBeaconMsgResponseInfo> beaconMsgList;

    private BeaconInfo beaconInfo;

    private int pathLossRatio;

    private int txPowerLevel;

    /**
     * These four flags mirror the ones CloudBeaconMsgResponseInfo carries per message, but here
     * they belong to the response as a whole.
     */
    private boolean isFound;

    private boolean isNew;

    private boolean isDistanceChanged;

    private boolean isSignalChanged;

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getBitmap() {
        return bitmap;
    }

    public List<CloudAppMsgResponseInfo> getAppMsgList() {
        return appMsgList;
    }

    public List<CloudBeaconMsgResponseInfo> getBeaconMsgList() {
        return beaconMsgList;
    }

    public BeaconInfo getBeaconInfo() {
        return beaconInfo;
    }

    public int getPathLossRatio() {
        return pathLossRatio;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public boolean isFound() {
        return isFound;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isDistanceChanged() {
        return isDistanceChanged;
    }

    public boolean isSignalChanged() {
        return isSignalChanged;
    }
}
