/*
 * Holds the integer status codes for the nearby APIs and turns a code into a string. getStatusCode
 * is the only public entry point. It answers -2, -1 and 0 itself, then tests the code against
 * group after group and hands it to one private helper per group. The discovery/transfer helper
 * splits again into an operation helper and a permission helper. Most helpers return the
 * constant's own name, but the beacon helper returns a sentence. Each helper has its own "unknown"
 * text for codes outside its group.
 */
package com.huawei.hms.nearby;

import unnamed.StringFormatter;

public final class StatusCode {
    /**
     * The constants are declared alphabetically, but getStatusCode routes them by value. -2, -1
     * and 0 are the only values below 8000.
     */
    public static final int STATUS_AIRPLANE_MODE_MUST_BE_OFF = 8021;
    public static final int STATUS_ALREADY_BROADCASTING = 8005;
    public static final int STATUS_ALREADY_CONNECTED = 8006;
    public static final int STATUS_ALREADY_SCANNING = 8007;
    public static final int STATUS_ANDROID_HMS_RESTRICTED = 8070;
    public static final int STATUS_API_DISORDER = 8001;
    public static final int STATUS_API_NOT_SUPPORT = -2;
    public static final int STATUS_API_OCCUPIED = 8013;
    public static final int STATUS_APP_QUOTA_LIMITED = 8100;
    public static final int STATUS_BEACON_FILTER_SUM_EXCEED_LIMIT = 8073;
    public static final int STATUS_BEACON_TASK_NOT_FOUND = 8075;
    public static final int STATUS_BEACON_TASK_REGISTERED = 8076;
    public static final int STATUS_BLUETOOTH_OFF = 8054;
    public static final int STATUS_BLUETOOTH_OPERATION_ERROR = 8102;
    public static final int STATUS_BLUETOOTH_OPERATION_FAILED = 8009;
    public static final int STATUS_CONNECT_IO_ERROR = 8011;
    public static final int STATUS_CONNECT_REJECTED = 8010;
    public static final int STATUS_DISK_FULL = 8101;
    public static final int STATUS_EMUI_RESTRICTED = 8106;
    public static final int STATUS_ENDPOINT_UNKNOWN = 8012;
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_FINDING_MODE_ERROR = 8061;
    public static final int STATUS_INTERNAL_ERROR = 8060;
    public static final int STATUS_MESSAGE_APP_QUOTA_LIMITED = 8051;
    public static final int STATUS_MESSAGE_APP_UNREGISTERED = 8050;
    public static final int STATUS_MESSAGE_AUTH_FAILED = 8058;
    public static final int STATUS_MESSAGE_BLE_BROADCASTING_UNSUPPORTED = 8052;
    public static final int STATUS_MESSAGE_BLE_SCANNING_UNSUPPORTED = 8053;
    public static final int STATUS_MESSAGE_MISSING_PERMISSIONS = 8057;
    public static final int STATUS_MESSAGE_NOT_ALLOW = 8056;
    public static final int STATUS_MESSAGE_PENDING_INTENTS_LIMITED = 8059;
    public static final int STATUS_MESSAGE_WRONG_CONTEXT = 8055;
    public static final int STATUS_MISSING_HMS_CORE_PERMISSION_LOCATION = 8107;
    public static final int STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION = 8014;
    public static final int STATUS_MISSING_PERMISSION_ACCESS_WIFI_STATE = 8015;
    public static final int STATUS_MISSING_PERMISSION_BLUETOOTH = 8016;
    public static final int STATUS_MISSING_PERMISSION_BLUETOOTH_ADMIN = 8017;
    public static final int STATUS_MISSING_PERMISSION_BLUETOOTH_ADVERTISE = 8024;
    public static final int STATUS_MISSING_PERMISSION_BLUETOOTH_CONNECT = 8025;
    public static final int STATUS_MISSING_PERMISSION_BLUETOOTH_SCAN = 8023;
    public static final int STATUS_MISSING_PERMISSION_CHANGE_WIFI_STATE = 8018;
    public static final int STATUS_MISSING_PERMISSION_FILE_READ_WRITE = 8063;
    public static final int STATUS_MISSING_PERMISSION_INTERNET = 8064;
    public static final int STATUS_MISSING_PERMISSION_LOCATION = 8103;
    public static final int STATUS_MISSING_PERMISSION_RECORD_AUDIO = 8019;
    public static final int STATUS_MISSING_PERMISSION_SYSTEM_ALERT_WINDOW = 8022;
    public static final int STATUS_MISSING_SETTING_LOCATION_ON = 8020;
    public static final int STATUS_NOT_CONNECTED = 8003;
    public static final int STATUS_NOT_SET_CLOUD_POLICY = 8071;
    public static final int STATUS_NO_NETWORK = 8002;
    public static final int STATUS_POLICY_CONFLICT = 8008;
    public static final int STATUS_SELECT_CLOUD_POLICY_IS_AUTO = 8072;
    public static final int STATUS_SIGNATURE_VERIFY_FAILED = 8104;
    public static final int STATUS_SINGLE_APP_BEACON_FILTER_EXCEED_LIMIT = 8074;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_TRANSFER_IO_ERROR = 8004;
    public static final int STATUS_UNAUTHORIZED = 8105;
    public static final int STATUS_WIFI_MUST_BE_ENABLED = 8069;

