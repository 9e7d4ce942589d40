package com.huawei.hilink.framework.kit.entity.localcontrol;

/**
 * LocalControlConstants
 */
public class LocalControlConstants {
    /**
     * COMMON_SUCCESS
     */
    public static final int COMMON_SUCCESS = 0;

    /**
     * COMMON_FAILED
     */
    public static final int COMMON_FAILED = -1;

    /**
     * COMMON_TIMEOUT
     */
    public static final int COMMON_TIMEOUT = -2;

    /**
     * COMMON_UNKNOWN_ERROR
     */
    public static final int COMMON_UNKNOWN_ERROR = 9000;

    /**
     * COMMON_AT_ERROR
     */
    public static final int COMMON_AT_ERROR = 9001;

    /**
     * COMMON_HOME_ID_ERROR
     */
    public static final int COMMON_HOME_ID_ERROR = 9002;

    /**
     * Scan
     */
    public static final class Scan {
        /**
         * PARA_ERROR
         */
        public static final int PARA_ERROR = 9100;

        /**
         * TIMEOUT
         */
        public static final int TIMEOUT = 9102;

        /**
         * NEW_DEVICE
         */
        public static final int NEW_DEVICE = 9101;

        /**
         * FAILED
         */
        public static final int FAILED = 9103;

        /**
         * SCAN_ID
         */
        public static final int SCAN_ID = 9104;
    }

    /**
     * Auth
     */
    public static final class Auth {
        /**
         * PARA_ERROR
         */
        public static final int PARA_ERROR = 9300;

        /**
         * AUTHCODE_ERROR
         */
        public static final int AUTHCODE_ERROR = 9301;

        /**
         * SESSION_ERROR
         */
        public static final int SESSION_ERROR = 9302;

        /**
         * NO_DEVICE
         */
        public static final int NO_DEVICE = 9303;
    }

    /**
     * Control
     */
    public static final class Control {
        /**
         * PARA_ERROR
         */
        public static final int PARA_ERROR = 9200;

        /**
         * AUTHCODE_ERROR
         */
        public static final int AUTHCODE_ERROR = 9201;

        /**
         * SESSION_ERROR
         */
        public static final int SESSION_ERROR = 9202;

        /**
         * TIMEOUT
         */
        public static final int TIMEOUT = 9203;

        /**
         * CONTROLING
         */
        public static final int CONTROLING = 9204;

        /**
         * FAILED
         */
        public static final int FAILED = 9205;

        /**
         * RETRYING
         */
        public static final int RETRYING = 9206;
    }

    /**
     * Param
     */
    public static final class Param {
        /**
         * KEY_PLUGIN
         */
        public static final String KEY_PLUGIN = "plugin";

        /**
         * KEY_UUID
         */
        public static final String KEY_UUID = "uuid";

        /**
         * KEY_DATA
         */
        public static final String KEY_DATA = "data";

        /**
         * SCAN_TIMES
         */
        public static final String SCAN_TIMES = "scan_times";

        /**
         * SCAN_INTERVAL
         */
        public static final String SCAN_INTERVAL = "scan_interval";

        /**
         * DEVICE_ID
         */
        public static final String DEVICE_ID = "deviceId";

        /**
         * SERVICE_ID
         */
        public static final String SERVICE_ID = "serviceId";

        /**
         * PROTOCOL
         */
        public static final String PROTOCOL = "protocol";

        /**
         * HILINK
         */
        public static final String HILINK = "type_HiLink";

        /**
         * MSDP
         */
        public static final String MSDP = "type_msdp";

        /**
         * DEVICE_IP
         */
        public static final String DEVICE_IP = "deviceIp";

        /**
         * type
         */
        public static final String TYPE_FIELD_NAME = "type";

        /**
         * commandType
         */
        public static final String COMMAND_TYPE = "commandType";
    }
}
