package com.huawei.iotplatform.appcommon.localcontrol.openapi;

/**
 * Result codes passed to BaseCallback.onResult and keys of the scan and control param maps. Scan,
 * control and auth codes sit in the 91xx, 92xx and 93xx ranges; keep new codes inside their
 * class's range so a raw int still identifies its group.
 */
public class LocalControlConstants {
    /**
     * const error code represent success.
     */
    public static final int COMMON_SUCCESS = 0;

    /**
     * const error code represent failed.
     */
    public static final int COMMON_FAILED = -1;

    /**
     * const error code represent timeout.
     */
    public static final int COMMON_TIMEOUT = -2;

    /**
     * const error code represent unknown error.
     */
    public static final int COMMON_UNKNOWN_ERROR = 9000;

    /**
     * const error code represent access token error.
     */
    public static final int COMMON_AT_ERROR = 9001;

    /**
     * const error code represent homeId error.
     */
    public static final int COMMON_HOME_ID_ERROR = 9002;

    /**
     * support hichain wifi device version
     */
    public static final int HICHAIN_WIFI_DEVICE_VERSION = 3;

    /**
     * Scan results. SCAN_ID is not an error: startScan uses it to deliver a one-element list
     * holding the task ID.
     */
    public static final class Scan {
        /**
         * const error code represent new device
         */
        public static final int NEW_DEVICE = 9101;

        /**
         * const error code represent timeout
         */
        public static final int TIMEOUT = 9102;

        /**
         * const error code represent scan failed
         */
        public static final int FAILED = 9103;

        /**
         * represent scan ID
         */
        public static final int SCAN_ID = 9104;

        /**
         * scan param is error
         */
        public static final int PARA_ERROR = 9100;
    }

    /**
     * Control results; PARA_ERROR is what refreshDeviceAuthInfo reports for an empty device ID.
     */
    public static final class Control {
        /**
         * error code for params error
         */
        public static final int PARA_ERROR = 9200;
        /**
         * AUTHCODE_ERROR and SESSION_ERROR swap their last digits between Control (9201, 9202) and
         * Auth (9301, 9302).
         */
        public static final int SESSION_ERROR = 9202;
        public static final int AUTHCODE_ERROR = 9201;

        public static final int TIMEOUT = 9203;

        public static final int CONTROLING = 9204;
        public static final int FAILED = 9205;
        public static final int RETRYING = 9206;

        /**
         * sid for devinfo
         */
        public static final String SID_DEVICE_INFO = "devDataInfo";
    }

    /**
     * Auth results use the 93xx range.
     */
    public static final class Auth {
        /**
         * error code for params error
         */
        public static final int PARA_ERROR = 9300;
        public static final int AUTHCODE_ERROR = 9301;
        public static final int SESSION_ERROR = 9302;
        public static final int NO_DEVICE = 9303;
    }


    /**
     * Keys read from the params maps passed to startScan and the control calls.
     */
    public static final class Param {
        /**
         * device type.
         */
        public static final String TYPE_FIELD_NAME = "type";

        /**
         * hiLink.
         */
        public static final String HILINK = "type_HiLink";

        /**
         * msdp.
         */
        public static final String MSDP = "type_msdp";

        /**
         * delay time between sending two broadcast packets.
         */
        public static final String SCAN_INTERVAL = "scan_interval";

        /**
         * times to send broadcast packets when scanning.
         */
        public static final String SCAN_TIMES = "scan_times";

        public static final String PROTOCOL = "protocol";

        /**
         * Read only as a Boolean; any other value type leaves unicast enabled.
         */
        public static final String SUPPORT_UNICAST = "is_need_support_unicast";

        public static final String DEVICE_IP = "deviceIp";

        /**
         * whether the hilink device is a speaker host.
         */
        public static final String KEY_IS_SPEAKER_HOST = "speakerHost";

        /**
         * value key for service ID.
         */
        public static final String SERVICE_ID = "serviceId";

        /**
         * value key for device ID.
         */
        public static final String DEVICE_ID = "deviceId";

        /**
         * value key for command type.
         */
        public static final String COMMAND_TYPE = "commandType";

        /**
         * value key for data.
         */
        public static final String KEY_DATA = "data";

        /**
         * value key for uuid.
         */
        public static final String KEY_UUID = "uuid";

        /**
         * plugin.
         */
        public static final String KEY_PLUGIN = "plugin";

        /**
         * max retry times for control
         */
        public static final String CONTROL_MAX_RETRY = "control_retry_times";

        /**
         * timeout for control
         */
        public static final String CONTROL_TIMEOUT = "control_timeout";
    }
}
