/*
 * Keeps two static flags so that, across the process, at most one of the COAP and WIFI discovery
 * notifications is marked as shown at a time. The synchronized setter is the only code that
 * changes them, and it refuses to mark one type shown while the other is shown.
 */
package com.huawei.hilink.framework;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * HilinkNotificationManager
 *
 */
public final class HilinkNotificationManager {
    /**
     * COAP_NOTIFICATION_ID 0
     */
    public static final int COAP_NOTIFICATION_ID = 0;

    /**
     * WIFI_NOTIFICATION_ID 1
     */
    public static final int WIFI_NOTIFICATION_ID = 1;

    /**
     * ROUTER_NOTIFICATION_ID 2
     */
    public static final int ROUTER_NOTIFICATION_ID = 2;

    private static final String logTag =  HilinkNotificationManager.class.getName();

    /**
     * DiscoverType
     *
     */
    public enum DiscoverType {
        /**
         * COAP
         */
        COAP,

        /**
         * WIFI
         */
        WIFI
    }

    /**
     * Shared by all instances and changed only under the class lock in trySetNotificationFlag.
     */
    private static boolean coapNotificationShown = false;

    private static boolean wifiNotificationShown = false;

    public HilinkNotificationManager() {
        Log.info(logTag, new Object[]{"HilinkNotificationManager"});
    }

    /**
     * trySetNotificationFlag
     *
     * @param type type
     * @param isShown isShown
     * @return boolean
     */
    public static synchronized boolean trySetNotificationFlag(DiscoverType type, Boolean isShown) {
        // isShown is unboxed in the checks and assignments below, so it must be non-null.
        switch (type) {
            case COAP:
                // Marking COAP shown fails while WIFI is shown, but clearing always succeeds.
                // Example: with WIFI shown, (COAP, true) returns false and leaves both flags
                // unchanged, while (COAP, false) returns true.
                if (isShown && wifiNotificationShown) {
                    return false;
                }
                coapNotificationShown = isShown;
                break;
            case WIFI:
                if (isShown && coapNotificationShown) {
                    return false;
                }
                wifiNotificationShown = isShown;
                break;
            default:
                return false;
        }
        return true;
    }
}
