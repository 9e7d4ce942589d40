/*
 * Holds constants for Bluetooth device setup: int message types for broadcast data, and String
 * status codes exchanged between app and device. Every status code except DEV_ERROR_CODE_START is
 * a three-digit string, matching STATE_CODE_LENGTH = 3. Because the codes are strings, compare
 * them with equals. Most APP_ codes are in the 800s, but APP_LOGIN_TIMEOUT (303),
 * APP_REQUEST_SERVER_FAILED (304) and APP_WAIT_DEV_WIFI_ONLINE_TIMEOUT (401) fall in the device
 * ranges.
 */
package com.huawei.hilink.framework.kit.constants.deviceadd;

/**
 * APP端蓝牙相关状态码常量类
 *
 */
public class BleConstants {
    /**
     * APP BLE error, 广播数据类型
     */
    public static final int MSG_TYPE_DATA = 0;
    /**
     * Message types are the ints 0, 1 and 2 and belong to a different kind of value from the
     * String status codes below.
     */
    public static final int MSG_TYPE_SPEAK_PIN = 1;
    public static final int MSG_TYPE_ADV_BLE_GET_ACCOUNT_SYNC_INFO = 2;
    /**
     * App codes 803, 804 and 806 are not defined here, so the 800s are not contiguous.
     */
    public static final String APP_NOT_FIND_24G_WIFI = "801";
    public static final String APP_NOT_SUPPORT_5G_AP = "802";
    public static final String APP_WLAN_DISCONNECTED = "805";
    public static final String APP_WLAN_EXCHANGE = "807";
    /**
     * 蓝牙连接失败
     */
    public static final String APP_BLUETOOTH_CONNECT_FAILED = "811";
    public static final String APP_BLUETOOTH_SPEKE_CONNECT_FAILED = "812";
    /**
     * The 808 to 812 codes are declared out of order as 811, 812, 809, 808, 810.
     */
    public static final String APP_NETWORK_CONFIG_FAILED_24G = "809";
    public static final String APP_SEND_MESSAGE_TIMEOUT = "808";
    public static final String APP_NETWORK_CONFIG_FAILED = "810";
    /**
     * DEVICE BLE error code
     */
    public static final String APP_WAIT_DEV_WIFI_ONLINE_TIMEOUT = "401";
    public static final String APP_REQUEST_SERVER_FAILED = "304";
    public static final String DEV_CERTIFICATION_CAMPUS_NETWORK_TIMEOUT = "107";
    public static final String DEV_CONFIRM_CAMPUS_START_PROXY = "105";
    public static final String DEV_CERTIFICATION_CAMPUS_NETWORK_SUCCESS = "106";
    public static final String DEV_WIFI_CONNECTED = "100";
    public static final String DEV_WIFI_WRONG_KEY = "101";
    public static final String DEV_WIFI_CONNECT_FAIL = "102";
    public static final String DEV_GET_WIFI_INFO = "103";
    public static final String DEV_CONNECTING_WIFI = "104";
    public static final String DEV_CONNECT_AP_FAILED = "112";
    public static final String DEV_CONNECT_HIVOICE_OK = "300";
    public static final String DEV_CONNECT_HIVOICE_FAIL = "302";
    public static final String DEV_REGISTER_IOT_FAIL = "202";
    public static final String DEV_REGISTER_IOT_OK = "200";
    public static final String DEV_REGISTER_IOT_TIMEOUT = "201";
    public static final String DEV_NOT_FOUND_AIM_SSID = "108";
    public static final String DEV_REJECTED_BY_AIM_SSID = "109";
    /**
     * 音箱新增错误码类型
     */
    public static final String DEV_WIFI_CONFIG_THEN_RECEIVE_BLE_DATA = "110";
    public static final String DEV_CONNECT_AP_FAILED_INCLUDE_CHINESE = "113";
    /**
     * 配网过程中,WiFi连接失败,其中包含中文
     */
    public static final String DEV_CONNECT_WIFI_FAILED_INCLUDE_CHINESE = "114";
    /**
     * 连接服务器超时（连接HIVOICE服务器超时）
     */
    public static final String APP_LOGIN_TIMEOUT = "303";
    public static final String DEV_CONNECT_WIFI_TIMEOUT = "116";
    public static final String DEV_CONNECT_AP_TIMEOUT = "115";
    /**
     * 连接IOT服务器超时
     */
    public static final String DEV_CONNECT_IOT_TIMEOUT = "117";
    public static final String DEV_CONNECT_SPEAKER_SERVER_TIMEOUT = "118";

    /**
     * 状态码长度
     */
    public static final int STATE_CODE_LENGTH = 3;
    /**
     * 建立链接后未收到任何包
     */
    public static final String DEV_RECV_NO_SESSION = "301";
    public static final String DEV_DNS_PARSE_FAILED = "751";
    public static final String DEV_GET_IP_FAILED = "700";
    /**
     * 海外（包括港澳台地区）
     */
    public static final String DEV_OVERSEA_NETWORK = "901";
    /**
     * 用户主动取消配网流程
     */
    public static final String DEV_USER_CANCEL = "900";
    /**
     * DEV_ERROR_CODE_START is a single character, not STATE_CODE_LENGTH long. It equals the first
     * digit of the 7xx device codes 700 and 751.
     */
    public static final String DEV_ERROR_CODE_START = "7";
}
