/*
 * Collects integer and string status codes for the device-adding flows, grouped by flow. Multicast
 * setup uses the 100s, AP setup the 200s, and login failures and report codes the 300s. Speaker
 * quick add uses progress values from 1 to 100, forced binding without a router uses 1000 to 1003,
 * and verify code and session errors use 500001 to 500007. The constants share no base value, so
 * the ranges are only a habit: multicast timeout 121 sits beside 199, and work statuses use 501 to
 * 505. Code should match exact values rather than numeric ranges.
 */
package com.huawei.hilink.framework.kit.constants.deviceadd;

/**
 * 设备添加状态码
 *
 */
public class AddDeviceCode {
    //多播添加设备
    public static final int CONFIG_NETWORK_MULTICAST_SENDING = 101;
    public static final int CONFIG_NETWORK_MULTICAST_ACCESSING = 103;
    public static final int CONFIG_NETWORK_PORTAL_CONFIG = 105;
    /**
     * In the multicast group, 199 is declared before 121, and the values 101, 103, 105 are not
     * contiguous.
     */
    public static final int CONFIG_NETWORK_MULTICAST_TO_AP = 199;
    public static final int CONFIG_NETWORK_MULTICAST_RECEIVE_TIMEOUT = 121;
    //AP添加设备
    public static final int CONFIG_NETWORK_AP_CREATE = 201;
    public static final int CONFIG_NETWORK_AP_SENDING = 202;
    public static final int CONFIG_NETWORK_AP_RECONNECTING = 204;
    public static final int CONFIG_NETWORK_AP_COAP_SCANNING = 206;
    public static final int CONFIG_NETWORK_AP_COAP_SCAN_OK = 207;
    public static final int CONFIG_NETWORK_AP_NETWORK_INITIALIZING = 208;
    /**
     * AP failures start at 221, which leaves 201 to 208 for progress steps. After the failures,
     * 226 to 230 report registration and connection steps.
     */
    public static final int CONFIG_NETWORK_AP_CREATE_FAILED = 221;
    public static final int CONFIG_NETWORK_AP_RECEIVE_TIMEOUT = 222;
    public static final int CONFIG_NETWORK_AP_RECONNECT_FAILED = 223;
    public static final int CONFIG_NETWORK_AP_DEVICE_GET_REGISTER = 226;
    public static final int CONFIG_NETWORK_AP_DEVICE_SEND_TO_DEVICE = 227;
    public static final int CONFIG_NETWORK_AP_DEVICE_CONNECT_NETWORK = 228;
    public static final int CONFIG_NETWORK_DEVICE_CONNECT_NETWORK_SUCCESS = 229;
    public static final int CONFIG_NETWORK_AP_GET_VERIFY_CODE_SUCCESS = 230;
    //免密登录异常(FailureCode)
    public static final int CONFIG_NETWORK_AP_FAILURE_PARAM_ERROR = 301;
    public static final int CONFIG_NETWORK_AP_FAILURE_GET_REGISTER_FAIL = 302;
    public static final int CONFIG_NETWORK_AP_FAILURE_CONNECT_DEVICE_FAIL = 303;
    public static final int CONFIG_NETWORK_AP_FAILURE_TIMEOUT = 304;
    public static final int CONFIG_NETWORK_AP_FAILURE_PIN_ERROR = 305;
    public static final int CONFIG_NETWORK_AP_FAILURE_CERTIFICATE_ERROR = 306;
    //AP配网异常,需要上报河图(ReportCode)
    public static final int DEVICE_RECEIVE_PACKET_SUCCESS_CONFIG_NETWORK_AP_FAILURE_HIVIEW = 307;
    public static final int SOFT_AP_DEVICE_CONNECT_GET_IP_FAILED_HIVIEW = 308;
    public static final int SOFT_AP_DEVICE_RECEIVE_PACKAGE_FAILED_HIVIEW = 309;
    public static final int SOFT_AP_DEVICE_CONNECT_CANCEL = 310;
    public static final int SOFT_AP_DEVICE_CONNECT_SUCCESS = 311;
    public static final int SOFT_AP_DEVICE_CONNECT_CANCEL_NO_ROUTER_STEP_TWO = 312;
    /**
     * 601 is declared with the 300s report codes but lies outside their range.
     */
    public static final int DEVICE_ADD_RESOURCES_BE_OCCUPIED = 601;
    //免密登录结果
    public static final String ADD_DEVICE_CERTIFICATE_INVALID = "19";
    public static final String ADD_DEVICE_CERTIFICATE_EXPIRED = "20";
    //音箱设备快速添加
    public static final int ADD_SPEAKER_DEVICE_SUCCESS = 100;
    public static final int ADD_SPEAKER_DEVICE_PROGRESS_START = 1;
    public static final int ADD_SPEAKER_DEVICE_START_CONNECT_WIFI = 40;
    public static final int ADD_SPEAKER_DEVICE_CONNECT_WIFI_SUCCESS = 50;
    public static final int ADD_SPEAKER_DEVICE_SUCCESS_ON_SMART_HOME_CLOUD = 80;
    //强制绑定添加
    public static final int ADD_NO_ROUTER_DEVICE_REGISTER_ERROR = 1000;
    /**
     * The values 1000 to 1003 overlap AddBleDeviceCode. For example, 1001 is also
     * DEVICE_ADD_CONNECT_TIME_OUT there, so a code's meaning depends on which flow reported it.
     */
    public static final int ADD_NO_ROUTER_DEVICE_CONNECT_DEVICE_ERROR = 1001;
    public static final int ADD_NO_ROUTER_USER_NO_CONFIRM = 1002;
    public static final int ADD_NO_ROUTER_DEVICE_ERROR = 1003;
    //HWVDE、ES6S设备强制绑定添加新增注册状态
    public static final int DEVICE_REGISTER_STATUS_CREATE_SESSION_SUCCESS = 231;
    public static final int DEVICE_REGISTER_STATUS_WRITE_VERIFY_CODE_SUCCESS = 232;
    /**
     * MULTICAST_MODE is a mode value, not a status, and shares the value 1 with
     * ADD_SPEAKER_DEVICE_PROGRESS_START.
     */
    public static final int MULTICAST_MODE = 1;
    //HWVDE设备扫码添加取值
    public static final int HAND_ADD_WIFI_AP_MODE = 3;
    //海思设备注册码获取异常枚举
    public static final int ADD_DEVICE_GET_VERIFYCODE_FAILED = 500002;
    /**
     * Declared out of numeric order: the write failure is 500001 and the get failure is 500002.
     */
    public static final int ADD_DEVICE_WRITE_VERIFYCODE_FAILED = 500001;
    public static final int ADD_DEVICE_CREATE_SESSION_CODE_FAILED = 500003;
    //获取注册码超时
    public static final int ADD_DEVICE_REGISTER_TIMEOUT = 500004;
    //配网失败
    public static final int ADD_DEVICE_NET_CONFIG_FAILED = 500005;
    //PIN码为空
    public static final int ADD_DEVICE_PIN_CODE_ERROR_FAILED = 500006;
    //开放组验证码写入失败
    public static final int ADD_DEVICE_ROUTER_WRITE_VERIFY_CODE_FAILED = 500007;
    /**
     * Work status codes are 501, 502, 504 and 505; 503 is not defined in this class.
     */
    public static final int CONFIG_NETWORK_DEVICE_WORK_STATUS_PASSWORD_ERROR = 501;
    public static final int CONFIG_NETWORK_DEVICE_WORK_STATUS_TIMEOUT = 502;
    //多播获取设备信息成功
    public static final int CONFIG_NETWORK_DEVICE_WORK_STATUS_SCAN_SUCCESS = 504;
    //多播获取设备信息失败
    public static final int CONFIG_NETWORK_DEVICE_WORK_STATUS_SCAN_FAILED = 505;
}