    /**
     * A chain of nested switches: each default falls into the next switch, so a code is compared
     * with one group after another until it matches. Cases that break instead of returning drop to
     * one of two shared helper calls lower down.
     */
    public static String getStatusCode(int i) {
        if (i != -2) {
            if (i != -1) {
                if (i == 0) {
                    return "STATUS_SUCCESS";
                }
                // 8063, 8064, 8069 and 8070 skip every switch and go straight to the
                // discovery/transfer helper at the end, which has its own checks for these four
                // values.
                if (!(i == 8063 || i == 8064 || i == 8069 || i == 8070)) {
                    // The first stage covers every code from 8001 to 8022. All of them break out
                    // to the discovery/transfer helper call at the end.
                    switch (i) {
                        case STATUS_API_DISORDER:
                        case STATUS_NO_NETWORK:
                        case STATUS_NOT_CONNECTED:
                        case STATUS_TRANSFER_IO_ERROR:
                        case STATUS_ALREADY_BROADCASTING:
                        case STATUS_ALREADY_CONNECTED:
                        case STATUS_ALREADY_SCANNING:
                        case STATUS_POLICY_CONFLICT:
                        case STATUS_BLUETOOTH_OPERATION_FAILED:
                        case STATUS_CONNECT_REJECTED:
                        case STATUS_CONNECT_IO_ERROR:
                        case STATUS_ENDPOINT_UNKNOWN:
                        case STATUS_API_OCCUPIED:
                        case STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION:
                        case STATUS_MISSING_PERMISSION_ACCESS_WIFI_STATE:
                        case STATUS_MISSING_PERMISSION_BLUETOOTH:
                        case STATUS_MISSING_PERMISSION_BLUETOOTH_ADMIN:
                        case STATUS_MISSING_PERMISSION_CHANGE_WIFI_STATE:
                        case STATUS_MISSING_PERMISSION_RECORD_AUDIO:
                        case STATUS_MISSING_SETTING_LOCATION_ON:
                        case STATUS_AIRPLANE_MODE_MUST_BE_OFF:
                        case STATUS_MISSING_PERMISSION_SYSTEM_ALERT_WINDOW:
                            // For example, 8014 breaks out here; the discovery/transfer helper
                            // sends it on to the permission helper, which returns
                            // STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION.
                            break;
                        default:
                            // Second stage: the ten codes 8050 to 8059, including
                            // STATUS_BLUETOOTH_OFF at 8054, go to the message helper, which
                            // returns each constant's name.
                            switch (i) {
                                case STATUS_MESSAGE_APP_UNREGISTERED:
                                case STATUS_MESSAGE_APP_QUOTA_LIMITED:
                                case STATUS_MESSAGE_BLE_BROADCASTING_UNSUPPORTED:
                                case STATUS_MESSAGE_BLE_SCANNING_UNSUPPORTED:
                                case STATUS_BLUETOOTH_OFF:
                                case STATUS_MESSAGE_WRONG_CONTEXT:
                                case STATUS_MESSAGE_NOT_ALLOW:
                                case STATUS_MESSAGE_MISSING_PERMISSIONS:
                                case STATUS_MESSAGE_AUTH_FAILED:
                                case STATUS_MESSAGE_PENDING_INTENTS_LIMITED:
                                    return getMessageStatusCodeString(i);
                                default:
                                    // Third stage: beacon codes 8073 to 8076 get a descriptive
                                    // sentence from the beacon helper instead of a constant name.
                                    switch (i) {
                                        case STATUS_BEACON_FILTER_SUM_EXCEED_LIMIT:
                                        case STATUS_SINGLE_APP_BEACON_FILTER_EXCEED_LIMIT:
                                        case STATUS_BEACON_TASK_NOT_FOUND:
                                        case STATUS_BEACON_TASK_REGISTERED:
                                            return getBeaconStatusMsg(i);
                                        default:
                                            switch (i) {
                                                case STATUS_APP_QUOTA_LIMITED:
                                                case STATUS_DISK_FULL:
                                                case STATUS_BLUETOOTH_OPERATION_ERROR:
                                                    // This break leaves only the innermost switch, so
                                                    // 8100, 8101 and 8102 reach the contact-shield call
                                                    // just below. For example, 8101 comes back as
                                                    // STATUS_DISK_FULL.
                                                    break;
                                                default:
                                                    // Last stage: 8104, 8105 and 8106 also go to the
                                                    // contact-shield helper, but by a direct return.
                                                    // 8107 is the only code that goes to the location
                                                    // helper.
                                                    switch (i) {
                                                        case STATUS_SIGNATURE_VERIFY_FAILED:
                                                        case STATUS_UNAUTHORIZED:
                                                        case STATUS_EMUI_RESTRICTED:
                                                            return getContactShieldStatusCodeString(i);
                                                        case STATUS_MISSING_HMS_CORE_PERMISSION_LOCATION:
                                                            return getLocationStatusCodeString(i);
                                                        default:
                                                            // Any code that matched no stage ends here. The
                                                            // prefix and the code are both passed to
                                                            // StringFormatter.format.
                                                            return StringFormatter.format("Unknown status code: ", i);
                                                    }
                                            }
                                            // Reached only through the break for 8100, 8101 and
                                            // 8102.
                                            return getContactShieldStatusCodeString(i);
                                    }
                            }
                    }
                }
                // Reached in two ways: from the direct check for 8063, 8064, 8069 and 8070, and
                // from the first-stage break for 8001 to 8022.
                return getDiscTransStatusCodeString(i);
            }
            return "STATUS_FAILURE";
        }
        return "STATUS_API_NOT_SUPPORT";
    }

