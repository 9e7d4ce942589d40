/*
 * Constants only: general result codes, parameter-map keys in HiLinkParamKeys, and
 * device-operation error codes in HiLinkErrorCodes. General codes are 0 for success, negatives for
 * error and invalid parameter, and 9000 to 9002 for timeout, not found and busy. The error codes
 * run 9100 to 9104, so they never collide with the general ones, and a single int result can carry
 * either kind unambiguously.
 */
package com.huawei.wisefunction.hilink;

/**
 * 功能描述：HiLink返回类
 */
public class HiLinkResultCodes {
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 错误
     */
    public static final int RESULT_ERROR = -1;
    /**
     * 无效参数
     */
    public static final int RESULT_INVALID_PARAM = -2;
    /**
     * 超时
     */
    public static final int RESULT_TIMEOUT = 9000;
    /**
     * 没有找到
     */
    public static final int RESULT_NOT_FOUND = 9001;
    /**
     * 繁忙
     */
    public static final int RESULT_BUSY = 9002;

    /**
     * 功能描述：HiLink入参
     */
    public static final class HiLinkParamKeys {
        /**
         * Parameter-map key; TYPE_HILINK and TYPE_MSDP are the values defined alongside it.
         */
        public static final String KEY_TYPE = "type";

        /**
         * Value for KEY_TYPE.
         */
        public static final String TYPE_HILINK = "type_HiLink";

        /**
         * Value for KEY_TYPE.
         */
        public static final String TYPE_MSDP = "type_msdp";

        // HiLink插件名称
        public static final String KEY_PLUGIN = "plugin";

        // 参数集合
        public static final String KEY_DATA = "data";

        // 设备id
        public static final String KEY_DEVICE_ID = "deviceId";

        // 命令类型
        public static final String KEY_COMMAND_TYPE = "commandType";

        // 设备ip
        public static final String KEY_DEVICE_IP = "deviceIp";

        // 连接设备协议
        public static final String KEY_PROTOCOL = "protocol";

        // 服务id
        public static final String KEY_SERVICE_ID = "serviceId";

        // uuid
        public static final String KEY_UUID = "uuid";

        // 扫描次数
        public static final String KEY_SCAN_TIMES = "scan_times";

        // 扫描间隔
        public static final String KEY_SCAN_INTERVAL = "scan_interval";

        // 控制超时时间
        public static final String KEY_CONTROL_TIMEOUT = "control_timeout";

        // 控制重试次数
        public static final String KEY_CONTROL_RETRY_TIMES = "control_retry_times";

    }

    /**
     * 功能描述：HiLink错误信息
     */
    public static final class HiLinkErrorCodes {
        // HiLink鉴权错误码
        public static final int ERROR_AUTH = 9100;

        // HiLink连接设备错误码
        public static final int ERROR_CONNECT = 9101;

        // HiLink扫描设备错误码
        public static final int ERROR_SCAN = 9102;

        // HiLink控制设备错误码
        public static final int ERROR_CONTROL = 9103;

        // 自定义错误状态：未知设备
        public static final int ERROR_UNKNOWN_DEVICE = 9104;
    }
}