    /**
     * Only 8107 gets a name; every other input returns the generic text.
     */
    private static String getLocationStatusCodeString(int i) {
        if (i != 8107) {
            return "Unknown status code";
        }
        return "STATUS_MISSING_HMS_CORE_PERMISSION_LOCATION";
    }

    /**
     * A plain lookup from a message code to its name, with one shared fallback text for anything
     * not listed.
     */
    private static String getMessageStatusCodeString(int i) {
        switch (i) {
            case STATUS_MESSAGE_APP_UNREGISTERED:
                return "STATUS_MESSAGE_APP_UNREGISTERED";
            case STATUS_MESSAGE_APP_QUOTA_LIMITED:
                return "STATUS_MESSAGE_APP_QUOTA_LIMITED";
            case STATUS_MESSAGE_BLE_BROADCASTING_UNSUPPORTED:
                return "STATUS_MESSAGE_BLE_BROADCASTING_UNSUPPORTED";
            case STATUS_MESSAGE_BLE_SCANNING_UNSUPPORTED:
                return "STATUS_MESSAGE_BLE_SCANNING_UNSUPPORTED";
            case STATUS_BLUETOOTH_OFF:
                return "STATUS_BLUETOOTH_OFF";
            case STATUS_MESSAGE_WRONG_CONTEXT:
                return "STATUS_MESSAGE_WRONG_CONTEXT";
            case STATUS_MESSAGE_NOT_ALLOW:
                return "STATUS_MESSAGE_NOT_ALLOW";
            case STATUS_MESSAGE_MISSING_PERMISSIONS:
                return "STATUS_MESSAGE_MISSING_PERMISSIONS";
            case STATUS_MESSAGE_AUTH_FAILED:
                return "STATUS_MESSAGE_AUTH_FAILED";
            case STATUS_MESSAGE_PENDING_INTENTS_LIMITED:
                return "STATUS_MESSAGE_PENDING_INTENTS_LIMITED";
            case STATUS_INTERNAL_ERROR:
                return "STATUS_NEARBY_INTERNAL_ERROR";
            case STATUS_FINDING_MODE_ERROR:
                return "STATUS_POLICY_FINDING_MODE_ERROR";
            default:
                return "Unknown message status code";
        }
    }

    /**
     * Splits discovery/transfer codes between two helpers. 8063, 8064 and the nine
     * permission-style cases go to the permission helper. 8069 and the operation cases 8001 to
     * 8013 go to the operation helper. 8070 is named here directly. For example, 8069 goes to the
     * operation helper and returns STATUS_WIFI_MUST_BE_ENABLED.
     */
    private static String getDiscTransStatusCodeString(int i) {
        // When the code is 8063 or 8064, the whole block is skipped and control lands on the
        // permission helper call at the end.
        if (!(i == 8063 || i == 8064)) {
            if (i == 8069) {
                return discTransOperationStatusCodeString(i);
            }
            if (i == 8070) {
                return "STATUS_ANDROID_HMS_RESTRICTED";
            }
            switch (i) {
                case STATUS_API_DISORDER:
                case STATUS_NO_NETWORK:
                case STATUS_NOT_CONNECTED:
                case STATUS_TRANSFER_IO_ERROR:
                case STATUS_ALREADY_BROADCASTING:
                case STATUS_ALREADY_CONNECTED:
                case STATUS_ALREADY_SCANNING:
                case STATUS_POLICY_CONFLICT:
                case STATUS_BLUETOOTH_OPERATION_FAILED:
                case STATUS_CONNECT_REJECTED:
                case STATUS_CONNECT_IO_ERROR:
                case STATUS_ENDPOINT_UNKNOWN:
                case STATUS_API_OCCUPIED:
                    return discTransOperationStatusCodeString(i);
                case STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION:
                case STATUS_MISSING_PERMISSION_ACCESS_WIFI_STATE:
                case STATUS_MISSING_PERMISSION_BLUETOOTH:
                case STATUS_MISSING_PERMISSION_BLUETOOTH_ADMIN:
                case STATUS_MISSING_PERMISSION_CHANGE_WIFI_STATE:
                case STATUS_MISSING_PERMISSION_RECORD_AUDIO:
                case STATUS_MISSING_SETTING_LOCATION_ON:
                case STATUS_AIRPLANE_MODE_MUST_BE_OFF:
                case STATUS_MISSING_PERMISSION_SYSTEM_ALERT_WINDOW:
                    // This break leaves the switch and falls through to the permission helper call
                    // after the if block, just as 8063 and 8064 do.
                    break;
                default:
                    // Any other code stops here without reaching either helper.
                    return "Unknown Discovery&Transfer status code";
            }
        }
        return discTransPermissionStatusCodeString(i);
    }

    /**
     * Returns the name for 8063, 8064 and the nine permission and setting codes 8014 to 8022.
     */
    private static String discTransPermissionStatusCodeString(int i) {
        if (i == 8063) {
            return "STATUS_MISSING_PERMISSION_FILE_READ_WRITE";
        }
        if (i == 8064) {
            return "STATUS_MISSING_PERMISSION_INTERNET";
        }
        switch (i) {
            case STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION:
                return "STATUS_MISSING_PERMISSION_ACCESS_COARSE_LOCATION";
            case STATUS_MISSING_PERMISSION_ACCESS_WIFI_STATE:
                return "STATUS_MISSING_PERMISSION_ACCESS_WIFI_STATE";
            case STATUS_MISSING_PERMISSION_BLUETOOTH:
                return "STATUS_MISSING_PERMISSION_BLUETOOTH";
            case STATUS_MISSING_PERMISSION_BLUETOOTH_ADMIN:
                return "STATUS_MISSING_PERMISSION_BLUETOOTH_ADMIN";
            case STATUS_MISSING_PERMISSION_CHANGE_WIFI_STATE:
                return "STATUS_MISSING_PERMISSION_CHANGE_WIFI_STATE";
            case STATUS_MISSING_PERMISSION_RECORD_AUDIO:
                return "STATUS_MISSING_PERMISSION_RECORD_AUDIO";
            case STATUS_MISSING_SETTING_LOCATION_ON:
                return "STATUS_MISSING_SETTING_LOCATION_ON";
            case STATUS_AIRPLANE_MODE_MUST_BE_OFF:
                return "STATUS_AIRPLANE_MODE_MUST_BE_OFF";
            case STATUS_MISSING_PERMISSION_SYSTEM_ALERT_WINDOW:
                return "STATUS_MISSING_PERMISSION_SYSTEM_ALERT_WINDOW";
            default:
                return "Unknown permission status code";
        }
    }

    /**
     * Returns the name for 8069 and for the thirteen operation codes 8001 to 8013.
     */
    private static String discTransOperationStatusCodeString(int i) {
        if (i == 8069) {
            return "STATUS_WIFI_MUST_BE_ENABLED";
        }
        switch (i) {
            case STATUS_API_DISORDER:
                return "STATUS_API_DISORDER";
            case STATUS_NO_NETWORK:
                return "STATUS_NO_NETWORK";
            case STATUS_NOT_CONNECTED:
                return "STATUS_NOT_CONNECTED";
            case STATUS_TRANSFER_IO_ERROR:
                return "STATUS_TRANSFER_IO_ERROR";
            case STATUS_ALREADY_BROADCASTING:
                return "STATUS_ALREADY_BROADCASTING";
            case STATUS_ALREADY_CONNECTED:
                return "STATUS_ALREADY_CONNECTED";
            case STATUS_ALREADY_SCANNING:
                return "STATUS_ALREADY_SCANNING";
            case STATUS_POLICY_CONFLICT:
                return "STATUS_POLICY_CONFLICT";
            case STATUS_BLUETOOTH_OPERATION_FAILED:
                return "STATUS_BLUETOOTH_OPERATION_FAILED";
            case STATUS_CONNECT_REJECTED:
                return "STATUS_CONNECT_REJECTED";
            case STATUS_CONNECT_IO_ERROR:
                return "STATUS_CONNECT_IO_ERROR";
            case STATUS_ENDPOINT_UNKNOWN:
                return "STATUS_ENDPOINT_UNKNOWN";
            case STATUS_API_OCCUPIED:
                return "STATUS_API_OCCUPIED";
            default:
                return "Unknown operation status code";
        }
    }

    /**
     * A chain of equality checks over 8100 to 8106, each returning the constant's name.
     */
    private static String getContactShieldStatusCodeString(int i) {
        if (i == 8100) {
            return "STATUS_APP_QUOTA_LIMITED";
        }
        if (i == 8101) {
            return "STATUS_DISK_FULL";
        }
        if (i == 8102) {
            return "STATUS_BLUETOOTH_OPERATION_ERROR";
        }
        if (i == 8103) {
            return "STATUS_MISSING_PERMISSION_LOCATION";
        }
        if (i == 8104) {
            return "STATUS_SIGNATURE_VERIFY_FAILED";
        }
        if (i == 8105) {
            return "STATUS_UNAUTHORIZED";
        }
        if (i == 8106) {
            return "STATUS_EMUI_RESTRICTED";
        }
        return "Unknown contactshield status code";
    }

    /**
     * Unlike the other helpers, this one returns a sentence instead of the constant's name. Code
     * that compares the result of getStatusCode with constant names will therefore not match
     * beacon codes. 8076 is handled last, by the inverted test, after the fallback text has been
     * returned for every other value.
     */
    private static String getBeaconStatusMsg(int i) {
        if (i == 8073) {
            return "Total number of beacon filters for all apps exceeds the upper limit.";
        }
        if (i == 8074) {
            return "Number of beacon filters for the app exceeds the limit.";
        }
        if (i == 8075) {
            return "Beacon scan task not exists.";
        }
        if (i != 8076) {
            return "Unknown message status code";
        }
        return "Beacon scan task registered.";
    }
}
